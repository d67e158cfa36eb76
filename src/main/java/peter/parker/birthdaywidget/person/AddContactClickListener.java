/*
 * Opens a non-cancelable add-contact dialog on each click, with name, phone and email fields and a
 * date picker. The save and cancel buttons each get their own listener, and both listeners hold
 * the same dialog so either one can dismiss it.
 */
package peter.parker.birthdaywidget.person;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import peter.parker.birthdaywidget.R;

final class AddContactClickListener implements View.OnClickListener {
	final ContactFragment fragment;

	AddContactClickListener(ContactFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click. It uses the static ContactFragment.activity, so
		// onCreateView() must have run first.
		final Dialog dialog = new Dialog(ContactFragment.activity);

		// it gives us the layout of edit person
		dialog.setContentView(R.layout.edit_person);

		dialog.setTitle("Add Contact");

		final EditText nameInput = (EditText) dialog
				.findViewById(R.id.editName);

		final DatePicker day = (DatePicker) dialog
				.findViewById(R.id.datePicker);

		final EditText phoneInput = (EditText) dialog
				.findViewById(R.id.editPhone);

		final EditText emailInput = (EditText) dialog
				.findViewById(R.id.editEmail);

		// preset the date to January 1, 1970 as default
		day.init(1970, 0, 1, null);

		final Button saveButton = (Button) dialog.findViewById(R.id.btnSave);
		saveButton
				.setOnClickListener(new SaveNewContactListener(fragment, day, nameInput, phoneInput,
						emailInput, dialog));

		final Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CancelDialogListener(fragment, dialog));

		dialog.setCancelable(false);

		dialog.show();

	}
}
