/*
 * Closes the add-contact dialog it was given without writing to the contact table or refreshing
 * the list.
 */
package peter.parker.birthdaywidget.person;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
	final ContactFragment fragment;
	private final Dialog dialog;

	CancelDialogListener(ContactFragment aFragment, Dialog aDialog) {
		fragment = aFragment;
		dialog = aDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
