/*
 * Flips a list row's favorite flag when its star button is pressed. It updates the in-memory
 * Birthday, the star image and the provider row, in that order.
 */
package peter.parker.birthdaywidget.person;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;

import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.database.ContactItemProvider;
import peter.parker.birthdaywidget.model.Birthday;

/**
 * Handle the small star button on the contact list.
 *
 */
final class FavoriteButtonListener implements View.OnClickListener {

    final ContactListAdapter adapter;

    private final View favoriteView;
    private final int position;
    private final String contactId;

    FavoriteButtonListener(ContactListAdapter contactListAdapter, int i, View favorite, String id) {
        adapter = contactListAdapter;
        position = i;
        favoriteView = favorite;
        contactId = id;
    }

    @Override
    public final void onClick(View v) {
        // 0 means starred, so the flip maps 0 to 1 and any other value to 0. An unstarred row
        // holding 1 becomes 0 and shows the filled star.
        int isFavorite = (((Birthday) adapter.contacts.get(position)).getIsFavorite() == 0) ? 1 : 0;
        ((Birthday) adapter.contacts.get(position)).setIsFavorite(isFavorite);

        // Toggle the star
        favoriteView.setBackgroundResource((isFavorite == 0) ? R.drawable.star : R.drawable.star_empty);

        // Update database
        ContentResolver cr = ContactListAdapter.activity.getContentResolver();
        // Only isFavorite is written, to the row whose contactId matches.
        ContentValues values = new ContentValues();
        String where = "contactId = " + contactId;
        values.put("isFavorite", isFavorite);
        cr.update(ContactItemProvider.CONTENT_URI, values, where, null);
    }
}
