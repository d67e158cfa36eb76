/*
 * Answers the No button of the delete-contact dialog with no action, so the stored contact stays
 * as it is.
 */
package peter.parker.birthdaywidget.person;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

	final PersonFragment fragment;
	
	DeleteCancelListener(PersonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
