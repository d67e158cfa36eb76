/*
 * Shows the sync options dialog on each click, built fresh from its layout. Back and outside taps
 * cannot dismiss it, so its confirm button, handled by SyncDialogConfirmListener, is the only way
 * to close it.
 */
package peter.parker.birthdaywidget.person;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import peter.parker.birthdaywidget.R;

final class SyncOptionsClickListener implements View.OnClickListener {
	final ContactFragment fragment;

	SyncOptionsClickListener(ContactFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(ContactFragment.activity);
		dialog.setContentView(R.layout.sync_dialog);

		final Button confirmButton = (Button) dialog
				.findViewById(R.id.btnConfirm);
		confirmButton
				.setOnClickListener(new SyncDialogConfirmListener(this, dialog));

		dialog.setCancelable(false);

		dialog.show();
	}
}
