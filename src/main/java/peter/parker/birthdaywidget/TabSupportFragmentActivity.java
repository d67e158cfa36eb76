/*
 * Gives TabFragmentActivity its three hooks for the Support tab: SupportFragment as the hosted
 * screen, plus the listeners for the exit dialog's Exit and Cancel buttons.
 */
package peter.parker.birthdaywidget;

import android.app.Fragment;
import android.content.DialogInterface;

import peter.parker.birthdaywidget.d.SupportFragment;

/**
 * The Support tab: hosts SupportFragment.
 */
public final class TabSupportFragmentActivity extends TabFragmentActivity {

    @Override
    Fragment createFragment() {
        return new SupportFragment();
    }

    @Override
    DialogInterface.OnClickListener exitListener() {
        return new SupportExitDialogListener(this);
    }

    @Override
    DialogInterface.OnClickListener dismissListener() {
        return new SupportDismissDialogListener(this);
    }
}
