/*
 * Activity shown as the day's birthday alert, acting only when notifications are enabled in the
 * app settings. It queries the contact provider for rows flagged for notification whose month/day
 * matches today. It fills up to three fixed rows of date, age and name, then vibrates if enabled
 * and plays the default notification sound. When notifications are off or no row matches, it
 * finishes at once without sound. Its two buttons either close it or open the main screen.
 */
package peter.parker.birthdaywidget.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.alarm.ContactLoader;
import peter.parker.birthdaywidget.model.Birthday;
import peter.parker.birthdaywidget.data.GlobalData;
import peter.parker.birthdaywidget.database.ContactItemProvider;

public class TimesUpDialog extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Filled by loadContacts with Birthday objects in cursor order, and only the first three are
	 * displayed.
	 */
	private List contacts = new ArrayList();
	private GlobalData app;
	/**
	 * Row count from the first query; a count of zero makes the activity finish.
	 */
	private int birthdayCount;

	public TimesUpDialog() {
		birthdayCount = 0;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.dialog_timesup);
		setTitle("Today's Birthday");

		app = (GlobalData) this.getApplicationContext();

		Button buttonOKClose = (Button) findViewById(R.id.btnOkay);
		buttonOKClose.setOnClickListener(new FinishClickListener(this));
		Button buttonGoToMainPage = (Button) findViewById(R.id.btnMainPage);
		buttonGoToMainPage.setOnClickListener(new MainPageClickListener(this));

		boolean hasBirthdays = true;
		if (app.isNotificationEnabled()) {
			ContentResolver contentResolver = getContentResolver();

			int todayMonth = Calendar.getInstance().get(Calendar.MONTH);
			int todayDate = Calendar.getInstance().get(Calendar.DATE);
			// Calendar months are zero-based, hence the +1, so month index 2 and day 5 give
			// "03/05", the same text form as the stored birthdayMonthDate.
			String todayDateString = String.format("%02d/%02d",
					todayMonth + 1, todayDate);
			// Get todays birthdays count from DB
			String selection = "isNotification=1 "
					+ "AND birthday IS NOT NULL AND birthdayMonthDate = '"
					+ todayDateString + "'";
			// Unless the filter is FILTER_ALL, only rows with isFavorite=0 are kept.
			if (!app.getFilter().equals(GlobalData.FILTER_ALL))
				selection += " AND isFavorite=0";

			Cursor cursor;
			cursor = contentResolver.query(
					ContactItemProvider.CONTENT_URI, null, selection,
					null, null);
			// This first query only counts matching rows; the same selection is rebuilt and run
			// again by loadContacts.
			birthdayCount = cursor.getCount();
			cursor.close();
			if (birthdayCount != 0) {
				// Get todays birthdays from DB
				contacts.clear();
				selection = "isNotification=1 "
						+ "AND birthday IS NOT NULL AND birthdayMonthDate = '"
						+ todayDateString + "'";
				if (!app.getFilter().equals(GlobalData.FILTER_ALL))
					selection += " AND isFavorite=0";

				loadContacts(selection);

				int month = Calendar.getInstance().get(Calendar.MONTH);
				int date = Calendar.getInstance().get(Calendar.DATE);
				// Rows whose birthdayMonthDate equals this string get yellow text, and all others
				// get white.
				String today = String.format("%02d/%02d", month + 1, date);

				// Each of the three rows is shown only if that many contacts exist, so two matches
				// show rows 1 and 2 and hide row 3 with GONE.
				boolean hasRow1 = contacts.size() > 0;
				TextView date1 = (TextView) findViewById(R.id.date1);
				TextView year1 = (TextView) findViewById(R.id.year1);
				TextView name1 = (TextView) findViewById(R.id.name1);

				if (hasRow1) {
					Birthday birthday = (Birthday) contacts.get(0);
					date1.setText(birthday.getBirthdayMonthDate());
					// Age is shown in parentheses and reads 0 when the stored birthday cannot be
					// parsed.
					year1.setText("(" + calculateAge(birthday) + ")");
					name1.setText(birthday.getName());
					int color = Color.WHITE;
					if (today.equals(birthday.getBirthdayMonthDate()))
						color = Color.YELLOW;
					date1.setTextColor(color);
					year1.setTextColor(color);
					name1.setTextColor(color);
				}
				date1.setVisibility((hasRow1) ? View.VISIBLE : View.GONE);
				year1.setVisibility((hasRow1) ? View.VISIBLE : View.GONE);
				name1.setVisibility((hasRow1) ? View.VISIBLE : View.GONE);

				boolean hasRow2 = contacts.size() > 1;
				TextView date2 = (TextView) findViewById(R.id.date2);
				TextView year2 = (TextView) findViewById(R.id.year2);
				TextView name2 = (TextView) findViewById(R.id.name2);
				if (hasRow2) {
					Birthday birthday = (Birthday) contacts.get(1);
					date2.setText(birthday.getBirthdayMonthDate());
					year2.setText("(" + calculateAge(birthday) + ")");
					name2.setText(birthday.getName());
					int color = Color.WHITE;
					if (today.equals(birthday.getBirthdayMonthDate()))
						color = Color.YELLOW;
					date2.setTextColor(color);
					year2.setTextColor(color);
					name2.setTextColor(color);
				}
				date2.setVisibility((hasRow2) ? View.VISIBLE : View.GONE);
				year2.setVisibility((hasRow2) ? View.VISIBLE : View.GONE);
				name2.setVisibility((hasRow2) ? View.VISIBLE : View.GONE);

				boolean hasRow3 = contacts.size() > 2;
				TextView date3 = (TextView) findViewById(R.id.date3);
				TextView year3 = (TextView) findViewById(R.id.year3);
				TextView name3 = (TextView) findViewById(R.id.name3);
				if (hasRow3) {
					Birthday birthday = (Birthday) contacts.get(2);
					date3.setText(birthday.getBirthdayMonthDate());
					year3.setText("(" + calculateAge(birthday) + ")");
					name3.setText(birthday.getName());
					int color = Color.WHITE;
					if (today.equals(birthday.getBirthdayMonthDate()))
						color = Color.YELLOW;
					date3.setTextColor(color);
					year3.setTextColor(color);
					name3.setTextColor(color);
				}
				date3.setVisibility((hasRow3) ? View.VISIBLE : View.GONE);
				year3.setVisibility((hasRow3) ? View.VISIBLE : View.GONE);
				name3.setVisibility((hasRow3) ? View.VISIBLE : View.GONE);
				// hasBirthdays false means notifications are off or nobody has a birthday today, and
				// the activity closes without sound.
				hasBirthdays = true;
			} else {
				hasBirthdays = false;
			}
		} else {
			hasBirthdays = false;
		}
		if (!hasBirthdays)
			finish();
		else {
			// Vibrate phone
			if (app.isVibrate()) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// Vibrates for 500 milliseconds.
				vibrator.vibrate(500);
			}
			Uri uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// Plays the system default notification sound once each time this activity is created
			// with birthdays to show.
			Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
			ringtone.play();
		}

	}

	private void loadContacts(String selection) {
		Cursor cursor = getContentResolver().query(
				ContactItemProvider.CONTENT_URI, null, selection,
				null, null);

		// moveToFirst is false on an empty cursor, so no Birthday is added in that case.
		if (cursor.moveToFirst()) {
			do {
				Birthday birthday = new Birthday();
				// Indexes follow the table's creation order, and a null projection returns all
				// columns in that order. Index 0 (_id) is skipped, and 1 through 10 map to
				// contactId through isNotification.
				String contactId = cursor.getString(1);
				String name = cursor.getString(2);
				String date = cursor.getString(3);
				String monthDate = cursor.getString(4);
				String month = cursor.getString(5);
				String day = cursor.getString(6);
				String phone = cursor.getString(7);
				String email = cursor.getString(8);
				int isFavorite = cursor.getInt(9);
				int isNotification = cursor.getInt(10);

				birthday.setValues(contactId, name, date, monthDate, month, day, phone,
						email, isFavorite, isNotification);
				contacts.add(birthday);
			} while (cursor.moveToNext());
		}

		cursor.close();
	}

	/**
	 * calculates age from the year of birthday
	 */
	private static int calculateAge(Birthday birthday) {
		int age = 0;
		String _date = birthday.getBirthday();

		if (_date != null && _date.length() > 0) {

			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			// Tries each shared date format in order. A format that throws or yields null moves on
			// to the next, and the first success sets the age.
			for (SimpleDateFormat sdf : ContactLoader.dateFormats) {
				try {
					Date date = sdf.parse(_date);
					if (date != null) {
						SimpleDateFormat yearFormat = new SimpleDateFormat(
								"yyyy");
						// Only the year is used, so the age is the current year minus the birth
						// year, regardless of month and day.
						int year = Integer
								.parseInt(yearFormat.format(date));

						age = thisYear - year;
						break;
					}
				} catch (Exception e) {
				}
			}
		}
		// Stays 0 for a null or empty birthday, or when no format parses it.
		return age;
	}
}
