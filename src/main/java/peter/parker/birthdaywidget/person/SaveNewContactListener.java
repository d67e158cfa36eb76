/*
 * Saves the add-contact dialog as a new row in the contact table, using the next hand-made id from
 * the application object. The picked date is turned into the display, sort and widget text
 * columns. The dialog is then dismissed and the fragment list is refreshed.
 */
package peter.parker.birthdaywidget.person;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import peter.parker.birthdaywidget.database.ContactItemProvider;

final class SaveNewContactListener implements View.OnClickListener {
	final ContactFragment fragment;
	private final DatePicker datePicker;
	private final EditText nameInput;
	private final EditText phoneInput;
	private final EditText emailInput;
	private final Dialog dialog;

	SaveNewContactListener(ContactFragment aFragment, DatePicker aDate, EditText aName,
			EditText aPhone, EditText aEmail, Dialog aDialog) {
		fragment = aFragment;
		datePicker = aDate;
		nameInput = aName;
		phoneInput = aPhone;
		emailInput = aEmail;
		dialog = aDialog;
	}

	@Override
	public void onClick(View v) {
		ContentResolver cr = ContactFragment.activity.getContentResolver();
		ContentValues values = new ContentValues();

		// The id is read before the insert and advanced only after it, inside the try, so a parse
		// failure leaves the counter unchanged.
		int contactId = fragment.appData.getCustomizedId();

		// DatePicker months are zero-based, hence the +1. July 4, 1990 gives "1990/07/04".
		String timeStamp = String.format("%04d/%02d/%02d",
				datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth());

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		String name = nameInput.getText().toString();
		String phone = phoneInput.getText().toString();
		String email = emailInput.getText().toString();

		try {
			Date convertedDate = formatter.parse(timeStamp);

			// From that date the formatters produce "Jul 04, 1990", "07/04", "Jul" and "04". Month
			// names follow the default locale. The zero-padded "07/04" is the value refreshList()
			// compares when sorting by date.
			SimpleDateFormat humanFormatter = new SimpleDateFormat("MMM dd, yyyy");
			String humanReadableDate = humanFormatter.format(convertedDate);
			SimpleDateFormat dayOfYearFormatter = new SimpleDateFormat("MM/dd");
			String dayOfYear = dayOfYearFormatter.format(convertedDate);
			SimpleDateFormat monthFormatter = new SimpleDateFormat("MMM");
			String birthdayMonth = monthFormatter.format(convertedDate);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd");
			String birthdayDate = dateFormatter.format(convertedDate);
			SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
			String birthdayYear = yearFormatter.format(convertedDate);
			
			// Set values for each of the columns
			values.put("contactId", contactId);
			values.put("name", name);
			values.put("birthday", humanReadableDate); // this is
																		// for
																		// human
																		// reading
			values.put("birthdayMonthDate", dayOfYear); // this
																		// is
																		// for
																		// widget
			values.put("birthdayMonth", birthdayMonth); // this
																		// is
																		// for
																		// widget
			values.put("birthdayDate", birthdayDate); // this
																		// is
																		// for
																		// widget
			values.put("phone", phone);
			values.put("email", email);
			// Every new contact starts as a favorite with notifications on.
			values.put("isFavorite", 1);
			values.put("isNotification", 1);

			cr.insert(ContactItemProvider.CONTENT_URI, values);

			fragment.appData.incrementCustomizedId();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The dialog is dismissed and the list refreshed even when parsing failed, in which case
		// nothing was inserted.
		dialog.dismiss();

		fragment.refreshList(fragment.searchText);
	}
}
