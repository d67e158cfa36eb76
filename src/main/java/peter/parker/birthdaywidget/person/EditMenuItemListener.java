package peter.parker.birthdaywidget.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.alarm.ContactLoader;

final class EditMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	final EditMenuListener holder;
	
	EditMenuItemListener(EditMenuListener holder) {
		this.holder = holder;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
    	switch (item.getItemId()) {
        case R.id.editContact:
        	final Dialog dialog = new Dialog(PersonFragment.activity);
    		dialog.setContentView(R.layout.edit_person);
    		dialog.setTitle("Edit Contact");
    		
    		EditText editName = (EditText) dialog.findViewById(R.id.editName);
    		DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
    		EditText editPhone = (EditText) dialog.findViewById(R.id.editPhone);
    		EditText editEmail = (EditText) dialog.findViewById(R.id.editEmail);

    		// Null fields are left blank rather than showing "null".
    		if (holder.fragment.name != null) editName.setText(holder.fragment.name);
    		if (holder.fragment.phone != null) editPhone.setText(holder.fragment.phone);
    		if (holder.fragment.email != null) editEmail.setText(holder.fragment.email);
    		
    		boolean hasBirthday = false;
    		if (holder.fragment.birthday != null) {
    			// Reads each form that ContactLoader stores, as refreshViews does. Uses the default
    			// locale, so month names must match the device language. For example, "Mar 05"
    			// gives month 3, passed as index 2 because DatePicker months start at 0.
    			for (SimpleDateFormat sdf : ContactLoader.dateFormats)
				try {
					Date d = sdf.parse(holder.fragment.birthday);
					String month = new SimpleDateFormat("MM").format(d);
		            String day = new SimpleDateFormat("dd").format(d);
		            String year = new SimpleDateFormat("yyyy").format(d);
		            datePicker.init(Integer.parseInt(year), Integer.parseInt(month) -1, Integer.parseInt(day), null);
		            hasBirthday = true;
		            break;
				} catch (ParseException pe) {
					// A form that does not match falls through to the next, then to the fallback date below.
				}
    		}
    		// Fallback, 1 Jan 1970, used when there is no birthday or it could not be parsed.
    		if (!hasBirthday) datePicker.init(1970, 0, 1, null);
    		
    		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
    		btnSave.setOnClickListener(new SaveContactListener(holder.fragment, datePicker, editName, editPhone, editEmail, dialog));
    		
    		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
    		btnCancel.setOnClickListener(new DismissDialogListener(holder.fragment, dialog));

    		// Back presses and outside taps can't close it; only its buttons can.
    		dialog.setCancelable(false);
    		dialog.show();
            break;
        
        case R.id.deleteContact:
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PersonFragment.activity);
			// set title
			alertDialogBuilder.setTitle("Delete this person from your Contacts?");

			// set buttons
			alertDialogBuilder
					.setPositiveButton("Yes", new DeleteConfirmListener(holder.fragment))
					.setNegativeButton("No", new DeleteCancelListener(holder.fragment));

			// Forces an explicit Yes or No.
			alertDialogBuilder.setCancelable(false);

			// show it
			alertDialogBuilder.show();
        	break;
        }

        // Always reports the click as handled, even for other item ids.
        return true;
    }
}
