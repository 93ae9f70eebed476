// Stand-in for the support library's AppCompatActivity, which no registry here serves:
// the plain framework Activity does all that the app asks of it.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the support class, this needs no AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
