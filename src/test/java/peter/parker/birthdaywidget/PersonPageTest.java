/*
 * Exercises the person page reached by tapping a row of the Contacts tab list. setUp adds three
 * phone contacts: one turning 20 today with phone and mail, one with a phone only, and one with
 * nothing. It then starts the main screen and keeps its Contacts tab activity in tab, where the
 * page is also drawn. The helpers read views by id from that activity, tap buttons and return the
 * next started activity, and fire items of the edit popup menu. Tests check the page's text,
 * button states and outgoing intents. They also check how the star and notification toggles, edits
 * and deletion reach both the page and the stored rows read through ContactsTabTest.table().
 */
package peter.parker.birthdaywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

import peter.parker.birthdaywidget.data.GlobalData;

/** The person page, opened from a row of the Contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageTest {
    /**
     * The page replaces the list inside this same activity, which is why its views vanish again
     * after btnBack.
     */
    private Activity tab;

    @Before
    public void setUp() {
        AppHarness.setUpDevice();
        // birthday(20, 0) gives a date that turns 20 today, as the txtTurns and viewBirthdayToday
        // checks below show.
        AppHarness.addPhoneContact("Zoe Adams", AppHarness.birthday(20, 0), "+1 555 0100", "zoe@example.com");
        AppHarness.addPhoneContact("Mia Clark", "1980-03-05", "+1 555 0102", null);
        AppHarness.addPhoneContact("Bob O'Neil", null, null, null);
        tab = AppHarness.shownTab(AppHarness.startMain());
    }

    /** Taps a row of the list as laid out (by date: Zoe today, Mia, then Bob without a birthday). */
    private void open(int row) {
        ListView list = tab.findViewById(R.id.listView);
        View item = list.getChildAt(row);
        // Guards that the row is laid out and fully inside the list, so the index really is the
        // child meant. getChildAt returns null past the visible children, and the test then fails
        // with an exception.
        assertTrue(item.getHeight() > 0 && item.getBottom() <= list.getHeight());
        item.performClick();
        AppHarness.idle();
    }

    private String text(int id) {
        return AppHarness.text(tab.getWindow().getDecorView(), id);
    }

    private int visibility(int id) {
        return tab.findViewById(id).getVisibility();
    }

    private boolean enabled(int id) {
        return tab.findViewById(id).isEnabled();
    }

    private Intent tap(int id) {
        tab.findViewById(id).performClick();
        // Each call takes the next intent off the started-activity queue, or null if the click
        // started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageShowsThePersonAndBackReturnsToTheList() {
        open(0);
        assertEquals("Zoe Adams", text(R.id.txtTitleName));
        assertEquals(AppHarness.birthday(20, 0), text(R.id.txtBirthday));
        assertEquals("20", text(R.id.txtTurns));
        assertEquals(View.VISIBLE, visibility(R.id.viewBirthdayToday));
        // The default picture is the user drawable.
        assertEquals(R.drawable.user, shadowOf(tab.findViewById(R.id.viewImage).getBackground()).getCreatedFromResId());
        assertTrue(enabled(R.id.btnPhone) && enabled(R.id.btnMessage) && enabled(R.id.btnMail));

        tab.findViewById(R.id.btnBack).performClick();
        AppHarness.idle();
        // After back, the page's views are gone and the list again shows all three people.
        assertNull(tab.findViewById(R.id.txtTitleName));
        assertEquals(3, AppHarness.listed(tab).size());

        // Row 2 is the person with no birthday, phone or mail. The page shows a text instead of a
        // date, hides the age line and disables all three buttons.
        open(2);
        assertEquals("Birthday not provided!", text(R.id.txtBirthday));
        assertEquals(View.GONE, visibility(R.id.txtTurnsTitle));
        assertEquals(View.GONE, visibility(R.id.viewBirthdayToday));
        assertFalse(enabled(R.id.btnPhone) || enabled(R.id.btnMessage) || enabled(R.id.btnMail));
    }

    @Test
    public void phoneOnlyEnablesCallAndSms() {
        open(1);
        // This birthday is not today, so the today marker stays hidden.
        assertEquals(View.GONE, visibility(R.id.viewBirthdayToday));
        assertTrue(enabled(R.id.btnPhone) && enabled(R.id.btnMessage));
        assertFalse(enabled(R.id.btnMail));
    }

    @Test
    public void callSmsAndMailCarryTheNumberAddressAndTemplates() {
        open(0);
        Intent call = tap(R.id.btnPhone);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number goes into the tel URI as stored, spaces included.
        assertEquals("tel:+1 555 0100", call.getData().toString());

        Intent sms = tap(R.id.btnMessage);
        assertEquals("smsto:+1 555 0100", sms.getDataString());
        // With templates on, the default SMS template is sent as sms_body.
        assertEquals(GlobalData.DEFAULT_SMS_CONTENT, sms.getStringExtra("sms_body"));

        // The started intent carries the mail intent inside its EXTRA_INTENT extra; the address is
        // the URI's scheme-specific part.
        Intent mail = tap(R.id.btnMail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("zoe@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals(GlobalData.DEFAULT_MAIL_TITLE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(GlobalData.DEFAULT_MAIL_CONTENT, mail.getStringExtra(Intent.EXTRA_TEXT));

        ((GlobalData) RuntimeEnvironment.getApplication()).setUseTemplate(false);
        // Turning templates off in GlobalData drops the SMS body and the mail subject.
        assertFalse(tap(R.id.btnMessage).hasExtra("sms_body"));
        assertFalse(((Intent) tap(R.id.btnMail).getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void notificationAndStarChangeThePersonAndItsRow() {
        open(1);
        // One click each turns notification and favorite off for this person, and the star
        // drawable follows at once.
        tab.findViewById(R.id.checkboxNotification).performClick();
        tab.findViewById(R.id.btnSelectFavorite).performClick();
        assertEquals(R.drawable.star, shadowOf(tab.findViewById(R.id.viewFavorite).getBackground()).getCreatedFromResId());
        GlobalData data = (GlobalData) RuntimeEnvironment.getApplication();
        // Index 1 in GlobalData is the same person as row 1 of the list.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(data.getBirthday(1).getIsNotification(), data.getBirthday(1).getIsFavorite()));
        List<String> rows = ContactsTabTest.table();
        // The last two fields of this person's stored row went to 0, while the untouched rows
        // still end in 1 and 1.
        assertEquals("Mia Clark|1980-03-05|03/05|Mar|05|+1 555 0102|null|0|0", rows.get(1));
        assertTrue(rows.get(0).endsWith("|1|1") && rows.get(2).endsWith("|1|1"));
    }

    private void menu(int itemId) {
        tab.findViewById(R.id.btnEdit).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup item is fired by calling its listener directly rather than by tapping the
        // menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void editSavesTheRowAndPageButNotAnEmptyNameOrACancel() {
        open(1);
        menu(R.id.editContact);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editName);
        EditText phone = dialog.findViewById(R.id.editPhone);
        DatePicker date = dialog.findViewById(R.id.datePicker);
        assertEquals("Mia Clark", name.getText().toString());
        assertEquals("+1 555 0102", phone.getText().toString());
        // DatePicker months are zero-based, so March 5 reads back as 2 and 5.
        assertEquals(Arrays.asList(1980, 2, 5), Arrays.asList(date.getYear(), date.getMonth(), date.getDayOfMonth()));

        name.setText("");
        phone.setText("555-0000");
        dialog.findViewById(R.id.btnSave).performClick();
        // An empty name keeps the edit dialog open and shows an error message instead of saving.
        assertTrue(dialog.isShowing());
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(message).getMessage().toString().contains("Name field can not be empty."));
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancel then discards the phone change as well: page, call intent and stored row keep the
        // old number.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Mia Clark", text(R.id.txtTitleName));
        assertEquals("tel:+1 555 0102", tap(R.id.btnPhone).getDataString());
        assertTrue(ContactsTabTest.table().get(1).startsWith("Mia Clark|1980-03-05|03/05|Mar|05|+1 555 0102|"));

        menu(R.id.editContact);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("+1 555 0102", ((EditText) dialog.findViewById(R.id.editPhone)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editEmail)).setText("mia@example.com");
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        // The save rewrites the stored birthday from 1980-03-05 to Mar 05, 1980, fills the email
        // and sets both trailing fields to 1.
        assertEquals("Mia Clark|Mar 05, 1980|03/05|Mar|05|+1 555 0102|mia@example.com|1|1", ContactsTabTest.table().get(1));
        assertEquals("Mar 05, 1980", text(R.id.txtBirthday));
        // Mail becomes enabled now that the person has an address.
        assertTrue(enabled(R.id.btnMail));
    }

    @Test
    public void deleteAsksThenYesDeletesAndReturnsAndNoKeeps() {
        open(1);
        menu(R.id.deleteContact);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this person from your Contacts?", shadowOf(question).getTitle().toString());
        // No keeps all three rows and leaves the page open.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, ContactsTabTest.table().size());
        assertNotNull(tab.findViewById(R.id.txtTitleName));

        menu(R.id.deleteContact);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion's return to the list run before the checks.
        AppHarness.idle();
        assertEquals(2, ContactsTabTest.table().size());
        assertNull(tab.findViewById(R.id.txtTitleName));
        assertEquals(2, AppHarness.listed(tab).size());
    }
}
