package peter.parker.birthdaywidget.person;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss Dialog.
 *
 */
final class DismissDialogListener implements View.OnClickListener {

    /**
     * Closes the edit dialog without writing anything.
     */
    final PersonFragment owner;

    private final Dialog dialog;

    DismissDialogListener(PersonFragment personFragment, Dialog editDialog) {
        owner = personFragment;
        dialog = editDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Drops the unsaved values that Save copied into the page before its empty-name check.
        owner.refreshViews();
    }
}
