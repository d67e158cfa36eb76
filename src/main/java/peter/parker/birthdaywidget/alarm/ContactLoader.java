/*
 * Copies the device's contacts into the app's ContactItemProvider table in the background.
 * doInBackground walks every contact in display-name order and fetches the first birthday event,
 * first phone number and first email of each. It passes them to saveContact, which parses the
 * birthday into month/day columns and inserts a new row or updates the existing one keyed by
 * contactId. When all contacts are processed, a broadcast with action loadCompleteAction is sent.
 * dateFormats is public and is also used by ContactListAdapter to parse the stored birthday text
 * again.
 */
package peter.parker.birthdaywidget.alarm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import peter.parker.birthdaywidget.database.ContactItemProvider;

public final class ContactLoader extends AsyncTask<Object, Object, Object> {

    private final FragmentActivity activity;

    /**
     * Tried in array order, and the first that parses wins. Full-year patterns come before
     * two-digit-year ones, and those before month/day-only ones.
     */
    public static final SimpleDateFormat[] dateFormats = { new SimpleDateFormat("MMM dd, yyyy"),
            new SimpleDateFormat("yyyy-MM-dd"),
            new SimpleDateFormat("yyyyMMdd"),
            new SimpleDateFormat("yyyy.MM.dd"),
            new SimpleDateFormat("yy-MM-dd"),
            new SimpleDateFormat("yyMMdd"),
            new SimpleDateFormat("yy.MM.dd"),
            new SimpleDateFormat("yy/MM/dd"),
            new SimpleDateFormat("MM-dd"),
            new SimpleDateFormat("MMdd"),
            new SimpleDateFormat("MM/dd"),
            new SimpleDateFormat("MM.dd") };

    public static String loadCompleteAction = "loadComplete";
    public static int maxCount = 1000;
    /**
     * Stored in birthdayMonthDate when no format parses the birthday. AlarmScheduler's date parse
     * rejects it, so such rows get no alarm.
     */
    public static String emptyMonthDate = "99-99";

    public ContactLoader(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {

        ContentResolver cr = activity.getContentResolver();

        String[] projection = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME };
        String where = null;

        // One iteration per contact, and each iteration runs three more queries below.
        Cursor cur1 = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, where, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        while (cur1.moveToNext()) {
            String email = null;
            String phone = null;
            Map<String, String> emailMap = new HashMap<>();
            String contactId = cur1.getString(cur1.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cur1.getString(cur1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String birthday = null;

            // Birthday of contact
            String[] projection1 = new String[] { ContactsContract.CommonDataKinds.Event.START_DATE, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.MIMETYPE };
            // Selects this contact's data rows that are birthday-type events.
            String where1 = ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " and " + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' and " + ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = " + contactId;
            Cursor cur2 = cr.query(ContactsContract.Data.CONTENT_URI, projection1, where1, null, ContactsContract.Contacts.DISPLAY_NAME);
            if (cur2.getCount() > 0) {
            	// Only the first birthday row is kept, because the loop breaks after one read.
            	while(cur2.moveToNext()) {
            		birthday = cur2.getString(cur2.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
            		break;
            	}
            }
            cur2.close();

            // Phone and email
            Cursor cur3 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
            // Only the first phone and, below, the first email are kept. Either stays null if the
            // contact has none.
            if (cur3.moveToNext()) {
                phone = cur3.getString(cur3.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cur3.close();

            Cursor cur4 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contactId }, null);
            if (cur4.moveToNext()) {
                email = cur4.getString(cur4.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
            }
            cur4.close();

            saveContact(contactId, name, birthday, phone, email);
        }

        cur1.close();

        // Load complete. Notify by broadcast.
        Intent broadcast = new Intent();
        // Sent after every contact is saved and cur1 is closed, so a receiver sees the finished
        // table.
        broadcast.setAction(ContactLoader.loadCompleteAction);
        activity.sendBroadcast(broadcast);

        return null;
    }

    private void saveContact(String contactId, String name, String birthdayStr, String phone, String email) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();

        // contactId matches device contacts to provider rows, and the count found here decides
        // between insert and update below.
        String where = "contactId = '" + contactId + "'";
        Cursor cursor = resolver.query(ContactItemProvider.CONTENT_URI, null, where, null, null);
        int count = cursor.getCount();
        cursor.close();

        String monthDate = ContactLoader.emptyMonthDate;
        String month = null;
        String date = null;

        // Null or empty birthdays leave monthDate at emptyMonthDate and leave month and date null.
        // For example, "1990-03-05" fails "MMM dd, yyyy" and then parses with "yyyy-MM-dd", giving
        // monthDate "03/05", month "Mar" in an English locale and date "05".
        if (birthdayStr != null && birthdayStr.length() > 0) {
            for(SimpleDateFormat sdf : ContactLoader.dateFormats) {
                try {
                    Date it = sdf.parse(birthdayStr);

                    if (it != null) {
                        monthDate = new SimpleDateFormat("MM/dd").format(it);
                        month = new SimpleDateFormat("MMM").format(it);
                        date = new SimpleDateFormat("dd").format(it);
                        break;
                    }
                } catch (Exception e) {
                    // Keep trying other formatters
                }
            }
        }

        // birthday keeps the raw text so readers can parse it again with the same formats.
        values.put("name", name);
        values.put("birthday", birthdayStr);
        values.put("birthdayMonthDate", monthDate);
        values.put("birthdayMonth", month);
        values.put("birthdayDate", date);
        values.put("phone", phone);
        values.put("email", email);

        // New rows start with isFavorite 1 (no star, since 0 is the starred state) and
        // isNotification 1. Updates leave both columns out, which keeps the user's choices across
        // reloads.
        if (count == 0) {
            values.put("contactId", contactId);
            values.put("isFavorite", 1);
            values.put("isNotification", 1);
            resolver.insert(ContactItemProvider.CONTENT_URI, values);
        } else {
            resolver.update(ContactItemProvider.CONTENT_URI, values, where, null);
        }
    }
}
