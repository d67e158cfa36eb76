/*
 * Dialog button handler that reacts to a click by running the activity's back-press handling, the
 * same path as the device Back key.
 */
package peter.parker.birthdaywidget;

import android.content.DialogInterface;

final class ContactExitDialogListener implements DialogInterface.OnClickListener {
    final TabContactFragmentActivity activity;

    ContactExitDialogListener(TabContactFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.onBackPressed();
    }
}
