/*
 * Click handler that opens Instagram through ShareUtils with the held activity and logs the click,
 * but only for the btn_switch view; clicks on any other view do nothing. MainActivity attaches it
 * to its switch button while the service is enabled.
 */
package com.apps.instasave;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import unnamed.AnalyticsAction;
import unnamed.AnalyticsManager;
import unnamed.EventBuilder;
import unnamed.ShareUtils;

class InstagramOpenListener implements View.OnClickListener {
  private AppCompatActivity activity;
  InstagramOpenListener(AppCompatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_switch: {
        ShareUtils.openInstagram(activity);
        AnalyticsManager.getInstance().log(new EventBuilder("ui_main", AnalyticsAction.CLICK).setSubEvent("sub_open_instagram"));
        break;
      }
    }
  }
}
