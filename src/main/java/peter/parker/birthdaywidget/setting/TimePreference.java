/*
 * A dialog preference that edits a time of day with a TimePicker and stores it as an "hour:minute"
 * string. onSetInitialValue parses the stored or default string into hour and minute,
 * onCreateDialogView builds the picker, onBindDialogView loads those fields into it, and
 * onDialogClosed reads the picker back and persists the new string when Set is pressed and the
 * change listener accepts it. The static normalizeTime lets other code show a stored string with
 * two-digit fields.
 */
package peter.parker.birthdaywidget.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class TimePreference extends DialogPreference {

	/**
	 * The last accepted time; it seeds the picker every time the dialog opens.
	 */
	private int hour = 0, minute = 0;
	private TimePicker timePicker = null;

	public TimePreference(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		setPositiveButtonText("Set");
		setNegativeButtonText("Cancel");
	}

	/**
	 * Pads both fields, e.g. "8:5" becomes "08:05"; the input needs a colon with integers on both
	 * sides or parsing throws.
	 */
	public static String normalizeTime(String time) {
		return String.format("%02d:%02d", parseHour(time), parseMinute(time));
	}

	private static int parseHour(String time) {
		return Integer.parseInt(time.split(":")[0]);
	}

	private static int parseMinute(String time) {
		return Integer.parseInt(time.split(":")[1]);
	}

	/**
	 * Only valid after the dialog view has been created, since timePicker is null until then.
	 */
	public final String getTimeString() {
		return String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	/**
	 * Saves the TimePicker view to a class-level variable for future reference
	 */
	@Override
	protected View onCreateDialogView() {
		timePicker = new TimePicker(getContext());
		return (timePicker);
	}

	/**
	 * Handle the resulting time from the popup dialog
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (!positiveResult)
			return;

		hour = timePicker.getCurrentHour();
		minute = timePicker.getCurrentMinute();

		// No padding is applied, so 8:05 is stored as "8:5"; readers parse it or pass it through
		// normalizeTime.
		String time = String.valueOf(hour) + ":" + String.valueOf(minute);
		// A listener returning false vetoes the change, and then nothing is persisted although
		// hour and minute were already updated.
		if (callChangeListener(time)) {
			persistString(time);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return (a.getString(index));
	}

	/**
	 * Called when the preference is initialized with the defaultValue
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String time = null;
		if (restoreValue) {
			// With nothing to fall back on, an unset stored value becomes midnight.
			if (defaultValue == null) {
				time = getPersistedString("00:00");
			} else {
				time = getPersistedString(defaultValue.toString());
			}
		} else {
			time = defaultValue.toString();
		}

		hour = parseHour(time);
		minute = parseMinute(time);
	}
}
