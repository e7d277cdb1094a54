/*
 * Main screen that turns the clipboard-watching CoreService on or off and reaches the other
 * screens through the toolbar menu and the navigation drawer. Whether the service is on is stored
 * in the default SharedPreferences under "sp_instasave_service_enable". onCreate reads that flag
 * and calls enableService or disableService; each of these starts or stops the service, writes the
 * flag back, and redraws and rewires the switch views. onResume may show the rate dialog, which
 * leads to the Play Store or to a feedback email.
 */
package com.apps.instasave;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import unnamed.AnalyticsAction;
import unnamed.AnalyticsManager;
import unnamed.AppPrefs;
import unnamed.EventBuilder;
import unnamed.RateDialog;
import unnamed.ShareUtils;
import unnamed.TimeSpan;

public class MainActivity extends AppCompatActivity implements
    NavigationView.OnNavigationItemSelectedListener,
    DrawerLayout.DrawerListener {
  private ImageView switchImage;
  private TextView switchButton, switchLabel;
  private ImageView iconImage;
  private TextView tipText;
  /**
   * Created once in the constructor and reused each time enableService rewires the switch button.
   */
  private InstagramOpenListener clickListener;


  public static void launch(Context context) {
    // A MainActivity already in the task is brought back instead of a second one being stacked.
    context.startActivity(new Intent(context, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
  }

  public MainActivity() {
    // Passing the activity before onCreate works because the listener uses it only later, when a
    // click arrives.
    this.clickListener = new InstagramOpenListener(MainActivity.this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    // The toggle keeps the toolbar icon in step with the drawer, and this activity logs each time
    // the drawer opens.
    drawer.addDrawerListener(this);
    toggle.syncState();

    NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    switchImage = findViewById(R.id.iv_switch);
    switchLabel = findViewById(R.id.tv_switch);
    switchButton = findViewById(R.id.btn_switch);
    iconImage = findViewById(R.id.iv_icon);
    tipText = findViewById(R.id.tv_tip);

    // The flag defaults to false, so on a fresh install the screen starts in the off state and the
    // service is not started.
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sp_instasave_service_enable", false)) {
      enableService();
    } else {
      disableService();
    }

    AnalyticsManager.getInstance().log(new EventBuilder("ui_main", AnalyticsAction.SHOW));
  }

  /**
   * Each call overwrites the click listeners set by an earlier call to this method or to
   * disableService, so the views follow whichever of the two ran last.
   */
  public void enableService() {
    CoreService.start(this);
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sp_instasave_service_enable", true).apply();

    switchImage.clearColorFilter();
    iconImage.clearColorFilter();

    tipText.setText(getString(R.string.activity_main_service_start, getString(R.string.app_name)));
    tipText.setTextColor(Color.BLACK);
    switchLabel.setText(R.string.switch_on);

    // While the service is on, the big button opens Instagram, and tapping the switch image asks
    // for confirmation before turning the service off.
    switchButton.setText(getString(R.string.activity_main_button_open, "instagram"));
    switchButton.setBackgroundResource(R.drawable.bg_main_button_open);
    switchButton.setOnClickListener(this.clickListener);

    switchImage.setOnClickListener(v -> {
      new AlertDialog.Builder(MainActivity.this)
          .setMessage(getString(R.string.activity_main_dialog_stop_service, getString(R.string.app_name)))
          .setNegativeButton(android.R.string.no, null)
          .setPositiveButton(android.R.string.yes, (dialog, which) -> {
            disableService();
            AnalyticsManager.getInstance().log(new EventBuilder("ui_main", AnalyticsAction.CLICK).setSubEvent("sub_stop_service"));
          })
          .show();
    });
  }

  public void disableService() {
    CoreService.stop(this);
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sp_instasave_service_enable", false).apply();


    // 改变背景为灰色
    ColorMatrix matrix = new ColorMatrix();
    // A saturation of 0 removes all colour, so both images stay greyscale until enableService
    // clears the filter.
    matrix.setSaturation(0);
    ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(matrix);

    // 设置背景为灰色
    switchImage.setColorFilter(greyFilter);

    // 设置头像为灰色
    iconImage.setColorFilter(greyFilter);

    tipText.setText(getString(R.string.activity_main_service_stop, getString(R.string.app_name)));
    // 0x7F000000 is black with alpha 0x7F (127 of 255), about half transparent. This dims the tip
    // compared with the Color.BLACK used while the service is on.
    tipText.setTextColor(0x7F000000);

    // 设置文字
    switchLabel.setText(R.string.switch_off);
    switchButton.setText(R.string.activity_main_button_start_service);
    switchButton.setBackgroundResource(R.drawable.bg_main_button_start_service);

    // While the service is off, the switch image and the button share this one listener, and
    // either of them turns the service on.
    View.OnClickListener listener = v -> {
      enableService();
      AnalyticsManager.getInstance().log(new EventBuilder("ui_main", AnalyticsAction.CLICK).setSubEvent("sub_start_service"));
    };
    switchImage.setOnClickListener(listener);
    switchButton.setOnClickListener(listener);
  }

  /**
   * Back first closes an open drawer, and leaves the activity only when the drawer is already
   * closed.
   */
  @Override
  public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(Gravity.START)) {
      drawer.closeDrawer(Gravity.START);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.action_download:
        DownloadsActivity.launch(this);
        AnalyticsManager.getInstance().log(new EventBuilder("ui_main", AnalyticsAction.CLICK).setSubEvent("sub_download"));
        break;
      case R.id.action_question:
        IntroActivity.launch(this);
        AnalyticsManager.getInstance().log(new EventBuilder("ui_main", AnalyticsAction.CLICK).setSubEvent("sub_question"));
        break;
    }
    // The handled items still fall through to super, and super's result is returned.
    return super.onOptionsItemSelected(item);
  }

  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // One builder serves every case, and an item that matches no case logs nothing.
    EventBuilder eventBuilder = new EventBuilder("ui_main_drawer", AnalyticsAction.CLICK);
    switch (item.getItemId()) {
      case R.id.nav_download:
        DownloadsActivity.launch(this);
        AnalyticsManager.getInstance().log(eventBuilder.setSubEvent("sub_download"));
        break;
      case R.id.nav_question:
        IntroActivity.launch(this);
        AnalyticsManager.getInstance().log(eventBuilder.setSubEvent("sub_question"));
        break;
      case R.id.nav_feedback:
        ShareUtils.shareByEmail(this, getString(R.string.app_feedback_email));
        AnalyticsManager.getInstance().log(eventBuilder.setSubEvent("sub_feedback"));
        break;
      case R.id.nav_rate:
        showRateDialog();
        AnalyticsManager.getInstance().log(eventBuilder.setSubEvent("sub_rate"));
        break;
      case R.id.nav_share:
        ShareUtils.shareText(this, "https://play.google.com/store/apps/details?id=instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver");
        AnalyticsManager.getInstance().log(eventBuilder.setSubEvent("sub_share"));
        break;
    }
    // The drawer is closed for every item, handled or not, and returning true shows the item as
    // selected.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(Gravity.START);
    return true;
  }


  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {

  }

  @Override
  public void onDrawerOpened(View drawerView) {
    AnalyticsManager.getInstance().log(new EventBuilder("ui_main_drawer", AnalyticsAction.SHOW));
  }

  @Override
  public void onDrawerClosed(View drawerView) {

  }

  @Override
  public void onDrawerStateChanged(int newState) {

  }


  @Override
  protected void onResume() {
    super.onResume();
    // On each resume the mark is recorded and then checked against a five-day span, and the rate
    // dialog is shown when check returns true.
    AppPrefs.mark("guide_rate_interval");
    if (AppPrefs.check("guide_rate_interval", TimeSpan.days(5))) {
      showRateDialog();
    }
  }

  private void showRateDialog() {
    // One builder is reused for all events of this dialog. It is logged with SHOW right after the
    // dialog appears, then set to CLICK with a sub event when a button is pressed. Every event
    // keeps ui_main as its source.
    EventBuilder eventBuilder = new EventBuilder("ui_rate_dialog").setSourceEvent("ui_main");
    RateDialog rateDialog = new RateDialog(MainActivity.this);
    rateDialog.setOnRateClickListener((dialog, which) -> {
      // The positive button opens the Play Store listing, and any other value of which opens a
      // feedback email instead.
      if (which == DialogInterface.BUTTON_POSITIVE) {
        ShareUtils.openPlayStore(MainActivity.this, "instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver");
        Toast.makeText(MainActivity.this, R.string.rate_guide_toast, Toast.LENGTH_LONG).show();
        AnalyticsManager.getInstance().log(eventBuilder
            .setAction(AnalyticsAction.CLICK).setSubEvent("sub_button_positive")
        );
      } else {
        ShareUtils.shareByEmail(MainActivity.this, getString(R.string.app_feedback_email));
        Toast.makeText(MainActivity.this, R.string.feedback_guide_toast, Toast.LENGTH_LONG).show();
        AnalyticsManager.getInstance().log(eventBuilder
            .setAction(AnalyticsAction.CLICK).setSubEvent("sub_button_negative")
        );
      }
    });
    rateDialog.show();

    AnalyticsManager.getInstance().log(eventBuilder
        .setAction(AnalyticsAction.SHOW)
    );
  }
}
