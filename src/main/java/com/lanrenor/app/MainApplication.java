/*
 * Sets up the React Native host, native library loading, Comscore analytics and Google Cast when
 * the app process starts. The anonymous ReactNativeHost supplies the package list and the JS entry
 * module, and getReactNativeHost returns it to the framework. onCreate runs the setup in a fixed
 * order: SoLoader first, then analytics, then Cast, which is skipped on TV devices.
 */
package com.lanrenor.app;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.reactnative.googlecast.GoogleCastModule;
import com.reactnative.googlecast.GoogleCastPackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  private final String TAG = "MainApplication";
  /**
   * The package list is built from autolinked packages, with the app's own package and the Cast
   * package appended to it.
   */
  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
          List<ReactPackage> packages = new PackageList(this).getPackages();
           packages.add(new RNLanrenorPackage());
          packages.add(new GoogleCastPackage());

          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        // With developer support off, React Native loads the packaged JS bundle and does not use a
        // development server.
        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader has to be initialized before any React Native native library loads, so it runs
    // before anything touches the instance manager.
    SoLoader.init(this, false);
      initializeFlipper(this, getReactNativeHost().getReactInstanceManager());

    initializeComscore();

    // Check if this is a TV device
    UiModeManager uiModeManager = (UiModeManager) getApplicationContext().getSystemService(UI_MODE_SERVICE);
    // On a TV device onCreate returns here, so Cast is neither marked available nor initialized
    // there.
    boolean isTv = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    if (isTv) {
      return;
    }

    GoogleCastModule.CAST_AVAILABLE = true;
    GoogleCastModule.initializeCast(this);
  }

  public void initializeComscore() {
    final String C2_VALUE = getString(R.string.COMSCORE_C2_VALUE);
    // An empty resource value turns analytics off; Analytics is then never configured or started.
    if (C2_VALUE.isEmpty()) {
      Log.d(TAG, "Comscore configuration not found");
      return;
    }
    PublisherConfiguration myPublisherConfig = new PublisherConfiguration.Builder()
            .publisherId(C2_VALUE)
            .build();

    Log.d(TAG, "Comscore initialized");

    // Add your configuration to the Analytics singleton
    Analytics.getConfiguration().addClient(myPublisherConfig);
    // start runs only after the client has been added, so the publisher ID is part of the
    // configuration it starts with.
    Analytics.start(this);
  }

  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }
}
