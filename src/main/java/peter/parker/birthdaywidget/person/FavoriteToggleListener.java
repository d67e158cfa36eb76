/*
 * Performs the same favorite flip as the list's star button, but on the person page. It changes
 * the owner's person object, updates the star image, and rewrites the provider row matched by
 * contactId; the resolver comes from PersonFragment's static activity.
 */
package peter.parker.birthdaywidget.person;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;

import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.database.ContactItemProvider;

final class FavoriteToggleListener implements View.OnClickListener {

    final PersonFragment owner;

    private final View favoriteView;

    FavoriteToggleListener(PersonFragment personFragment, View favorite) {
        owner = personFragment;
        favoriteView = favorite;
    }

    @Override
    public final void onClick(View v) {
        // 0 is starred: a value of 0 becomes 1 (star_empty), and any other value becomes 0 (star).
        int isFavorite = (owner.person.getIsFavorite() == 0) ? 1 : 0;
        owner.person.setIsFavorite(isFavorite);

        // Toggle the star
        favoriteView.setBackgroundResource((isFavorite == 0) ? R.drawable.star : R.drawable.star_empty);

        // Update database
        ContentResolver cr = PersonFragment.activity.getContentResolver();
        // Only the isFavorite column is written.
        ContentValues values = new ContentValues();
        String where = "contactId = " + owner.person.getContactId();
        values.put("isFavorite", isFavorite);
        cr.update(ContactItemProvider.CONTENT_URI, values, where, null);
    }
}
