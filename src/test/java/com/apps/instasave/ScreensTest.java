/*
 * Exercises the app's screens under Robolectric: splash and intro routing by the first_open flag,
 * the main screen's service switch, its navigation drawer, the timed rate dialog, and the
 * analytics and crash hooks. Tests start activities with buildActivity(...).setup(), click real
 * views, and read results back from shadows: started activities and services from the activity or
 * application shadow, dialogs from ShadowDialog, and provider output from ShadowLog, which
 * captures android.util.Log. Preferences are written or cleared directly to put a screen into the
 * state a test needs; Robolectric gives each test a fresh application, so nothing carries over
 * between tests.
 */
package com.apps.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppPrefs;
import unnamed.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  /**
   * The test application cast to App, which fails if the manifest names another Application class;
   * used for preferences and for recorded service starts and stops.
   */
  private final App app = (App) RuntimeEnvironment.getApplication();

  /** A first run goes from the splash to the intro; once "first_open" is marked, to the main screen. */
  @Test
  public void splashChoosesIntroThenMain() {
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertStarted(splash, IntroActivity.class);
    assertTrue(splash.isFinishing());
    AppPrefs.mark("first_open");
    assertStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
  }

  /** Done on the last slide, and Skip, mark "first_open" and start the main screen. */
  @Test
  public void introDoneAndSkipOpenMain() {
    Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    // Four NEXT clicks move from slide 0 to slide 4, where the button must read Done; unless there
    // are exactly five slides, one of the lookups returns null and its click fails.
    for (int i = 0; i < 4; i++) {
      click(intro, "NEXT");
    }
    click(intro, "Done");
    assertTrue(AppPrefs.check("first_open"));
    assertStarted(intro, MainActivity.class);
    assertTrue(intro.isFinishing());

    // Wipes the app_prefs file so the Skip half starts without the first_open flag the Done half
    // wrote.
    app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit();
    intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    click(intro, "Skip");
    assertTrue(AppPrefs.check("first_open"));
    assertStarted(intro, MainActivity.class);
  }

  /** Start turns the service and the saved flag on; the switch image, confirmed, turns both off. */
  @Test
  public void mainSwitchStartsAndStopsService() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Just creating the screen with the flag off already records a stop request for CoreService.
    assertEquals(CoreService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    main.findViewById(R.id.btn_switch).performClick();
    assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertTrue(serviceFlag());
    assertEquals("ON", ((TextView) main.findViewById(R.id.tv_switch)).getText().toString());

    // The switch image asks before stopping; the positive button confirms, and idle runs the work
    // that click posted.
    main.findViewById(R.id.iv_switch).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(CoreService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertFalse(serviceFlag());
  }

  /** With the service on and no app for the site, the button opens the site in a browser. */
  @Test
  public void openButtonOpensSiteWithoutApp() {
    // Written before the screen is created, so it starts with the service flag already on and the
    // button opens the site instead of starting the service.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sp_instasave_service_enable", true).commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.btn_switch).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://instagram.com/", intent.getDataString());
  }

  /** Each drawer item starts what it names and closes the drawer; Back first closes an open drawer. */
  @Test
  public void drawerItemsStartTheirScreens() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(DownloadsActivity.class.getName(), drawerItem(main, R.id.nav_download).getComponent().getClassName());
    assertEquals(IntroActivity.class.getName(), drawerItem(main, R.id.nav_question).getComponent().getClassName());
    Intent mail = drawerItem(main, R.id.nav_feedback);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:" + main.getString(R.string.app_feedback_email), mail.getDataString());
    assertNull(drawerItem(main, R.id.nav_rate));
    assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    Intent share = drawerItem(main, R.id.nav_share);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
        share.getStringExtra(Intent.EXTRA_TEXT));

    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    // Opened without animation; Back must close the drawer rather than finish the screen, and
    // settle runs the closing slide.
    drawer.openDrawer(Gravity.START, false);
    main.onBackPressed();
    settle(drawer);
    assertFalse(drawer.isDrawerOpen(Gravity.START));
    assertFalse(main.isFinishing());
  }

  /** Five days after the first resume the rate dialog shows, not again before another five; loved opens the store page, hated an email. */
  @Test
  public void rateDialogComesEveryFiveDays() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // Robolectric clears the latest-dialog record per test, so null here means the first resume
    // showed nothing.
    assertNull(ShadowDialog.getLatestDialog());
    ageRateMark();
    controller.pause().resume();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof RateDialog && dialog.isShowing());
    dialog.findViewById(R.id.rate_loved).performClick();
    Intent store = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    controller.pause().resume();
    // A resume right after the dialog was shown brings no new one; the latest is still the same
    // instance.
    assertSame(dialog, ShadowDialog.getLatestDialog());

    // Backdating the mark again makes the next resume show a new dialog, whose hated button opens
    // a mailto address.
    ageRateMark();
    controller.pause().resume();
    ShadowDialog.getLatestDialog().findViewById(R.id.rate_hated).performClick();
    assertEquals("mailto", shadowOf(controller.get()).getNextStartedActivity().getData().getScheme());
  }

  /** A screen's event reaches every analytics provider as name_action with its sub and source events. */
  @Test
  public void analyticsEventReachesEveryProvider() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    drawerItem(main, R.id.nav_rate);
    ShadowDialog.getLatestDialog().findViewById(R.id.rate_loved).performClick();
    for (String tag : new String[]{"AppEventsLogger", "FirebaseAnalytics"}) {
      // The event name must be followed by a space, the separator AppEventsLogger's
      // logEvent(event, params) writes before the params, so a longer event sharing the prefix
      // does not match.
      assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("ui_rate_dialog_click ")
          && log.msg.contains("sub_event=sub_button_positive") && log.msg.contains("source_event=ui_main")));
    }
  }

  /** An uncaught exception reaches the crash reporters. */
  @Test
  public void uncaughtExceptionIsReported() {
    RuntimeException crash = new RuntimeException("crash");
    // Calls the current default handler directly instead of throwing, so the test thread is not
    // killed.
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
    // assertSame checks that the exact exception object reached the FirebaseCrash log, not just
    // its message.
    assertSame(crash, ShadowLog.getLogsForTag("FirebaseCrash").get(0).throwable);
  }

  /**
   * performIdentifierAction fires the menu's selection listener as a tap would; the returned
   * Intent is null when the item started nothing.
   */
  private Intent drawerItem(MainActivity main, int id) {
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    drawer.openDrawer(Gravity.START, false);
    ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    settle(drawer);
    assertFalse(drawer.isDrawerOpen(Gravity.START));
    return shadowOf(main).getNextStartedActivity();
  }

  /**
   * Stores a guide_rate_interval time five days and one minute before now: 5 × 86,400,000 plus
   * 60,000 gives 432,060,000 ms ago, so a five-day check passes whether it compares with > or >=.
   */
  private void ageRateMark() {
    app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
        .putLong("guide_rate_interval", System.currentTimeMillis() - Duration.ofDays(5).plusMinutes(1).toMillis()).commit();
  }

  private boolean serviceFlag() {
    return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sp_instasave_service_enable", false);
  }

  /**
   * Robolectric draws no frames, so the drawer's slide only advances when computeScroll is called;
   * 20 steps of 100 ms give two seconds of clock time to finish opening or closing.
   */
  private static void settle(DrawerLayout drawer) {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      drawer.computeScroll();
    }
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void assertStarted(Activity from, Class<?> expected) {
    assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Button is a TextView, so this finds buttons by their label; a missing label makes find return
   * null and the click throw.
   */
  private static void click(Activity activity, String text) {
    View view = find(activity.getWindow().getDecorView(), text);
    view.performClick();
    idle();
  }

  /**
   * Depth-first, a view before its children; the whole text must match exactly, case included.
   */
  private static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
