/*
 * Opens the person page for a tapped list row. onClick builds a PersonFragment whose arguments
 * carry the row position under ContactFragment.POSITION_ID_KEY. It replaces the activity's content
 * view with that fragment and adds the transaction to the back stack, so Back returns to the list.
 */
package peter.parker.birthdaywidget.person;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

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

        args.putInt(ContactFragment.POSITION_ID_KEY, position);
        personFragment.setArguments(args);

        FragmentTransaction transaction = ContactListAdapter.activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, personFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
