package peter.parker.birthdaywidget.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Preference whose edit dialog hides the soft keyboard when it closes or is dismissed.
 */
public class MyEditTextPreference extends EditTextPreference {

	private Context context;
	private EditText editText = null;
	private final int inputType;

	public MyEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inputType = getEditText().getInputType();
	}

	/**
	 * Hide keyboard
	 * */
	private void hideKeyboard() {
		editText.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Saves the preference's own EditText, which the dialog shows and OK saves, to a class-level
	 * variable for future reference, with the input that hideKeyboard took from it given back
	 */
	@Override
	protected View onCreateDialogView() {
		editText = getEditText();
		editText.setInputType(inputType);
		editText.setFocusableInTouchMode(true);
		return super.onCreateDialogView();
	}

	/**
	 * Called when the dialog is closed
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		hideKeyboard();
		editText.setFocusable(false);
		super.onDialogClosed(positiveResult);
	}

	/**
	 * Called when the dialog is dismissed
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// super.onDismiss also ends in onDialogClosed, so the keyboard is hidden again here.
		hideKeyboard();
	}
}
