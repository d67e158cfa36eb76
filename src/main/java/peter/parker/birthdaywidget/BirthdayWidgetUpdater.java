/*
 * Builds the home-screen widget view from the contact provider. It counts contacts with
 * notifications on whose birthday is today, loads all such contacts in order starting from today's
 * month/day, and fills up to three rows with date, age and name. The result is pushed to every
 * widget of the given provider. All work happens in the constructor, so creating an instance is
 * the update; loadBirthdays appends to the birthdays list, and computeAge turns each stored
 * birthday into the age shown in brackets.
 */
package peter.parker.birthdaywidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import peter.parker.birthdaywidget.alarm.ContactLoader;
import peter.parker.birthdaywidget.model.Birthday;
import peter.parker.birthdaywidget.database.ContactItemProvider;

public final class BirthdayWidgetUpdater {
    /**
     * Number of contacts with notifications on whose month/day equals today; it drives the red
     * badge.
     */
    private int birthdayCount = 0;
    private AppWidgetManager appWidgetManager;
    private RemoteViews remoteViews;
    private int layoutId;
    private Context context;
    private ComponentName componentName;

    /**
     * Birthday entries in display order; loadBirthdays only appends, so the order of its calls
     * sets the order of the rows.
     */
    private List birthdays = new ArrayList();

    public BirthdayWidgetUpdater(Context context, AppWidgetManager appWidgetManager, ComponentName componentName) {
        this.appWidgetManager = appWidgetManager;
        layoutId = R.layout.layout_4_1;
        this.context = context;
        this.componentName = componentName;
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        birthdayCount = 0;

        ContentResolver cr = context.getContentResolver();

        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DATE);
        // Calendar.MONTH counts from zero, hence the +1, and zero padding gives a fixed MM/dd
        // form, e.g. month index 2 and day 5 give "03/05", the form compared with
        // birthdayMonthDate.
        String todayBirthdayMonthDate = String.format("%02d/%02d", month + 1, day);

        String where = "isNotification=1 ";
        where += "AND birthday IS NOT NULL ";
        where += "AND birthdayMonthDate = '" + todayBirthdayMonthDate + "'";

        // Only the row count is needed here, so the cursor is closed at once.
        Cursor mCursor = cr.query(ContactItemProvider.CONTENT_URI, null, where, null, null);
        birthdayCount = mCursor.getCount();
        mCursor.close();

        birthdays.clear();

        // upcoming birthdays first, then those already passed this year
        where = "isNotification=1 ";
        where += "AND birthday IS NOT NULL ";
        where += "AND birthdayMonthDate >= '" + todayBirthdayMonthDate + "') ";
        where += "ORDER BY (birthdayMonthDate";
        // Zero-padded MM/dd strings sort in calendar order, so >= today takes the dates still to
        // come this year and < today the ones already passed; loading them in this order puts the
        // nearest birthday first, e.g. with today "06/10", "06/12" comes before "01/03".
        loadBirthdays(where);

        where = "isNotification=1 ";
        where += "AND birthday IS NOT NULL ";
        where += "AND birthdayMonthDate < '" + todayBirthdayMonthDate + "') ";
        where += "ORDER BY (birthdayMonthDate";
        loadBirthdays(where);


        // The message view appears only when no birthday at all was loaded.
        remoteViews.setViewVisibility(R.id.message, (birthdays.size() > 0) ? android.view.View.GONE : android.view.View.VISIBLE);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentDay = Calendar.getInstance().get(Calendar.DATE);
        // Same MM/dd form as todayBirthdayMonthDate, so a row matches today by plain string
        // equality.
        String today = String.format("%02d/%02d", currentMonth + 1, currentDay);

        boolean isData1 = birthdays.size() > 0;
        if (isData1) {
            Birthday birthdayItem = (Birthday) birthdays.get(0);
            remoteViews.setTextViewText(R.id.date1, birthdayItem.getBirthdayMonthDate());
            remoteViews.setTextViewText(R.id.year1, "(" + computeAge(birthdayItem) + ")");
            remoteViews.setTextViewText(R.id.name1, birthdayItem.getName());
            // A row whose month/day is today is drawn in yellow, any other in white.
            boolean isDateSame = today.equals(birthdayItem.getBirthdayMonthDate());
            int fontColor = Color.WHITE;
            if (isDateSame)
                fontColor = Color.YELLOW;
            remoteViews.setTextColor(R.id.date1, fontColor);
            remoteViews.setTextColor(R.id.year1, fontColor);
            remoteViews.setTextColor(R.id.name1, fontColor);
        }

        // Visibility is set whether or not the row was filled, so rows beyond the loaded entries
        // are hidden.
        remoteViews.setViewVisibility(R.id.date1, isData1 ? android.view.View.VISIBLE : android.view.View.GONE);
        remoteViews.setViewVisibility(R.id.year1, isData1 ? android.view.View.VISIBLE : android.view.View.GONE);
        remoteViews.setViewVisibility(R.id.name1, isData1 ? android.view.View.VISIBLE : android.view.View.GONE);

        boolean isData2 = birthdays.size() > 1;

