/*
 * Shows a five-slide onboarding built on AppIntro and then hands over to MainActivity.
 * SplashActivity opens it on first launch, and MainActivity opens it from its help items. Both
 * skip and done lead to finishIntro, which records the "first_open" mark that SplashActivity
 * checks, so later launches go straight to the main screen. The analytics click is logged after
 * the intro has already finished.
 */
package com.apps.instasave;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntro2Fragment;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import java.util.Locale;

import unnamed.AnalyticsAction;
import unnamed.AnalyticsManager;
import unnamed.AppPrefs;
import unnamed.EventBuilder;

public class IntroActivity extends AppIntro {
  public static void launch(Context context) {
    context.startActivity(new Intent(context, IntroActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addSlide(AppIntro2Fragment.newInstance(
        getString(R.string.activity_intro_fragment0_title),
        getString(R.string.activity_intro_fragment0_des),
        R.mipmap.intro1, Color.TRANSPARENT));

    // The second slide's description is formatted with the platform name in upper case,
    // "INSTAGRAM". Locale.US keeps the result independent of the device locale, since a Turkish
    // locale would upper-case i to a dotted capital I.
    addSlide(AppIntro2Fragment.newInstance(
        getString(R.string.activity_intro_fragment1_title),
        getString(R.string.activity_intro_fragment1_des, "instagram".toUpperCase(Locale.US)),
        R.mipmap.intro2, Color.TRANSPARENT));

    addSlide(AppIntro2Fragment.newInstance(
        getString(R.string.activity_intro_fragment2_title),
        getString(R.string.activity_intro_fragment2_des),
        R.mipmap.intro3, Color.TRANSPARENT));

    addSlide(AppIntro2Fragment.newInstance(
        getString(R.string.activity_intro_fragment3_title),
        getString(R.string.activity_intro_fragment3_des),
        R.mipmap.intro4, Color.TRANSPARENT));

    // The last slide's description takes the app name from resources as its format argument.
    addSlide(AppIntro2Fragment.newInstance(
        getString(R.string.activity_intro_fragment4_title),
        getString(R.string.activity_intro_fragment4_des, getString(R.string.app_name)),
        R.mipmap.intro5, Color.TRANSPARENT));

    setDoneText(getString(R.string.activity_intro_button_done));
    setSkipText(getString(R.string.activity_intro_button_skip));

    setSeparatorColor(Color.GRAY);
    // With skip shown, onSkipPressed can end the intro from any slide.
    showSkipButton(true);
    setProgressButtonEnabled(true);

    AnalyticsManager.getInstance().log(new EventBuilder("ui_intro", AnalyticsAction.SHOW));
  }

  private void finishIntro() {
    AppPrefs.mark("first_open");
    // When this intro was opened from MainActivity's help item, MainActivity.launch brings that
    // MainActivity back rather than starting a second one.
    MainActivity.launch(this);
    finish();
  }


  @Override
  public void onSkipPressed(Fragment currentFragment) {
    super.onSkipPressed(currentFragment);
    finishIntro();

    AnalyticsManager.getInstance().log(new EventBuilder("ui_intro", AnalyticsAction.CLICK).setSubEvent("sub_skip"));
  }

  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);
    finishIntro();

    AnalyticsManager.getInstance().log(new EventBuilder("ui_intro", AnalyticsAction.CLICK).setSubEvent("sub_done"));
  }

  @Override
  public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    super.onSlideChanged(oldFragment, newFragment);
  }

}
