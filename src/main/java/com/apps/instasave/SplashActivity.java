/*
 * Sends each launch to MainActivity if the intro has been finished, otherwise to IntroActivity,
 * and then closes itself.
 */
package com.apps.instasave;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AppPrefs;

public class SplashActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (AppPrefs.check("first_open")) {
      MainActivity.launch(this);
    } else {
      IntroActivity.launch(this);
    }
    finish();
  }
}
