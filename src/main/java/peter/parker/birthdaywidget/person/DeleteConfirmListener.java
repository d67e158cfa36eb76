/*
 * Handles the Yes button of the delete dialog: removes the ContactItemProvider rows whose
 * contactId matches the shown person, then leaves the person screen through onBackPressed().
 */
package peter.parker.birthdaywidget.person;

import android.content.ContentResolver;
import android.content.DialogInterface;

import peter.parker.birthdaywidget.database.ContactItemProvider;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final PersonFragment fragment;
	
	DeleteConfirmListener(PersonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String contactId = fragment.person.getContactId();
		
		ContentResolver cr = PersonFragment.activity.getContentResolver();
		String where = "contactId = '" + contactId + "'";
		cr.delete(ContactItemProvider.CONTENT_URI, where, null);
		
		// Called only after delete() returns, so the screen is left once the rows are gone.
		PersonFragment.activity.onBackPressed();
	}
}
