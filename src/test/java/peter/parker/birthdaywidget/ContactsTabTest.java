/*
 * Robolectric tests that drive the Contacts tab through its views and check both the list as drawn
 * and the rows stored in the contact-item provider. setUp seeds three phone contacts before the
 * app starts: one whose birthday is today, one with no birthday, and one with a fixed past
 * birthday. The first start copies them into the table, as the first assertion of the sync test
 * shows. Each step then clicks a view, idles the main looper, and reads the table or the list
 * again.
 */
package peter.parker.birthdaywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.database.Cursor;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import peter.parker.birthdaywidget.database.ContactItemProvider;

/** The Contacts tab, driven through its own views. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    /**
     * The Contacts tab's activity, set by start. Every test calls start before touching it.
     */
    private Activity tab;

    @Before
    public void setUp() {
        // Has to run before addPhoneContact so the inserts reach the registered contacts provider.
        AppHarness.setUpDevice();
        AppHarness.addPhoneContact("Zoe Adams", AppHarness.birthday(20, 0), "+1 555 0100", "zoe@example.com");
        // No birthday, phone or email. This contact becomes the row that sorts last by date and
        // gets no alarm.
        AppHarness.addPhoneContact("Bob O'Neil", null, null, null);
        AppHarness.addPhoneContact("Mia Clark", "1990-01-01", null, "mia@example.com");
    }

    private void start() {
        tab = AppHarness.shownTab(AppHarness.startMain());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Keeps the text before the first " | ", which is the name column in listed's format.
        for (String row : AppHarness.listed(tab)) names.add(row.substring(0, row.indexOf(" | ")));
        return names;
    }

    private void click(int id) {
        // performClick runs the handler synchronously. idle then runs whatever the handler posted,
        // including task results.
        tab.findViewById(id).performClick();
        AppHarness.idle();
    }

    /** Each stored row as "name|birthday|birthdayMonthDate|birthdayMonth|birthdayDate|phone|email|isFavorite|isNotification". */
    static List<String> table() {
        // A null projection returns every column. Reading starts at index 2, so the first two
        // columns never appear in these strings, and tests can compare rows without knowing any
        // ids.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ContactItemProvider.CONTENT_URI, null, null, null, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // getString returns null for a null column, and both String.valueOf and append write
            // it as "null". An empty string stays empty, as in the hand-made row's email.
            StringBuilder row = new StringBuilder(String.valueOf(cursor.getString(2)));
            for (int i = 3; i <= 10; i++) row.append('|').append(cursor.getString(i));
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    private int backgroundOf(int id) {
        // Returns the drawable resource the view's background came from, which tells sort_selected
        // apart from sort.
        return shadowOf(tab.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void sortsByDateNameAndStarHighlightingTheChosenHeader() {
        start();
        // today's birthday first, then the passed one, then the one without a birthday
        assertEquals(Arrays.asList("Zoe Adams", "Mia Clark", "Bob O'Neil"), names());
        // At start only the date header is highlighted.
        assertEquals(R.drawable.sort_selected, backgroundOf(R.id.viewSortByDate));

        click(R.id.btnTitleName);
        // Name order is ascending: B, M, Z.
        assertEquals(Arrays.asList("Bob O'Neil", "Mia Clark", "Zoe Adams"), names());
        assertEquals(R.drawable.sort_selected, backgroundOf(R.id.viewSortByName));
        assertEquals(R.drawable.sort, backgroundOf(R.id.viewSortByDate));
        assertEquals(R.drawable.sort, backgroundOf(R.id.viewSortByFavorite));

        // star Mia: starred rows (0) come first
        ListView list = tab.findViewById(R.id.listView);
        // Row 1 in name order is Mia Clark. Clicking her star sets isFavorite to 0.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnSelectFavorite).performClick();
        // Favorite order puts rows with isFavorite 0 first, so the only starred contact leads.
        click(R.id.btnTitleFavorite);
        assertEquals("Mia Clark", names().get(0));
        assertEquals(R.drawable.sort_selected, backgroundOf(R.id.viewSortByFavorite));
        assertEquals(R.drawable.sort, backgroundOf(R.id.viewSortByName));
    }

    @Test
    public void searchNarrowsByNameAndFindsAQuote() {
        start();
        EditText search = tab.findViewById(R.id.editSearchInput);
        // setText filters the list at once with no idle. Within the results, the date order stays,
        // with today's birthday first.
        search.setText("a");
        assertEquals(Arrays.asList("Zoe Adams", "Mia Clark"), names());
        // Matching "O'Neil" with "o'n" shows that the search ignores case and that a quote inside
        // the text does not break the query.
        search.setText("o'n");
        assertEquals(Arrays.asList("Bob O'Neil"), names());
        // the filter stays when the sort changes
        click(R.id.btnTitleName);
        assertEquals(Arrays.asList("Bob O'Neil"), names());
    }

    @Test
    public void syncCopiesPhoneContactsAndASecondSyncKeepsTheUsersChoices() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Registers an instance of the widget provider before the app starts, so the sync's widget
        // refresh has an id to draw into.
        int widgetId = shadowOf(widgets).createWidget(BirthdayWidget4Provider.class, R.layout.layout_4_1);
        start();
        // Today's month/day, month name and day, joined by | to match the stored date columns of a
        // birthday that falls today.
        String today = new SimpleDateFormat("MM/dd|MMM|dd").format(new Date());
        // Synced rows start with isFavorite and isNotification at 1. A contact without a birthday
        // stores "99-99" and null date parts. A yyyy-MM-dd date keeps its original text in the
        // birthday column.
        assertEquals(Arrays.asList(
                "Bob O'Neil|null|99-99|null|null|null|null|1|1",
                "Mia Clark|1990-01-01|01/01|Jan|01|null|mia@example.com|1|1",
                "Zoe Adams|" + AppHarness.birthday(20, 0) + "|" + today + "|+1 555 0100|zoe@example.com|1|1"), table());

        // the user stars Zoe; the phone gets a new contact and Zoe a new number
        ListView list = tab.findViewById(R.id.listView);
        // Row 0 in the default date order is the contact whose birthday is today.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnSelectFavorite).performClick();
        // A compact yyyyMMdd birthday, which the sync turns into 12/24, Dec and 24.
        AppHarness.addPhoneContact("Al Young", "19851224", null, null);

        tab.findViewById(R.id.btnSync).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog stays up until the looper is idled, because the task's result is
        // delivered through the main looper.
        assertTrue(progress.isShowing());
        AppHarness.idle();
        assertFalse(progress.isShowing());

        List<String> rows = table();
        // Four rows: the second sync adds the new contact without duplicating any existing one.
        assertEquals(4, rows.size());
        // Ending in |0|1 shows that the star set before the resync survived it.
        assertTrue(rows.get(2), rows.get(2).endsWith("|0|1"));
        assertEquals("Al Young|19851224|12/24|Dec|24|null|null|1|1", rows.get(3));
        assertTrue(names().contains("Al Young"));
        // alarms were rescheduled and the widget redrawn
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // One alarm per distinct birthdayMonthDate, leaving out "99-99", so contacts sharing a day
        // share one alarm.
        assertEquals(rows.stream().map(row -> row.split("\\|")[2]).filter(date -> !date.equals("99-99")).distinct().count(),
                shadowOf(alarms).getScheduledAlarms().size());
        // The widget's first name slot shows the contact whose birthday is today.
        assertEquals("Zoe Adams", AppHarness.text(shadowOf(widgets).getViewFor(widgetId), R.id.name1));
    }

    @Test
    public void syncParsesEachDateFormInOrderAndKeepsAnUnparseableOne() {
        // Each contact uses a different date form. The birthday column keeps the original text
        // whatever the form.
        AppHarness.addPhoneContact("Ann Form", "Mar 05, 1980", null, null);
        AppHarness.addPhoneContact("Ben Form", "1981.04.06", null, null);
        AppHarness.addPhoneContact("Cid Form", "820507", null, null);
        AppHarness.addPhoneContact("Dan Form", "sometime", null, null);
        start();
        List<String> rows = table();
        assertEquals("Ann Form|Mar 05, 1980|03/05|Mar|05|null|null|1|1", rows.get(0));
        assertEquals("Ben Form|1981.04.06|04/06|Apr|06|null|null|1|1", rows.get(1));
        // Index 2 is not checked here. "820507" is read as year, month and day, giving 05/07 and
        // May.
        assertEquals("Cid Form|820507|05/07|May|07|null|null|1|1", rows.get(3));
        // Text that cannot be parsed is kept as it is, with "99-99" and null date parts.
        assertEquals("Dan Form|sometime|99-99|null|null|null|null|1|1", rows.get(4));
        // Dan gets no alarm, and the five real days still get theirs
        assertEquals(5, shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        click(R.id.btnTitleName);
        List<String> listed = AppHarness.listed(tab);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The age is the current year minus the birth year.
        assertEquals("Ann Form | Mar 05 | " + (year - 1980) + " | -", listed.get(0));
        // The two-digit year 82 counts as 1982 when the age is worked out.
        assertEquals("Cid Form | May 07 | " + (year - 1982) + " | -", listed.get(3));
        // An unparsed date leaves the month, day and age empty.
        assertEquals("Dan Form |   |  | -", listed.get(4));
    }

    @Test
    public void bulbOpensTheSyncDialogWhoseButtonClosesIt() {
        start();
        // The bulb opens a dialog whose btnConfirm button dismisses it.
        click(R.id.btnBulb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
    }

    private Dialog openAddDialog(String name) {
        click(R.id.btnAdd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker date = dialog.findViewById(R.id.datePicker);
        // The picker must start at 1970, month 0, day 1, which SaveNewContactListener stores as
        // "Jan 01, 1970" because DatePicker months start at 0.
        assertEquals(Arrays.asList(1970, 0, 1), Arrays.asList(date.getYear(), date.getMonth(), date.getDayOfMonth()));
        ((EditText) dialog.findViewById(R.id.editName)).setText(name);
        ((EditText) dialog.findViewById(R.id.editPhone)).setText("+1 555 0199");
        return dialog;
    }

    private static String contactIdOf(String name) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContactItemProvider.CONTENT_URI, new String[] {"contactId"}, "name = ?", new String[] {name}, null);
        // null when no row has that name.
        String id = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return id;
    }

    @Test
    public void addSavesARowWithAFreshIdAndCancelSavesNothing() {
        start();
        // Cancel closes the dialog without inserting any row.
        openAddDialog("Never Saved").findViewById(R.id.btnCancel).performClick();
        assertNull(contactIdOf("Never Saved"));

        Dialog dialog = openAddDialog("Hand Made");
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        // The email field was left empty, so the stored email is an empty string rather than null.
        assertTrue(table().contains("Hand Made|Jan 01, 1970|01/01|Jan|01|+1 555 0199||1|1"));
        assertTrue(names().contains("Hand Made"));

        // a second one, after a restart of the app, gets another id, and none is a phone contact's
        tab.finish();
        start();
        openAddDialog("Also Hand Made").findViewById(R.id.btnSave).performClick();
        List<String> ids = new ArrayList<>();
        for (String name : Arrays.asList("Zoe Adams", "Bob O'Neil", "Mia Clark", "Hand Made", "Also Hand Made")) {
            ids.add(contactIdOf(name));
        }
        // Five distinct ids: the two hand-made ids differ from each other, and none matches a
        // phone contact's id.
        assertEquals(5, ids.stream().distinct().count());
    }

    @Test
    public void clearEmptiesTheTableAndTheList() {
        start();
        click(R.id.btnClear);
        // The clear button empties the table once the looper is idled.
        assertTrue(table().isEmpty());
        assertTrue(names().isEmpty());
    }

    @Test
    public void starFlipsOnlyThatContactsRow() {
        start();
        ListView list = tab.findViewById(R.id.listView);
        // Row 2 in date order is the contact without a birthday.
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.btnSelectFavorite).performClick();
        // The star drawable is swapped on that same row view at once, without redrawing the list.
        assertEquals(R.drawable.star, shadowOf(row.findViewById(R.id.viewFavorite).getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList("0", "1", "1"), favorites()); // Bob, the row without a birthday
        row.findViewById(R.id.btnSelectFavorite).performClick();
        // A second click puts 1 back, so the star toggles on each click.
        assertEquals(Arrays.asList("1", "1", "1"), favorites());
    }

    private static List<String> favorites() {
        List<String> favorites = new ArrayList<>();
        for (String row : table()) favorites.add(row.split("\\|")[7]);
        return favorites;
    }
}
