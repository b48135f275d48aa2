package a.b.k;

import android.app.Activity;

/**
 * Stand-in for the app-compat base activity, which no registry here serves: a plain Activity.
 */
public class h_2 extends Activity {
}
