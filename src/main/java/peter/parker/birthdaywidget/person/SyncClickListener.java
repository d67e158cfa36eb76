/*
 * Starts a contact sync on demand, whether or not the table already has rows.
 */
package peter.parker.birthdaywidget.person;

import android.view.View;

final class SyncClickListener implements View.OnClickListener {
	final ContactFragment fragment;

	SyncClickListener(ContactFragment aFragment) {
		fragment = aFragment;
	}

	public void onClick(View v) {
		fragment.startSync();
	}

}
