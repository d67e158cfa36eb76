/*
 * Dialog button handler whose click does nothing, so pressing the button changes no state in the
 * setting tab activity.
 */
package peter.parker.birthdaywidget;

import android.content.DialogInterface;

final class SettingDismissDialogListener implements DialogInterface.OnClickListener {
    final TabSettingFragmentActivity activity;

    SettingDismissDialogListener(TabSettingFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
