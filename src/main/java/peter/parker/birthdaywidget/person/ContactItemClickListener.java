package peter.parker.birthdaywidget.person;

import android.os.Bundle;
import android.support.v4.app.t;
import android.view.View;

/**
 * Opens the person page for the clicked list row.
 */
final class ContactItemClickListener implements View.OnClickListener {

    final ContactListAdapter adapter;

    private final int position;

    ContactItemClickListener(ContactListAdapter contactListAdapter, int i) {
        adapter = contactListAdapter;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        PersonFragment personFragment = new PersonFragment();
        Bundle args = new Bundle();

        // The row position is the only argument passed to PersonFragment, under POSITION_ID_KEY.
        args.putInt(ContactFragment.POSITION_ID_KEY, position);
        personFragment.a(args);

        t transaction = ContactListAdapter.activity.d().a();
        transaction.a(personFragment);
        transaction.a(4097);
        transaction.a();
        transaction.b();
    }
}
