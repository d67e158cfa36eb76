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

	public MyEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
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
	 * Saves the EditText view to a class-level variable for future reference
	 */
	@Override
	protected View onCreateDialogView() {
		// A new EditText is built each time the dialog opens, replacing the stored reference.
		editText = new EditText(getContext());
		return editText;
	}

	/**
	 * Called when the dialog is closed
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		String str = "editText : " + editText.getText().toString();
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
