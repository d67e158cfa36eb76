/*
 * Handles Save in the person edit dialog. onClick copies the name, phone and email fields into the
 * owning PersonFragment. An empty name gets a message and the dialog stays open. Otherwise the
 * DatePicker value is converted into the same birthday columns ContactLoader writes, the provider
 * row is updated, and the cached Birthday in GlobalData is replaced at personId. Finally the
 * dialog is closed and the page and widgets are refreshed.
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
import peter.parker.birthdaywidget.model.Birthday;

final class SaveContactListener implements View.OnClickListener {

    final PersonFragment owner;

    private final Dialog dialog;
    private final DatePicker datePicker;
    private final EditText name;
    private final EditText phone;
    private final EditText email;

    SaveContactListener(PersonFragment personFragment, DatePicker date, EditText editName, EditText editPhone, EditText mail, Dialog editDialog) {
        owner = personFragment;
        datePicker = date;
        name = editName;
        phone = editPhone;
        email = mail;
        dialog = editDialog;
    }

    @Override
    public final void onClick(View v) {
        ContentResolver cr = PersonFragment.activity.getContentResolver();
        ContentValues values = new ContentValues();
        String where = "contactId = '" + owner.person.getContactId() + "'";

        int year = datePicker.getYear();
        // DatePicker months are zero-based, so year 1990, month index 2 and day 5 give
        // "1990/03/05".
        int month = datePicker.getMonth() + 1;
        int date = datePicker.getDayOfMonth(); // Real date
        String dateStr = String.format("%04d/%02d/%02d", year, month, date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        owner.name = name.getText().toString();
        owner.phone = phone.getText().toString();
        owner.email = email.getText().toString();

        if (owner.name == null || owner.name.length() == 0) {
            owner.showMessage("Name field can not be empty.");
        } else {
            Date d;
            try {
                d = sdf.parse(dateStr);
                // "1990/03/05" becomes birthday "Mar 05, 1990", monthDate "03/05", month "Mar" and
                // date "05". The birthday text matches the first entry of
                // ContactLoader.dateFormats, so the list parses it on the first try.
                String birthdayStr = new SimpleDateFormat("MMM dd, yyyy").format(d);
                String birthdayMonthDate = new SimpleDateFormat("MM/dd").format(d);
                String birthdayMonth = new SimpleDateFormat("MMM").format(d);
                String birthdayDate = new SimpleDateFormat("dd").format(d);

                values.put("name", owner.name);
                values.put("birthday", birthdayStr);
                values.put("birthdayMonthDate", birthdayMonthDate);
                values.put("birthdayMonth", birthdayMonth);
                values.put("birthdayDate", birthdayDate);
                values.put("phone", owner.phone);
                values.put("email", owner.email);

                cr.update(ContactItemProvider.CONTENT_URI, values, where, null);
                Birthday person = new Birthday();
                // The new Birthday carries over the existing favorite and notification flags,
                // which this dialog does not edit.
                person.setValues(owner.contactId + "",
                                owner.name,
                                birthdayStr,
                                birthdayMonthDate,
                                birthdayMonth,
                                birthdayDate,
                                owner.phone,
                                owner.email,
                                owner.person.getIsFavorite(),
                                owner.person.getIsNotification());

                // Save in global data
                owner.globalData.setBirthday(owner.personId, person);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Reached even when parsing throws, so the dialog closes and the views refresh in
            // either case.
            dialog.dismiss();
            owner.refreshViews();
            ContactFragment.refreshWidgets();
        }
    }
}
