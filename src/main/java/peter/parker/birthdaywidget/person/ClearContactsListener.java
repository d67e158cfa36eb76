package peter.parker.birthdaywidget.person;

import android.content.ContentResolver;
import android.view.View;

import peter.parker.birthdaywidget.database.ContactItemProvider;

/**
 * Deletes every contact row. The next onResume() then finds an empty table and starts a sync.
 */
final class ClearContactsListener implements View.OnClickListener {
	final ContactFragment fragment;

	ClearContactsListener(ContactFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onClick(View v) {
		// clear the table and refresh the list
		ContentResolver cr = ContactFragment.activity.getContentResolver();
		cr.delete(ContactItemProvider.CONTENT_URI, null, null);

		fragment.refreshList(fragment.searchText);
	}
}
