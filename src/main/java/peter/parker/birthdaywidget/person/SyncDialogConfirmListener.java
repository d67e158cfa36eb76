/*
 * Closes the sync options dialog when its confirm button is pressed. It does not start a sync or
 * change the list.
 */
package peter.parker.birthdaywidget.person;

import android.app.Dialog;
import android.view.View;

final class SyncDialogConfirmListener implements View.OnClickListener {
	final SyncOptionsClickListener optionsListener;
	private final Dialog dialog;

	SyncDialogConfirmListener(SyncOptionsClickListener aListener, Dialog aDialog) {
		optionsListener = aListener;
		dialog = aDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
