/*
 * Checks the Settings tab's preferences, the alarms scheduled for birthdays and the TimesUpDialog
 * activity an alarm opens. setUp adds two contacts whose birthday is today, one yesterday and one
 * tomorrow, then starts the main screen. Tests read the scheduled alarms from Robolectric's shadow
 * AlarmManager and compare their sorted trigger times with times built by alarmTime. Preference
 * changes go through the preference objects and their dialogs and are checked on the GlobalData
 * application object. ring() turns the first scheduled alarm's saved intent into a running
 * TimesUpDialog, so it needs at least one alarm to exist.
 */
package peter.parker.birthdaywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import peter.parker.birthdaywidget.alarm.AlarmScheduler;
import peter.parker.birthdaywidget.data.GlobalData;
import peter.parker.birthdaywidget.database.ContactItemProvider;
import peter.parker.birthdaywidget.dialog.TimesUpDialog;
import peter.parker.birthdaywidget.setting.TimePreference;

/** Settings, the birthday alarms and today's-birthday dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAlarmsTest {
    /**
     * The application cast to GlobalData; tests read it and also call its setters directly.
     */
    private final GlobalData data = (GlobalData) RuntimeEnvironment.getApplication();
    private MainFragmentsActivity main;

    @Before
    public void setUp() {
        AppHarness.setUpDevice();
        // The second argument of birthday is days from today, matching daysFromToday in alarmTime
        // and expected.
        AppHarness.addPhoneContact("Zoe Today", AppHarness.birthday(30, 0), null, null);
        AppHarness.addPhoneContact("Yan Today", AppHarness.birthday(25, 0), null, null);
        AppHarness.addPhoneContact("Mia Before", AppHarness.birthday(40, -1), null, null);
        AppHarness.addPhoneContact("Ann After", AppHarness.birthday(50, 1), null, null);
        main = AppHarness.startMain();
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** When the alarm for a birthday `daysFromToday` away should ring: at the reminder time, next year once passed. */
    private static long alarmTime(int daysFromToday, int hour, int minute) {
        // The alarm keeps the current year with the birthday's month and day at the given time. If
        // the birthday's zero-padded MM/dd string sorts before today's, one year is added. For
        // example, on 06/15 a birthday on 06/14 moves to next year, while 06/15 stays this year
        // even if the hour has passed. On 12/31, a birthday one day ahead is 01/01, which sorts
        // before 12/31, so the alarm also lands next year.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DATE, daysFromToday);
        Calendar alarm = Calendar.getInstance();
        alarm.set(alarm.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DATE), hour, minute, 0);
        // Calendar.getInstance carries the current milliseconds, so they are cleared to make the
        // times comparable for equality.
        alarm.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat monthDate = new SimpleDateFormat("MM/dd");
        if (monthDate.format(birthday.getTime()).compareTo(monthDate.format(Calendar.getInstance().getTime())) < 0) {
            alarm.add(Calendar.YEAR, 1);
        }
        return alarm.getTimeInMillis();
    }

    private static List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) times.add(alarm.triggerAtTime);
        // Sorting by natural order makes the comparison independent of the order in which alarms
        // were scheduled.
        times.sort(null);
        return times;
    }

    private static List<Long> expected(int hour, int minute, int... daysFromToday) {
        List<Long> times = new ArrayList<>();
        for (int days : daysFromToday) times.add(alarmTime(days, hour, minute));
        times.sort(null);
        return times;
    }

    @Test
    public void settingsShowEachPreferenceAndChangesReachGlobalDataRescheduleAndLast() {
        main.getTabHost().getTabWidget().getChildAt(1).performClick();
        AppHarness.idle();
        Activity tab = AppHarness.shownTab(main);
        // The settings screen is the PreferenceFragment placed in the tab's content view.
        PreferenceFragment settings = (PreferenceFragment) tab.getFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference notify = (CheckBoxPreference) settings.findPreference("checkbox_preference_enable_notification");
        TimePreference time = (TimePreference) settings.findPreference("time_preference_time_notify");
        ListPreference filter = (ListPreference) settings.findPreference("list_preference_filter");
        CheckBoxPreference vibrate = (CheckBoxPreference) settings.findPreference("checkbox_preference_vibrate");
        CheckBoxPreference template = (CheckBoxPreference) settings.findPreference("checkbox_preference_use_template");
        EditTextPreference mailTitle = (EditTextPreference) settings.findPreference("edittext_preference_mail_title_template");
        EditTextPreference mailText = (EditTextPreference) settings.findPreference("edittext_preference_mail_content_template");
        EditTextPreference sms = (EditTextPreference) settings.findPreference("edittext_preference_sms_template");
        // Most summaries begin with a tab and a space, but the mail content and SMS summaries show
        // the template text bare.
        assertEquals("\t Notifications are enabled|\t 08:00|\t Notify by All Friends Birthday|\t Vibrate on notify|\t Use templates|\t "
                        + GlobalData.DEFAULT_MAIL_TITLE + "|" + GlobalData.DEFAULT_MAIL_CONTENT + "|" + GlobalData.DEFAULT_SMS_CONTENT,
                String.join("|", notify.getSummary(), time.getSummary(), filter.getSummary(), vibrate.getSummary(),
                        template.getSummary(), mailTitle.getSummary(), mailText.getSummary(), sms.getSummary()));
        // Four contacts give three alarms, because the two birthdays today share one trigger time.
        assertEquals(expected(8, 0, 0, -1, 1), alarmTimes());

        vibrate.setChecked(false);
        notify.setChecked(false);
        // Turning notifications off stores the switch, disables the filter, vibrate and time
        // preferences and cancels every alarm.
        assertFalse(data.isNotificationEnabled() || filter.isEnabled() || vibrate.isEnabled() || time.isEnabled());
        assertTrue(alarms().isEmpty());
        notify.setChecked(true);
        assertEquals(3, alarms().size());
        assertEquals("\t Do not vibrate on notify", vibrate.getSummary());
        // The dialog that an alarm opens now does not vibrate at all, since vibrate was switched
        // off.
        assertEquals(0, shadowOf(ring().getSystemService(Vibrator.class)).getMilliseconds());

        // the reminder time, set in its dialog as a user does
        ReflectionHelpers.callInstanceMethod(time, "onClick");
        TimePicker picker = ReflectionHelpers.getField(time, "timePicker");
        picker.setHour(9);
        picker.setMinute(30);
        ((AlertDialog) time.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals("09:30", data.getReminderTime());
        assertEquals("\t 09:30", time.getSummary());
        // Confirming the new time reschedules all three alarms to 09:30.
        assertEquals(expected(9, 30, 0, -1, 1), alarmTimes());

        filter.setValue("Favorite");
        assertEquals("Favorite", data.getFilter());
        assertEquals("\t Notify by Favorite Friends Birthday", filter.getSummary());
        // With the Favorite filter and every contact as synced, no alarm remains.
        assertTrue(alarms().isEmpty());

        template.setChecked(false);
        mailTitle.setText("Hi!");
        mailText.setText("Many happy returns");
        // the SMS template, typed in its row's dialog as a user does
        ListView rows = settings.getView().findViewById(android.R.id.list);
        int position = 0;
        while (rows.getItemAtPosition(position) != sms) position++;
        // Clicking the row opens its edit dialog, prefilled with the current template.
        rows.performItemClick(null, position, 0);
        EditText box = sms.getDialog().findViewById(android.R.id.edit);
        assertEquals(GlobalData.DEFAULT_SMS_CONTENT, box.getText().toString());
        box.setText("HBD");
        ((AlertDialog) sms.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals("HBD", sms.getSummary());
        // Unlike the mail content and SMS values, the mail title summary gets the tab prefix.
        assertEquals("false|false|\t Hi!|Many happy returns|HBD", data.isVibrate() + "|" + data.isUseTemplate() + "|"
                + mailTitle.getSummary() + "|" + data.getMailContent() + "|" + data.getSmsContent());

        // a restart loads the same values from the saved preferences
        data.setFilter(null);
        data.setMailTitle(null);
        data.onCreate();
        assertEquals("true|09:30|Favorite|false|false|Hi!|Many happy returns|HBD",
                String.join("|", "" + data.isNotificationEnabled(), data.getReminderTime(), data.getFilter(), "" + data.isVibrate(),
                        "" + data.isUseTemplate(), data.getMailTitle(), data.getMailContent(), data.getSmsContent()));
    }

    @Test
    public void alarmsFollowTheFavoriteFilterAndNotificationSwitch() {
        assertEquals(expected(8, 0, 0, -1, 1), alarmTimes());
        ContentValues starred = new ContentValues();
        starred.put("isFavorite", 0);
        // The table is changed through the content resolver, outside the app's screens.
        main.getContentResolver().update(ContactItemProvider.CONTENT_URI, starred, "name = 'Mia Before'", null);
        data.setFilter("Favorite");
        new AlarmScheduler(main).execute();
        // After the change, only the contact stored with isFavorite 0 keeps an alarm, the one on
        // day -1.
        assertEquals(expected(8, 0, -1), alarmTimes());
        data.setNotificationEnabled(false);
        new AlarmScheduler(main).execute();
        assertTrue(alarms().isEmpty());
    }

    private TimesUpDialog ring() {
        // Registers the default notification sound so ShadowMediaPlayer can play it, with a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The saved intent of the first alarm's PendingIntent is used to launch the dialog, as the
        // alarm would.
        Intent intent = shadowOf(alarms().get(0).operation).getSavedIntent();
        return Robolectric.buildActivity(TimesUpDialog.class, intent).setup().get();
    }

    @Test
    public void theAlarmShowsTodaysBirthdaysVibratesAndPlaysTheSound() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A nonzero ring volume is set before the dialog starts.
        main.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        TimesUpDialog dialog = ring();
        assertFalse(dialog.isFinishing());
        String today = new SimpleDateFormat("MM/dd").format(Calendar.getInstance().getTime());
        View window = dialog.getWindow().getDecorView();
        // Both of today's birthdays are listed as date, age and name, the 25-year-old first.
        assertEquals(today + " (25) Yan Today", AppHarness.text(window, R.id.date1) + " " + AppHarness.text(window, R.id.year1) + " " + AppHarness.text(window, R.id.name1));
        assertEquals(today + " (30) Zoe Today", AppHarness.text(window, R.id.date2) + " " + AppHarness.text(window, R.id.year2) + " " + AppHarness.text(window, R.id.name2));
        // The third row is hidden because only two birthdays fall today.
        assertEquals(View.GONE, dialog.findViewById(R.id.name3).getVisibility());
        // With vibrate on, the dialog vibrates for 500 ms.
        assertEquals(500, shadowOf(dialog.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED));

        dialog.findViewById(R.id.btnMainPage).performClick();
        assertTrue(dialog.isFinishing());
        // The main page button finishes the dialog and starts the main activity.
        assertEquals(MainFragmentsActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        TimesUpDialog again = ring();
        again.findViewById(R.id.btnOkay).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theAlarmClosesAtOnceWithNoBirthdayTodayOrNotificationsOff() {
        // The intent is taken while the alarms exist. With notifications off, the dialog finishes
        // as soon as it is set up.
        Intent intent = shadowOf(alarms().get(0).operation).getSavedIntent();
        data.setNotificationEnabled(false);
        assertTrue(Robolectric.buildActivity(TimesUpDialog.class, intent).setup().get().isFinishing());
        data.setNotificationEnabled(true);
        // The LIKE pattern removes both Today contacts, so the dialog finishes with no birthday
        // today.
        main.getContentResolver().delete(ContactItemProvider.CONTENT_URI, "name LIKE '%Today'", null);
        assertTrue(Robolectric.buildActivity(TimesUpDialog.class, intent).setup().get().isFinishing());
    }
}
