package com.lanrenor.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.exampletv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2004205575;
  public static final String VERSION_NAME = "5.7.3";
  public static final String APP_ENV = "production";
  public static final String APP_DISPLAY_NAME = "ExampleTV";
  public static final String PARTNER_ID_AMAZON = "";
  public static final String CAST_APP_ID = "YOUR_CAST_APP_ID";
  public static final String CLIENT_ANDROID = "androidtv";
  public static final String CLIENT_IOS = "";
  public static final String PRODUCT = "exampletv";
  public static final String ANDROID_APP_ID = "com.example.exampletv";
  public static final String ANDROID_APPCENTER_NAME = "ExampleTV-Android-Production";
  public static final String MUX_KEY = "YOUR_MUX_KEY";
  public static final String PUBLICA_APP_BUNDLE = "com.example.exampletv";
  public static final String PUBLICA_APP_BUNDLE_IOS = "";
  public static final String PUBLICA_APP_NAME = "EXAMPLETV";
  public static final String PUBLICA_SITE_ID = "YOUR_PUBLICA_SITE_ID";
  public static final String PUBLICA_SITE_ID_IOS = "";
  public static final String COMSCORE_C2_VALUE = "YOUR_COMSCORE_C2_VALUE";
  public static final String MEASUREMENT_ID = "YOUR_MEASUREMENT_ID";
  public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
  public static final String GOOGLE_SERVICES_DIRECTORY = "google-services/exampletv-androidtv";
  public static final String DYNAMIC_LINK_DOMAIN = "links.exampletv.example";
  public static final String ANDROID_KEYSTORE_PATH = "../keystores/exampletv.androidtv.production.jks";
  public static final String ANDROID_KEY_ALIAS = "examplekey";
  public static final String ANDROID_KEY_PASSWORD_ENV = "EXAMPLETV_TV_PRODUCTION_ANDROID_KEY_PASSWORD";
  public static final String ANDROID_JSON_KEY = "./fastlane/exampletv.json";
  public static final String ANDROID_ICON = "@mipmap/ic_launcher";
  public static final String ANDROID_ICON_ROUND = "@mipmap/ic_launcher_round";
  public static final String ANDROID_THEME = "@style/Theme.VIX";
  public static final String ANDROID_SCREEN_ORIENTATION = "landscape";
  public static final String ANDROID_BANNER = "@mipmap/tv_banner";
  public static final String ANDROID_REQUIRE_LEANBACK = "true";
  public static final String FAIRPLAY_CERT_URL = "https://tv.exampletv.example/static/fairplay.cer";
  public static final String SUPPORT_EMAIL = "appsupport@exampletv.example";
  public static final String SUPPORT_FORM_ES = "https://forms.exampletv.example/support-es";
  public static final String SUPPORT_FORM_PT = "https://forms.exampletv.example/support-pt";
  public static final String PLATFORM = "ExampleTVAndroidTV";
  public static final String VIZBEE_APP_ID = "YOUR_VIZBEE_APP_ID";
  public static final String VIZBEE_ENABLE_ANDROID = "false";
  public static final String VIZBEE_ENABLE_IOS = "false";
  public static final String VIZBEE_APP_IOS_STYLE = "exampletv";
  public static final String VIZBEE_APP_THEME = "@style/Theme.Vizbee.VIX";
  public static final String PRODUCT_DEPRECATED = "false";
  public static final String OT_DOMAIN_IDENTIFIER_ANDROID = "YOUR_OT_DOMAIN_IDENTIFIER_ANDROID";
  public static final String OT_DOMAIN_IDENTIFIER_IOS = "YOUR_OT_DOMAIN_IDENTIFIER_IOS";
  public static final String OT_STORAGE_LOCATION = "cdn.cookielaw.org";
  public static final String MEASUREMENT_DOC_LOCATION = "https://www.exampletv.example/tv/appletv";
}
