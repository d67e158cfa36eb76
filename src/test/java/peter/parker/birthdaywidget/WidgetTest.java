/*
 * Checks what the two home-screen widget providers draw, before and after the contact table
 * changes. Widgets are created through Robolectric's shadow AppWidgetManager. shown() flattens a
 * widget's view into one string: badge or none, the optional message, then each visible row with a
 * yellow marker. The expected strings are built from monthDate so the tests follow the current
 * date.
 */
package peter.parker.birthdaywidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import peter.parker.birthdaywidget.database.ContactItemProvider;

/** The home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * The test keeps this manager and reads it through its shadow to create widgets and fetch
     * their views.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());

    private static String monthDate(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        // Zero-padded month and day, e.g. 03/05, as the widgets print them.
        return new SimpleDateFormat("MM/dd").format(calendar.getTime());
    }

    /** What a widget shows: the badge, then each visible row as "date (age) name" with its colour. */
    private String shown(int widgetId) {
        // The view Robolectric inflated for this widget id.
        View widget = shadowOf(manager).getViewFor(widgetId);
        StringBuilder shown = new StringBuilder();
        shown.append(widget.findViewById(R.id.viewRed).getVisibility() == View.VISIBLE
                ? "badge " + AppHarness.text(widget, R.id.txtBirthPersonCount) : "no badge");
        // The message line is added only when visible, for example the no-birthdays text.
        if (widget.findViewById(R.id.message).getVisibility() == View.VISIBLE) shown.append(", ").append(AppHarness.text(widget, R.id.message));
        int[][] rows = {{R.id.date1, R.id.year1, R.id.name1}, {R.id.date2, R.id.year2, R.id.name2}, {R.id.date3, R.id.year3, R.id.name3}};
        for (int[] row : rows) {
            TextView name = widget.findViewById(row[2]);
            // Hidden rows are skipped, so a widget with one birthday yields a single row.
            if (name.getVisibility() != View.VISIBLE) continue;
            shown.append(", ").append(AppHarness.text(widget, row[0])).append(' ').append(AppHarness.text(widget, row[1]))
                    .append(' ').append(name.getText()).append(name.getCurrentTextColor() == Color.YELLOW ? " yellow" : "");
        }
        return shown.toString();
    }

    @Test
    public void eachWidgetShowsTodaysCountAndTheNextThreeBirthdays() {
        AppHarness.setUpDevice();
        int wide = shadowOf(manager).createWidget(BirthdayWidget4Provider.class, R.layout.layout_4_1);
        // Both providers are given the same layout and are expected to draw the same text.
        int small = shadowOf(manager).createWidget(BirthdayWidget2Provider.class, R.layout.layout_4_1);
        // With an empty table there is no badge and only the message shows.
        assertEquals("no badge, No birthdays", shown(wide));

        AppHarness.addPhoneContact("Mia Before", AppHarness.birthday(40, -1), null, null);
        AppHarness.addPhoneContact("Zoe Today", AppHarness.birthday(30, 0), null, null);
        AppHarness.addPhoneContact("Ann After", AppHarness.birthday(50, 2), null, null);
        AppHarness.addPhoneContact("Bob None", null, null, null);
        AppHarness.startMain(); // the sync refreshes the widgets
        // Today's birthday comes first in yellow, then the one in two days, and yesterday's comes
        // last. The badge counts the one birthday today.
        String expected = "badge 1, " + monthDate(0) + " (30) Zoe Today yellow, " + monthDate(2) + " (50) Ann After, "
                + monthDate(-1) + " (40) Mia Before";
        assertEquals(expected, shown(wide));
        assertEquals(expected, shown(small));

        // the system's update redraws from the table
        RuntimeEnvironment.getApplication().getContentResolver().delete(ContactItemProvider.CONTENT_URI, "name = 'Zoe Today'", null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {wide, small}));
        AppHarness.idle();
        // With today's person deleted, the badge disappears and the two remaining rows keep their
        // order.
        assertEquals("no badge, " + monthDate(2) + " (50) Ann After, " + monthDate(-1) + " (40) Mia Before", shown(small));
    }
}
