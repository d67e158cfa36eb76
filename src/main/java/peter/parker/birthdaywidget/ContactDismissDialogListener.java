/*
 * Dialog button handler whose click does nothing, so pressing the button changes no state in the
 * contact tab activity.
 */
package peter.parker.birthdaywidget;

import android.content.DialogInterface;

final class ContactDismissDialogListener implements DialogInterface.OnClickListener {
    final TabContactFragmentActivity activity;

    ContactDismissDialogListener(TabContactFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
