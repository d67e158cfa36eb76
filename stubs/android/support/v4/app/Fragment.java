/*
 * Stand-in for the support library's Fragment (no registry serves it as a jar): the framework's
 * android.app.Fragment does the work. Its getActivity returns an Activity, so callers cast it to
 * the FragmentActivity that hosts them.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
