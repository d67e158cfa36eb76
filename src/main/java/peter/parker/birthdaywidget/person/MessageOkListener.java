/*
 * Handles the OK button of showMessage() dialogs with no action, so pressing it only closes the
 * dialog.
 */
package peter.parker.birthdaywidget.person;

import android.content.DialogInterface;

final class MessageOkListener implements DialogInterface.OnClickListener {

	final PersonFragment fragment;
	
	MessageOkListener(PersonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
