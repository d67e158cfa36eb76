/*
 * Stand-in for the support library's FragmentActivity: an Activity whose support fragment manager
 * hands the work on to the framework's.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** The fragment manager of this activity. */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
