/*
 * Sets up process-wide services when the application starts. It publishes itself as App.instance,
 * starts analytics, hands uncaught crashes to CrashReporter, prepares AppPrefs and configures the
 * network client. Activities rely on this having run: DownloadsActivity reads page titles through
 * App.instance, and SplashActivity reads AppPrefs.
 */
package com.apps.instasave;

import android.app.Application;

import com.prasilabs.nocrashlib.a;

import java.net.Proxy;

import unnamed.AnalyticsManager;
import unnamed.CrashReporter;
import unnamed.FileUtils;
import unnamed.NetworkConfig;
import unnamed.NetworkManager;
import unnamed.Config;
import unnamed.AppPrefs;

public class App extends Application {
  public static App instance;
  /**
   * Both paths are built once, when the class loads, from FileUtils.getRootDir(). Later changes
   * to that root do not move them.
   */
  public static String photoDir = FileUtils.getRootDir() + "/InstaSave/photos/InstaSave/";
  public static String videoDir = FileUtils.getRootDir() + "/InstaSave/videos/InstaSave/";
  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AnalyticsManager.getInstance().init(this);
    // The handler passed here forwards every throwable it is given to CrashReporter.
    a.a(this, (thread, throwable) -> {
      CrashReporter.getInstance().report(throwable);
    });

    AppPrefs.init(this);
    initNetwork();
  }

  private void initNetwork() {
    Config.debugMode = false;
    NetworkManager.with(this)
        .setConfig(new NetworkConfig.Provider(new NetworkConfig.Builder()
            .connectTimeout(10000)
            .readTimeout(10000)
            .proxy(Proxy.NO_PROXY)))
        .initialize();
  }

}