        if (isData2) {

            Birthday birthdayItem = (Birthday) birthdays.get(1);
            remoteViews.setTextViewText(R.id.date2, birthdayItem.getBirthdayMonthDate());
            remoteViews.setTextViewText(R.id.year2, "(" + computeAge(birthdayItem) + ")");
            remoteViews.setTextViewText(R.id.name2, birthdayItem.getName());
            boolean isDateSame = today.equals(birthdayItem.getBirthdayMonthDate());
            int fontColor = Color.WHITE;
            if (isDateSame)
                fontColor = Color.YELLOW;
            remoteViews.setTextColor(R.id.date2, fontColor);
            remoteViews.setTextColor(R.id.year2, fontColor);
            remoteViews.setTextColor(R.id.name2, fontColor);
        }

        remoteViews.setViewVisibility(R.id.date2, isData2 ? android.view.View.VISIBLE : android.view.View.GONE);
        remoteViews.setViewVisibility(R.id.year2, isData2 ? android.view.View.VISIBLE : android.view.View.GONE);
        remoteViews.setViewVisibility(R.id.name2, isData2 ? android.view.View.VISIBLE : android.view.View.GONE);

        boolean isData3 = birthdays.size() > 2;
        // The third row is filled only for layout_4_1, the layout chosen in the constructor.
        if ((layoutId == R.layout.layout_4_1) && isData3) {
            Birthday birthdayItem = (Birthday) birthdays.get(2);
            remoteViews.setTextViewText(R.id.date3, birthdayItem.getBirthdayMonthDate());
            remoteViews.setTextViewText(R.id.year3, "(" + computeAge(birthdayItem) + ")");
            remoteViews.setTextViewText(R.id.name3, birthdayItem.getName());
            boolean isDateSame = today.equals(birthdayItem.getBirthdayMonthDate());
            int fontColor = Color.WHITE;
            if (isDateSame)
                fontColor = Color.YELLOW;
            remoteViews.setTextColor(R.id.date3, fontColor);
            remoteViews.setTextColor(R.id.year3, fontColor);
            remoteViews.setTextColor(R.id.name3, fontColor);
        }

        remoteViews.setViewVisibility(R.id.date3, isData3 ? android.view.View.VISIBLE : android.view.View.GONE);
        remoteViews.setViewVisibility(R.id.year3, isData3 ? android.view.View.VISIBLE : android.view.View.GONE);
        remoteViews.setViewVisibility(R.id.name3, isData3 ? android.view.View.VISIBLE : android.view.View.GONE);

        // number of people whose birthday is today
        if (birthdayCount > 0)
            remoteViews.setTextViewText(R.id.txtBirthPersonCount, String.valueOf(birthdayCount));

        // The red marker and count appear only when someone has a birthday today; with zero both
        // are hidden, so the count text need not be set.
        remoteViews.setViewVisibility(R.id.viewRed, birthdayCount > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        remoteViews.setViewVisibility(R.id.txtBirthPersonCount, birthdayCount > 0 ? android.view.View.VISIBLE : android.view.View.GONE);

        // Applies the views to every widget instance of this provider component, not to a single
        // widget id.
        appWidgetManager.updateAppWidget(this.componentName, remoteViews);
    }

    /**
     * Returns the current year minus the birth year, so the number is the age reached during this
     * calendar year, whether or not the birthday has passed yet. Each format in
     * ContactLoader.dateFormats is tried in turn and the first that parses wins; parse errors are
     * swallowed and the next format is tried. A null or empty birthday, or one no format can read,
     * gives 0; a birth year 34 below the current one gives 34.
     */
    private static int computeAge(Birthday birthdayItem) {
        int age = 0;
        String birthdayString = birthdayItem.getBirthday();

        if ((birthdayString != null) && (birthdayString.length() > 0)) {
            Calendar calendar = Calendar.getInstance();
            int todayYear = calendar.get(Calendar.YEAR);
            for (SimpleDateFormat dateFormat : ContactLoader.dateFormats) {
                try {
                    Date birthdayDate = dateFormat.parse(birthdayString);
                    if (birthdayDate != null) {
                        String yearWithCentury = new SimpleDateFormat("yyyy").format(birthdayDate);
                        age = todayYear - Integer.parseInt(yearWithCentury);
                        break;
                    }
                } catch (Exception ex) {
                }
            }
        }
        return age;
    }

    /**
     * Runs the selection against the contact provider and appends one Birthday per row. Columns
     * are read by position 1 to 10, so the provider's column order must match, and column 0 is not
     * read.
     */
    private void loadBirthdays(String where) {
        Cursor cursor = context.getContentResolver().query(ContactItemProvider.CONTENT_URI,
                null, where, null, null);
        // An empty cursor adds nothing; the cursor is still closed after the check.
        if (cursor.moveToFirst()) {
            do {
                String contactId = cursor.getString(1);
                String name = cursor.getString(2);
                String birthday = cursor.getString(3);
                String birthdayMonthDate = cursor.getString(4);
                String birthdayMonth = cursor.getString(5);
                String birthdayDate = cursor.getString(6);
                String phone = cursor.getString(7);
                String email = cursor.getString(8);
                int isFavorite = cursor.getInt(9);
                int isNotification = cursor.getInt(10);
                Birthday birthdayItem = new Birthday();
                birthdayItem.setValues(contactId, name, birthday, birthdayMonthDate,
                        birthdayMonth, birthdayDate
                        , phone, email
                        , isFavorite, isNotification);
                birthdays.add(birthdayItem);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }
}
