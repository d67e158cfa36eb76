/*
 * Rebuilds the birthday reminder alarms in the background. doInBackground first cancels every
 * PendingIntent recorded in the application's GlobalData. If notifications are enabled, it then
 * runs two provider queries split at today's month/day and hands each one to scheduleAlarms.
 * scheduleAlarms turns each returned row into an RTC_WAKEUP alarm that opens TimesUpDialog at the
 * configured reminder time, and records the PendingIntent back in GlobalData so the next run can
 * cancel it. requestCode is shared by the two scheduleAlarms calls and numbers the alarms of one
 * run from 0 upward.
 */
package peter.parker.birthdaywidget.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import peter.parker.birthdaywidget.data.GlobalData;
import peter.parker.birthdaywidget.database.ContactItemProvider;
import peter.parker.birthdaywidget.dialog.TimesUpDialog;

public final class AlarmScheduler extends AsyncTask {

    /**
     * Incremented per alarm across both queries. The intents are otherwise equal, so distinct
     * values keep PendingIntent.getActivity from returning one shared PendingIntent for every
     * alarm.
     */
    private int requestCode;
    private final Activity activity;
    private GlobalData globalData;

    public AlarmScheduler(Activity activity) {
        this.activity = activity;
        // The application context is cast to GlobalData, so the app's Application class must be
        // GlobalData.
        this.globalData = (GlobalData) activity.getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object... params) {

        boolean isNotificationOn = globalData.isNotificationEnabled();

        // Cancel previous alarms
        List<PendingIntent> pendingIntentList =  globalData.getPendingIntents();
        // Cancelling happens before the notification flag is checked, so switching notifications
        // off still removes the alarms of the previous run.
        if (pendingIntentList != null && pendingIntentList.size() > 0) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            for(PendingIntent pendingIntent : pendingIntentList) {
                alarmManager.cancel(pendingIntent);
            }
            globalData.clearPendingIntents();
        }

        if (isNotificationOn) {
            // In this app a favorite has isFavorite == 0 (the list shows the filled star for 0),
            // so the Favorite filter limits reminders to starred contacts.
            boolean isFavoriteFilter = globalData.getFilter().equalsIgnoreCase("Favorite");

            requestCode = 0;
            int month = Calendar.getInstance().get(Calendar.MONTH);
            int date = Calendar.getInstance().get(Calendar.DATE);
            // MONTH is zero-based: on 5 March, month is 2 and monthdate becomes "03/05", the same
            // MM/dd text ContactLoader stores in birthdayMonthDate.
            String monthdate = String.format("%02d/%02d", month+1, date);
            String where = "";
            String sort = "";

            where = "name LIKE '%' ";
            if (isFavoriteFilter) where += "AND isFavorite = 0 ";
            where += "AND birthday IS NOT NULL AND birthdayMonthDate >= '" + monthdate + "'" + ")";
            // Rows dated today or later this year. The "99-99" stored for unparsed birthdays also
            // compares greater than any MM/dd, so those rows arrive too and are skipped by
            // scheduleAlarms. The selection passed on is where+sort, whose tail groups rows by
            // birthdayMonthDate.
            sort = " GROUP BY (birthdayMonthDate";
            scheduleAlarms(where+sort, true);

            where = "name LIKE '%' ";
            if (isFavoriteFilter) where += "AND isFavorite = 0 ";
            where += "AND birthday IS NOT NULL AND birthdayMonthDate < '" + monthdate + "'" + ")";
            sort = " GROUP BY (birthdayMonthDate";
            // false marks these month/days as already passed this year, so scheduleAlarms moves
            // them to next year.
            scheduleAlarms(where+sort, false);
        }

        return null;
    }

    private void scheduleAlarms(String where, boolean get) {
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(ContactItemProvider.CONTENT_URI, null, where, null, null);

        if (cursor.moveToFirst()) {
            do {
                long milliseconds;
                Date date = null;

                // Column 4 is read as MM/dd text. With year 2024 and "03/05", the parsed string is
                // "2024/03/05", which is local midnight of that day.
                String dateStr = cursor.getString(4);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

                try {
                    date = formatter.parse(year + "/" + dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An unparseable birthday is stored with no real month/day ("99-99"): no alarm.
                if (date == null) continue;

                milliseconds = date.getTime();

                // Array with reminder time splitted in hours and minutes
                String[] reminderTimeArray = globalData.getReminderTime().split(":");
                int hourSetting = Integer.parseInt(reminderTimeArray[0]);
                int minSetting = Integer.parseInt(reminderTimeArray[1]);

                // reminderTime is HH:mm. For example, "08:30" adds 8*3600000 + 30*60000 =
                // 30,600,000 ms to the midnight value.
                milliseconds += (hourSetting*60*60*1000 + minSetting*60*1000);

                if (!get) {
                    // Birthday has passed, set alarm to next year
                    // Calendar is used rather than a fixed 365 days, so next year's date lands on
                    // the same month and day across leap years.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(milliseconds);
                    cal.add(Calendar.YEAR, 1);
                    milliseconds = cal.getTimeInMillis();
                }

                Intent dialogIntent = new Intent(activity.getBaseContext(), TimesUpDialog.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The current requestCode gives each alarm its own PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity.getBaseContext(), requestCode, dialogIntent, dialogIntent.getFlags());
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);

                // Recorded so the next doInBackground can cancel this alarm.
                globalData.addPendingIntent(pendingIntent);

                // Only reached for rows that got an alarm, since the continue above skips it, so
                // skipped rows leave no gaps in the numbering.
                requestCode++;

            } while (cursor.moveToNext());
        }
        cursor.close();
    }
}
