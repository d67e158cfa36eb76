/*
 * Starts the app from a device with three phone contacts and checks that the main screen opens on
 * the Contacts tab. The tab is expected to list all three rows in the order today's birthday,
 * dated birthday, no birthday, and the rows are printed.
 */
package peter.parker.birthdaywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The app's start (README): the launcher opens on the Contacts tab, which syncs the phone's
 * contacts into its empty table and lists them. Prints what the tab lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensContactsTabListingSyncedPhoneContacts() {
        AppHarness.setUpDevice();
        AppHarness.addPhoneContact("Ada Lovelace", AppHarness.birthday(30, 0), "+1 555 0100", "ada@example.com");
        AppHarness.addPhoneContact("Linus Pauling", null, null, null);
        AppHarness.addPhoneContact("Grace Hopper", "1906-12-09", "+1 555 0101", null);

        MainFragmentsActivity main = AppHarness.startMain();
        Activity tab = AppHarness.shownTab(main);
        assertTrue(tab instanceof TabContactFragmentActivity);

        List<String> rows = AppHarness.listed(tab);
        System.out.println("Contacts tab lists:");
        rows.forEach(row -> System.out.println("  " + row));
        assertEquals(3, rows.size());
        // Rows read as name, date, age and a last field. Today's person shows age 30, and its date
        // is not fixed because it depends on the run date.
        assertTrue(rows.get(0), rows.get(0).startsWith("Ada Lovelace | ") && rows.get(0).endsWith(" | 30 | -"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Grace Hopper | Dec 09 | "));
        // A contact without a birthday has blank date and age fields and is listed last.
        assertEquals("Linus Pauling |   |  | -", rows.get(2));
    }
}
