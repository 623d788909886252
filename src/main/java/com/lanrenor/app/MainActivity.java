/*
 * Hosts the React Native main component in a Cast-enabled activity. It broadcasts device
 * capabilities before creation, forwards deep links and configuration changes, and passes key
 * events to KeyEventModule. For the media fast-forward, play/pause and rewind keys the default
 * handling still runs, but the activity always reports them as consumed.
 */
package com.lanrenor.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.GoogleCastActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.github.kevinejohn.keyevent.KeyEventModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class MainActivity extends GoogleCastActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Broadcast the device capabilities before the activity is created
    AmazonProvider.broadcastCapabilities(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onNewIntent(Intent intent) {
    // Deep links go to the handler before the default handling; they are not forwarded when no
    // instance exists yet.
    RNDeepLink instance = RNDeepLink.getInstance();
    if (instance != null) {
      instance.onNewIntent(intent);
    }
    super.onNewIntent(intent);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rebroadcasts the new configuration under the action onConfigurationChanged for any
    // registered receiver.
    Intent intent = new Intent("onConfigurationChanged");
    intent.putExtra("newConfig", newConfig);
    this.sendBroadcast(intent);
  }

  /**
   * Forwards key presses to the KeyEventModule.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    KeyEventModule instance = KeyEventModule.getInstance();
    if(instance !=null) {
      instance.onKeyDownEvent(keyCode, event);
    }
    // For the three intercepted media keys, the result of the default handling is replaced with
    // true.
    if (mustInterceptKeycode(keyCode)) {
      super.onKeyDown(keyCode, event);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    KeyEventModule instance = KeyEventModule.getInstance();
    if(instance !=null) {
      instance.onKeyUpEvent(keyCode, event);
    }
    if (mustInterceptKeycode(keyCode)) {
      super.onKeyUp(keyCode, event);
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent events) {
    // Repeated key events are forwarded without interception.
    KeyEventModule instance = KeyEventModule.getInstance();
    if(instance !=null) {
      instance.onKeyMultipleEvent(keyCode, repeatCount, events);
    }
    return super.onKeyMultiple(keyCode, repeatCount, events);
  }

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "lanrenor";
  }

  /**
   * Returns the {@link ReactActivityDelegate}, whose root view supports gesture handling.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
       return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

  /**
   * True only for media fast forward, play/pause and rewind; all other keys keep the result of the
   * default handling.
   */
  public boolean mustInterceptKeycode(int keyCode) {
    if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
      return true;
    }
    return false;
  }
}
