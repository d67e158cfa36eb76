/*
 * Gives TabFragmentActivity its three hooks for the Contacts tab: ContactFragment as the hosted
 * screen, plus the listeners for the exit dialog's Exit and Cancel buttons.
 */
package peter.parker.birthdaywidget;

import android.app.Fragment;
import android.content.DialogInterface;

import peter.parker.birthdaywidget.person.ContactFragment;

/**
 * The Contact tab: hosts ContactFragment.
 */
public final class TabContactFragmentActivity extends TabFragmentActivity {

    @Override
    Fragment createFragment() {
        return new ContactFragment();
    }

    @Override
    DialogInterface.OnClickListener exitListener() {
        return new ContactExitDialogListener(this);
    }

    @Override
    DialogInterface.OnClickListener dismissListener() {
        return new ContactDismissDialogListener(this);
    }
}
