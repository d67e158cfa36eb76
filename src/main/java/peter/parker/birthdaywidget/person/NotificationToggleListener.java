/*
 * Saves the per-contact reminder checkbox by writing its checked state as 1 or 0 to the owner's
 * person object and to the isNotification column of that contact's provider row.
 */
package peter.parker.birthdaywidget.person;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;

import peter.parker.birthdaywidget.database.ContactItemProvider;

final class NotificationToggleListener implements View.OnClickListener {

    final PersonFragment owner;

    private final CheckBox checkBox;

    NotificationToggleListener(PersonFragment personFragment, CheckBox notification) {
        owner = personFragment;
        checkBox = notification;
    }

    @Override
    public final void onClick(View v) {
        // A CheckBox has already toggled when its click listener runs, so isChecked reports the
        // new state.
        int isNotificationOn = (checkBox.isChecked()) ? 1 : 0;
        owner.person.setIsNotification(isNotificationOn);

        // Update database
        ContentResolver cr = PersonFragment.activity.getContentResolver();
        // Only isNotification is written, to the row whose contactId matches the person.
        ContentValues values = new ContentValues();
        String where = "contactId = " + owner.person.getContactId();
        values.put("isNotification", isNotificationOn);
        cr.update(ContactItemProvider.CONTENT_URI, values, where, null);
    }
}
