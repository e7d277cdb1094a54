/*
 * Walks the app's launch path from the launcher Intent. Each activity that an Intent names is
 * built, set up and drained, and its class name is printed with a finishing note and, unless it is
 * finishing, the texts it shows. The next Intent that activity started becomes the next step, and
 * the walk stops when one starts nothing.
 */
package com.apps.instasave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would and prints each screen it shows. Not part of the test run:
 * see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    while (intent != null) {
      Activity activity = Robolectric.buildActivity(
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("Showing " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
      if (!activity.isFinishing()) {
        printTexts(activity.getWindow().getDecorView());
      }
      intent = shadowOf(activity).getNextStartedActivity();
    }
  }

  private static void printTexts(View view) {
    // A hidden view, or one with no part on screen, is skipped along with its children, so only
    // texts a user could see are printed.
    if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
