/*
 * Acts as the Application object and holds app-wide state. onCreate loads eight settings from the
 * default shared preferences, each with a default. The setters change only this in-memory copy and
 * never write the preferences. The birthday list and the pending alarm intents are shared by
 * reference: their getters return the live lists, so callers that change them change the shared
 * state. Ids for hand-made contacts come from a counter that is stored in the preferences.
 */
package peter.parker.birthdaywidget.data;

import android.app.Application;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import peter.parker.birthdaywidget.model.Birthday;
import peter.parker.birthdaywidget.setting.TimePreference;

/**
 * The application: the settings (loaded at start from the preferences SettingsFragment writes),
 * the shared birthday list, the pending alarm intents and the id for hand-made contacts.
 */
public final class GlobalData extends Application {
    /**
     * Default for the filter setting when no filter preference is stored.
     */
    public static final String FILTER_ALL = "All";
    /**
     * Defaults for the mail and SMS templates when the matching preferences are absent.
     */
    public static final String DEFAULT_MAIL_TITLE = "Happy Birthday!";
    public static final String DEFAULT_MAIL_CONTENT = "Happy Birthday! Wishing you a wonderful year ahead.";
    public static final String DEFAULT_SMS_CONTENT = "Happy Birthday!";

    /**
     * Preference key for the number of hand-made contacts saved so far. getCustomizedId reads it
     * and incrementCustomizedId raises it.
     */
    private static final String CUSTOMIZED_COUNT_KEY = "customized_contact_count";

    private boolean notificationEnabled;
    private String reminderTime;
    private String filter;
    private boolean vibrate;
    private boolean useTemplate;
    private String mailTitle;
    private String mailContent;
    private String smsContent;

    /**
     * Final lists. clearBirthdays and clearPendingIntents empty them in place, so a reference a
     * caller already holds sees the change.
     */
    private final List<Birthday> birthdays = new ArrayList<>();
    private final List<PendingIntent> pendingIntents = new ArrayList<>();
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // The preferences are read only here. A later change to them reaches these fields only
        // through the setters or a new onCreate.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        notificationEnabled = preferences.getBoolean("checkbox_preference_enable_notification", true);
        // Both the stored time and the "08:00" default go through TimePreference.normalizeTime.
        reminderTime = TimePreference.normalizeTime(preferences.getString("time_preference_time_notify", "08:00"));
        filter = preferences.getString("list_preference_filter", FILTER_ALL);
        vibrate = preferences.getBoolean("checkbox_preference_vibrate", true);
        useTemplate = preferences.getBoolean("checkbox_preference_use_template", true);
        mailTitle = preferences.getString("edittext_preference_mail_title_template", DEFAULT_MAIL_TITLE);
        mailContent = preferences.getString("edittext_preference_mail_content_template", DEFAULT_MAIL_CONTENT);
        smsContent = preferences.getString("edittext_preference_sms_template", DEFAULT_SMS_CONTENT);
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isUseTemplate() {
        return useTemplate;
    }

    public void setUseTemplate(boolean useTemplate) {
        this.useTemplate = useTemplate;
    }

    public String getMailTitle() {
        return mailTitle;
    }

    public void setMailTitle(String mailTitle) {
        this.mailTitle = mailTitle;
    }

    public String getMailContent() {
        return mailContent;
    }

    public void setMailContent(String mailContent) {
        this.mailContent = mailContent;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void addBirthday(Birthday birthday) {
        birthdays.add(birthday);
    }

    public void clearBirthdays() {
        birthdays.clear();
    }

    public List<Birthday> getBirthdays() {
        return birthdays;
    }

    /**
     * Index-based access throws IndexOutOfBoundsException for any index outside 0 to size-1.
     */
    public Birthday getBirthday(int i) {
        return birthdays.get(i);
    }

    public void setBirthday(int i, Birthday birthday) {
        birthdays.set(i, birthday);
    }

    public List<PendingIntent> getPendingIntents() {
        return pendingIntents;
    }

    public void addPendingIntent(PendingIntent pendingIntent) {
        pendingIntents.add(pendingIntent);
    }

    public void clearPendingIntents() {
        pendingIntents.clear();
    }

    /**
     * The n-th hand-made contact gets the id -n, so it never equals a phone contact's id, which
     * is positive. The count is kept in the preferences across restarts.
     */
    public int getCustomizedId() {
        // With a stored count of 0 this returns -1, and after two saves (count 2) it returns -3.
        // Calling it again without incrementCustomizedId returns the same id.
        return -(preferences.getInt(CUSTOMIZED_COUNT_KEY, 0) + 1);
    }

    public void incrementCustomizedId() {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the very next getCustomizedId already sees the new count.
        preferences.edit().putInt(CUSTOMIZED_COUNT_KEY, preferences.getInt(CUSTOMIZED_COUNT_KEY, 0) + 1).apply();
    }
}
