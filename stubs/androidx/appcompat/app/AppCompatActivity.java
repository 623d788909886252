// Stand-in for AndroidX AppCompat's activity (served only by Google's repository): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
