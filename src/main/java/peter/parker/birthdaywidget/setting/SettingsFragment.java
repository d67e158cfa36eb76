/*
 * Shows the birthday widget's settings screen from R.xml.setting_config, writes each preference's
 * current value into its summary line, and copies user changes into the application-wide
 * GlobalData. onCreate looks up every preference by key and fills the summaries from the default
 * SharedPreferences. onResume registers the fragment as a change listener and onPause unregisters
 * it, so summaries and GlobalData only follow edits made while the fragment is resumed. Changes to
 * the notification switch, time or filter also start a new AlarmScheduler so the scheduled
 * reminder follows the new setting, and the notification switch enables or disables the filter,
 * vibration and time preferences.
 */
package peter.parker.birthdaywidget.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.alarm.AlarmScheduler;
import peter.parker.birthdaywidget.data.GlobalData;

public final class SettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static so that the static runNotifyTask can reach it; it holds the activity of the most
     * recently created fragment.
     */
    private static Activity activity;
    private TimePreference timePref;
    private CheckBoxPreference notifyEnabledPref, vibratePref,
            useTemplatePref;
    private ListPreference filterPref;
    private EditTextPreference mailTitleTemplatePref, mailContentTemplatePref,
            smsTemplatePref;
    private GlobalData globalData;

    /**
     * The filter, vibration and time settings only matter while notifications are on, so they
     * follow the checkbox; this runs from onCreate and again whenever the checkbox key changes.
     */
    private void refreshDependentPrefs() {
        boolean checked = notifyEnabledPref.isChecked();
        String status = checked ? "enabled" : "disabled";
        notifyEnabledPref.setSummary("\t Notifications are " + status);
        filterPref.setEnabled(checked);
        vibratePref.setEnabled(checked);
        timePref.setEnabled(checked);
        globalData.setNotificationEnabled(checked);
    }

    /**
     * A new AlarmScheduler is built on every call, so each relevant change gets its own run.
     */
    private static void runNotifyTask() {
        new AlarmScheduler(activity).execute();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_config);

        // Must be set before the GlobalData cast below and before any runNotifyTask call, since
        // both go through it; the cast throws ClassCastException if the application object is not
        // a GlobalData.
        activity = getActivity();
        globalData = (GlobalData) activity.getApplicationContext();

        // time preferences setting
        timePref = (TimePreference) findPreference("time_preference_time_notify");
        // enable notification preferences setting
        notifyEnabledPref = (CheckBoxPreference) findPreference("checkbox_preference_enable_notification");
        // vibration
        vibratePref = (CheckBoxPreference) findPreference("checkbox_preference_vibrate");
        // filter
        filterPref = (ListPreference) findPreference("list_preference_filter");
        // Each key must exist in setting_config, because findPreference returns null for an
        // unknown key and the later calls on these fields would then fail.
        useTemplatePref = (CheckBoxPreference)
                findPreference("checkbox_preference_use_template");
        mailTitleTemplatePref = (EditTextPreference) findPreference("edittext_preference_mail_title_template");
        mailContentTemplatePref = (EditTextPreference) findPreference("edittext_preference_mail_content_template");
        smsTemplatePref = (EditTextPreference) findPreference("edittext_preference_sms_template");

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(activity.getBaseContext());

        // Uses notifyEnabledPref, filterPref, vibratePref and timePref, so it has to come after
        // all the lookups above.
        refreshDependentPrefs();

        // TimePreference stores times without padding, e.g. "8:5", so normalizeTime turns it into
        // "08:05" for display; "08:00" is used when nothing has been stored yet.
        String time = sharedPref.getString("time_preference_time_notify", "08:00");
        time = TimePreference.normalizeTime(time);
        timePref.setSummary("\t " + time);

        // getEntry gives the display label of the selected value, not the stored value.
        CharSequence filter = filterPref.getEntry();
        filterPref.setSummary("\t Notify by " + filter + " Friends Birthday");

        boolean checked;
        String vibrationManner;
        checked = sharedPref.getBoolean("checkbox_preference_vibrate", true);
        vibrationManner = checked ? "Vibrate on notify" : "Do not vibrate on notify";
        vibratePref.setSummary("\t " + vibrationManner);

        checked = sharedPref.getBoolean("checkbox_preference_use_template", true);
        String templateManner = checked ? "Use templates" : "Do not use templates";
        useTemplatePref.setSummary("\t " + templateManner);

        // The listener is only registered in onResume, so these setText calls, which store the
        // text, do not reach onSharedPreferenceChanged.
        String mailTitle = sharedPref.getString(
                "edittext_preference_mail_title_template",
                GlobalData.DEFAULT_MAIL_TITLE);
        mailTitleTemplatePref.setText(mailTitle);
        mailTitleTemplatePref.setSummary("\t " + mailTitle);

        String mailContent = sharedPref.getString(
                "edittext_preference_mail_content_template",
                GlobalData.DEFAULT_MAIL_CONTENT);
        mailContentTemplatePref.setText(mailContent);
        // Unlike the title, the mail and SMS template summaries carry no tab prefix.
        mailContentTemplatePref.setSummary(mailContent);

        String smsContent = sharedPref.getString(
                "edittext_preference_sms_template",
                GlobalData.DEFAULT_SMS_CONTENT);
        smsTemplatePref.setText(smsContent);
        smsTemplatePref.setSummary(smsContent);
    }
    
    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundColor(Color.parseColor("#084B8A"));
		return view;
	}

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no change callbacks reach a paused
        // fragment.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Each key is tested by its own if and only one can match per call; the instanceof checks pass
     * whenever the field is non-null, so they act as null guards.
     */
    @Override
    public final void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences, String key) {
        if (key.equals("checkbox_preference_enable_notification")
                && notifyEnabledPref instanceof CheckBoxPreference) {
            refreshDependentPrefs();
            runNotifyTask();
        }

        // The value is read from the dialog's TimePicker, not the stored string, so the summary is
        // padded: hour 7 and minute 5 show as "07:05" while "7:5" is stored.
        if (key.equals("time_preference_time_notify")
                && timePref instanceof TimePreference) {
            String time = timePref.getTimeString();
            globalData.setReminderTime(time);
            timePref.setSummary("\t " + time);
            runNotifyTask();
        }

        if (key.equals("list_preference_filter")
                && filterPref instanceof ListPreference) {
            // The label shown to the user, not the stored list value, is what GlobalData receives.
            String filter = (String) filterPref.getEntry();
            globalData.setFilter(filter);
            filterPref.setSummary("\t Notify by " + filter + " Friends Birthday");
            runNotifyTask();
        }

        if (key.equals("checkbox_preference_vibrate")
                && vibratePref instanceof CheckBoxPreference) {
            boolean vibrate = vibratePref.isChecked();
            globalData.setVibrate(vibrate);
            String vibrationManner;
            vibrationManner = vibrate ? "Vibrate on notify" :
                    "Do not vibrate on notify";
            vibratePref.setSummary("\t " + vibrationManner);
        }

        if (key.equals("checkbox_preference_use_template")
                && useTemplatePref instanceof CheckBoxPreference) {
            boolean useTemplate = useTemplatePref.isChecked();
            globalData.setUseTemplate(useTemplate);
            String templateManner;
            templateManner = useTemplate ? "Use templates" :
                    "Do not use templates";
            useTemplatePref.setSummary("\t " + templateManner);
        }

        if (key.equals("edittext_preference_mail_title_template")
                && mailTitleTemplatePref instanceof EditTextPreference) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    );
            // Blank or whitespace-only text is not copied to the summary or GlobalData, so both
            // keep the previous template while the preference itself stores the blank text.
            if (mailTitleTemplatePref.getText().trim().length() > 0) {
                String mailTitle = mailTitleTemplatePref.getText();
                mailTitleTemplatePref.setSummary("\t " + mailTitle);
                globalData.setMailTitle(mailTitle);
            }
        }

        if (key.equals("edittext_preference_mail_content_template")
                && mailContentTemplatePref instanceof EditTextPreference) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    );
            if (mailContentTemplatePref.getText().trim().length() > 0) {
                String mailContent = mailContentTemplatePref.getText();
                mailContentTemplatePref.setSummary(mailContent);
                globalData.setMailContent(mailContent);
            }
        }

        if (key.equals("edittext_preference_sms_template")
                && smsTemplatePref instanceof EditTextPreference) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    );
            if (smsTemplatePref.getText().trim().length() > 0) {
                String smsContent = smsTemplatePref.getText();
                smsTemplatePref.setSummary(smsContent);
                globalData.setSmsContent(smsContent);
            }
        }
    }
}
