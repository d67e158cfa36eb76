/*
 * Stand-in for the support library's FragmentActivity in a build whose method names were
 * shortened: an Activity whose d() hands out its fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** The fragment manager of this activity. */
    public final FragmentManager d() {
        return new FragmentManager(getFragmentManager());
    }
}
