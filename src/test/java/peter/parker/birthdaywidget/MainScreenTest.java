/*
 * Drives the main tabbed screen under Robolectric. Each test starts from a device prepared by
 * AppHarness with one phone contact and a freshly started main activity. Tests click tab widgets,
 * send back-key presses and call the billing listeners directly. They then check which tab
 * activity is shown, which dialogs appear, whether the activity finishes, and the static
 * isFreeUser flag. The helpers tapTab, pressBack and shown carry those steps, and tapTab idles the
 * looper before it reads the shown tab so the click's queued work has run.
 */
package peter.parker.birthdaywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import peter.parker.birthdaywidget.d.SupportFragment;
import peter.parker.birthdaywidget.exception.BillingResult;

/** The main screen's tabs, the exit question, the purchase check and Support tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainFragmentsActivity main;

    @Before
    public void setUp() {
        AppHarness.setUpDevice();
        // The contact is added after the device setup and before startMain, so it already exists
        // when the main screen starts.
        AppHarness.addPhoneContact("Zoe Adams", "1990-01-01", null, null);
        main = AppHarness.startMain();
    }

    private Activity tapTab(int index) {
        // Tab indices are 0 Contacts, 1 Settings and 2 Support, as the first test asserts.
        main.getTabHost().getTabWidget().getChildAt(index).performClick();
        AppHarness.idle();
        return AppHarness.shownTab(main);
    }

    private AlertDialog pressBack(Activity tab) {
        // A full press is sent, down then up. The result is the newest AlertDialog Robolectric
        // recorded, so if the press opened none, an older dialog would come back.
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean shown(Activity tab, int id) {
        // Throws a NullPointerException if the id is not in that tab's layout.
        return tab.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensOnContactsAndEachTabShowsItsScreen() {
        assertTrue(AppHarness.shownTab(main) instanceof TabContactFragmentActivity);
        Activity settings = tapTab(1);
        assertTrue(settings instanceof TabSettingFragmentActivity);
        // The Settings tab is recognised by the standard list view it holds.
        assertTrue(settings.findViewById(android.R.id.list) != null);
        Activity support = tapTab(2);
        assertTrue(support instanceof TabSupportFragmentActivity);
        assertTrue(shown(support, R.id.txtOffer));
        assertTrue(tapTab(0) instanceof TabContactFragmentActivity);
    }

    @Test
    public void tappingTheShownTabRestartsItOnce() {
        Activity contacts = AppHarness.shownTab(main);
        Activity restarted = tapTab(0);
        assertTrue(restarted instanceof TabContactFragmentActivity);
        // The first tap on the already shown tab yields a new activity instance, but a second tap
        // right after returns the same one, so the restart happens once.
        assertNotSame(contacts, restarted);
        assertSame(restarted, tapTab(0));
        // after another tab, a repeat tap restarts again
        Activity settings = tapTab(1);
        // Once another tab has been shown and tapped, a repeat tap on it restarts it again.
        assertNotSame(settings, tapTab(1));
    }

    @Test
    public void backOnATabAsksToExitAndOnlyExitCloses() {
        Activity tab = AppHarness.shownTab(main);
        AlertDialog question = pressBack(tab);
        assertTrue(question.isShowing());
        // The negative button only dismisses the question; the main activity keeps running.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertFalse(question.isShowing());
        assertFalse(main.isFinishing());

        // Confirming on the Support tab finishes the main activity itself, not just the tab.
        pressBack(tapTab(2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aUserOwningNothingIsFreeAndOnlyAnOwnedItemMakesASupporter() {
        // isFreeUser is static and starts true when nothing is owned.
        assertTrue(MainFragmentsActivity.isFreeUser);
        Activity support = tapTab(2);
        assertTrue(shown(support, R.id.txtOffer));
        assertFalse(shown(support, R.id.txtThanks));

        // failed setup or query: no change
        MainFragmentsActivity.billingHelper.own(SupportFragment.SKU_BEER);
        // The beer item is owned here, yet a failed setup and a failed query with a null inventory
        // leave the user free.
        new BillingSetupListener(main).onSetupFinished(new BillingResult(BillingResult.ERROR));
        main.inventoryListener.onQueryInventoryFinished(new BillingResult(BillingResult.ERROR), null);
        assertTrue(MainFragmentsActivity.isFreeUser);

        // Only a successful setup flips the flag. The Support tab's views switch from offer to
        // thanks in place, with no new tab tap.
        new BillingSetupListener(main).onSetupFinished(new BillingResult(BillingResult.OK));
        assertFalse(MainFragmentsActivity.isFreeUser);
        assertFalse(shown(support, R.id.txtOffer));
        assertTrue(shown(support, R.id.txtThanks));
    }
}
