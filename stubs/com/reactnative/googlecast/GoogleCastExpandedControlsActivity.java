// Stand-in for react-native-google-cast's expanded controls screen; no Cast session runs here.
package com.reactnative.googlecast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows no controls, unlike the library's ExpandedControllerActivity-based screen.
 */
public class GoogleCastExpandedControlsActivity extends AppCompatActivity {
}
