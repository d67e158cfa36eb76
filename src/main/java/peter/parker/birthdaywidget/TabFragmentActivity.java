package peter.parker.birthdaywidget;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * A tab's activity: it hosts the tab's fragment, and Back on the tab's own screen asks whether to
 * exit.
 */
abstract class TabFragmentActivity extends FragmentActivity {

    abstract Fragment createFragment();

    abstract DialogInterface.OnClickListener exitListener();

    abstract DialogInterface.OnClickListener dismissListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, createFragment()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A page opened over the tab's screen (the person page) goes back as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK || getFragmentManager().getBackStackEntryCount() > 0) {
            return super.onKeyDown(keyCode, event);
        }
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", exitListener())
                .setNegativeButton("Cancel", dismissListener())
                .show();
        return true;
    }
}
