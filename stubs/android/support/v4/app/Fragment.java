/*
 * Stand-in for the support library's Fragment in a build whose method names were shortened (no
 * registry serves that build). Only the members the app calls; the work is handed on to the
 * framework's android.app.Fragment.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** Creates the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Called when the fragment is created. */
    public void b(Bundle savedInstanceState) {
    }

    /** Called when the fragment is resumed. */
    public void n() {
    }

    /** Called when the fragment is paused. */
    public void o() {
    }

    /** The FragmentActivity this fragment is attached to. */
    public final FragmentActivity d() {
        return (FragmentActivity) getActivity();
    }

    /** Sets the fragment's arguments. */
    public final void a(Bundle args) {
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        n();
    }

    @Override
    public void onPause() {
        o();
        super.onPause();
    }
}
