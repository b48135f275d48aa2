package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the app-compat base activity, which no registry here serves as a jar: a plain Activity.
 */
public class AppCompatActivity extends Activity {
}
