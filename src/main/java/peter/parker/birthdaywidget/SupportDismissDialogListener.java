/*
 * Dialog button handler whose click does nothing, so pressing the button changes no state in the
 * support tab activity.
 */
package peter.parker.birthdaywidget;

import android.content.DialogInterface;

final class SupportDismissDialogListener implements DialogInterface.OnClickListener {
    final TabSupportFragmentActivity activity;

    SupportDismissDialogListener(TabSupportFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
