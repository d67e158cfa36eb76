/*
 * Helpers that run the real app under Robolectric. setUpDevice registers a provider for the
 * ContactsContract authority and makes AsyncTasks run on the calling thread. It must come before
 * any contact is added or the app is started. addPhoneContact writes a contact and its data rows.
 * startMain launches the launcher and drains the main looper. listed renders each list row through
 * the adapter and reads its text and star drawable.
 */
package peter.parker.birthdaywidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import contacts.PhoneContactsProvider;

/** Starts the app as a user would, over the phone-contacts stand-in, and reads its screens. */
public final class AppHarness {

    /** Registers the phone-contacts stand-in and runs the app's AsyncTasks in place. */
    public static void setUpDevice() {
        // Binds PhoneContactsProvider to the contacts authority, so both the app's queries and
        // addPhoneContact's inserts on ContactsContract URIs reach it.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        // Runnable::run executes each task's background work inline, so it has finished before
        // execute returns. Results posted to the main looper still need an idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Adds a contact to the phone's contacts; birthday, phone and email may be null. */
    public static long addPhoneContact(String name, String birthday, String phone, String email) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // The new contact's id is parsed from the returned URI and links the data rows below to
        // that contact.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        addData(resolver, id, Event.CONTENT_ITEM_TYPE, birthday, Event.TYPE_BIRTHDAY);
        addData(resolver, id, Phone.CONTENT_ITEM_TYPE, phone, Phone.TYPE_MOBILE);
        addData(resolver, id, Email.CONTENT_ITEM_TYPE, email, Email.TYPE_HOME);
        return id;
    }

    private static void addData(ContentResolver resolver, long contactId, String mimetype, String value, int type) {
        // A null value adds no data row, so the contact simply has no data of that kind.
        if (value == null) return;
        ContentValues data = new ContentValues();
        data.put(ContactsContract.Data.CONTACT_ID, contactId);
        data.put(ContactsContract.Data.MIMETYPE, mimetype);
        // DATA1 holds the value and DATA2 its type, which is how the ContactsContract data kinds
        // lay them out.
        data.put(ContactsContract.Data.DATA1, value);
        data.put(ContactsContract.Data.DATA2, type);
        resolver.insert(ContactsContract.Data.CONTENT_URI, data);
    }

    /** A birthday in "yyyy-MM-dd", born `yearsAgo` years ago, `daysFromToday` days from today's date. */
    public static String birthday(int yearsAgo, int daysFromToday) {
        // Days are added first, then years. birthday(20, 0) gives today's month and day twenty
        // years back, and birthday(0, -1) gives yesterday. On 29 February, stepping back to a
        // non-leap year gives 28 February.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        calendar.add(Calendar.YEAR, -yearsAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static MainFragmentsActivity startMain() {
        // setup drives create, start and resume. idle then runs whatever those steps posted to the
        // main looper, such as the first contact load.
        ActivityController<MainFragmentsActivity> controller = Robolectric.buildActivity(MainFragmentsActivity.class).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity of the tab that is shown. */
    public static Activity shownTab(MainFragmentsActivity main) {
        // TabActivity runs each tab's activity under its LocalActivityManager. Right after
        // startMain, the current one is the Contacts tab.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Each row of the Contacts tab's list as drawn: name, month, day, age, star. */
    public static List<String> listed(Activity contactTab) {
        ListView list = contactTab.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With a null convertView each row is built fresh, so it is read as first drawn rather
            // than taken from a recycled view.
            View row = adapter.getView(i, null, list);
            // Compares the resource the background drawable was created from: R.drawable.star
            // gives "*" and anything else gives "-".
            String star = shadowOf(row.findViewById(R.id.viewFavorite).getBackground()).getCreatedFromResId()
                    == R.drawable.star ? "*" : "-";
            // Empty text views leave only the separators, so a row with no date reads as the name
            // followed by "|   |  | -".
            rows.add(text(row, R.id.name) + " | " + text(row, R.id.month) + " " + text(row, R.id.day)
                    + " | " + text(row, R.id.yearCount) + " | " + star);
        }
        return rows;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
