/*
 * The fragment keeps the activity in a static field and hands itself to small listener classes,
 * which call back into startSync(), updateSortButtons() and refreshList(). refreshList() clears
 * the shared birthday list in the application object and rebuilds it through one or more
 * loadContacts() queries. It then replaces the list adapter. SyncReceiver is registered only
 * between onResume() and onPause(), and it dismisses the progress dialog and reloads the list when
 * a load finishes.
 */
package peter.parker.birthdaywidget.person;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import peter.parker.birthdaywidget.BirthdayWidget2Provider;
import peter.parker.birthdaywidget.BirthdayWidget4Provider;
import peter.parker.birthdaywidget.R;
import peter.parker.birthdaywidget.data.GlobalData;
import peter.parker.birthdaywidget.database.ContactItemProvider;
import peter.parker.birthdaywidget.model.Birthday;
import peter.parker.birthdaywidget.alarm.ContactLoader;

/**
 * Contacts tab. It lists rows from ContactItemProvider sorted by name, by favorite or by next
 * birthday, and starts a sync in onResume() when the table is empty.
 */
public final class ContactFragment extends Fragment {

	public static String POSITION_ID_KEY = "positionId";
	
	private View rootView;
	
	private ListView contactList;

	/**
	 * Static so the listeners and refreshWidgets can reach it. It is set in onCreateView() and must
	 * be set before any of them run.
	 */
	static FragmentActivity activity;
	/**
	 * Application object shared with the listeners. It holds the birthday list that the adapter
	 * displays and the id counter for hand-added contacts.
	 */
	GlobalData appData;

	/**
	 * Sort mode codes. sortMode holds one of them and starts as SORT_BY_DATE.
	 */
	static int SORT_BY_NAME = 0;
	static int SORT_BY_DATE = 1;
	static int SORT_BY_FAVORITE = 2;

	private View sortByNameView;
	private View sortByDateView;
	private View sortByFavoriteView;

	/**
	 * Created in onCreateView(). startSync() shows it and SyncReceiver dismisses it when the
	 * loader reports completion.
	 */
	ProgressDialog progressDialog;

	private ContactListAdapter adapter;
	
	private int sortMode = SORT_BY_DATE;

	/**
	 * Current filter text, lowercased by SearchTextWatcher. It stays null until the user types,
	 * and refreshList() treats null as no filter.
	 */
	String searchText = null;

	/**
	 * Because the receiver is registered in onResume() and unregistered in onPause(), a completion
	 * broadcast is handled only while the fragment is resumed.
	 */
	private BroadcastReceiver syncReceiver = new SyncReceiver(this);

	/**
	 * Asks both widget sizes to redraw. For each provider class it looks up the placed widget ids
	 * and broadcasts an update action that carries them under the extra key shown. It needs the
	 * static activity, which onCreateView() sets.
	 */
	public static void refreshWidgets() {

		AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(activity);
		int[] ids = widgetManager
				.getAppWidgetIds(new ComponentName(activity,
						BirthdayWidget4Provider.class));
		Intent updateIntent = new Intent();
		updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		updateIntent.putExtra("mywidgetproviderwidgetids", ids);
		activity.sendBroadcast(updateIntent);

		int[] ids2 = widgetManager
				.getAppWidgetIds(new ComponentName(activity,
						BirthdayWidget2Provider.class));
		Intent updateIntent2 = new Intent();
		updateIntent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		updateIntent2.putExtra("mywidgetproviderwidgetids", ids2);
		activity.sendBroadcast(updateIntent2);

	}

	/**
	 * Shows the progress dialog, then starts the loader. A failure while showing the dialog is
	 * swallowed so the loader still starts. The dialog stays up until SyncReceiver dismisses it.
	 */
	final void startSync() {
		try {
			progressDialog.setMessage("Sync your Google Contacts...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
		}

		new ContactLoader(activity).execute();
	}

	/**
	 * Stores the mode, highlights its indicator and resets the other two. Any mode other than name
	 * or date highlights the favorite indicator.
	 */
	void updateSortButtons(int mode) {

		sortMode = mode;

		if (mode == SORT_BY_NAME) {
			sortByNameView.setBackgroundResource(R.drawable.sort_selected);
			sortByDateView.setBackgroundResource(R.drawable.sort);
			sortByFavoriteView.setBackgroundResource(R.drawable.sort);
		} else if (mode == SORT_BY_DATE) {
			sortByNameView.setBackgroundResource(R.drawable.sort);
			sortByDateView.setBackgroundResource(R.drawable.sort_selected);
			sortByFavoriteView.setBackgroundResource(R.drawable.sort);
		} else {
			sortByNameView.setBackgroundResource(R.drawable.sort);
			sortByDateView.setBackgroundResource(R.drawable.sort);
			sortByFavoriteView.setBackgroundResource(R.drawable.sort_selected);

		}

	}

	/**
	 * Runs one query and appends one Birthday per row to appData, in cursor order, without
	 * clearing it first. This lets refreshList() chain several queries into one list. Columns are
	 * read by position 1 to 10, so the table must keep that column order.
	 */
	private void loadContacts(String selection) {

		Uri allContacts = ContactItemProvider.CONTENT_URI;
		ContentResolver cr = ContactFragment.activity.getContentResolver();

		Cursor itemCur = cr.query(allContacts, null, selection, null,
				null);

		if (itemCur.moveToFirst()) {
			do {
				String contactId, name, birthday, birthdayMonthDate, birthdayMonth, birthdayDate, phone, email;
				int isFavorite, isNotification;

				contactId = itemCur.getString(1);

				name = itemCur.getString(2);

				birthday = itemCur.getString(3);

				birthdayMonthDate = itemCur.getString(4);
				birthdayMonth = itemCur.getString(5);

				birthdayDate = itemCur.getString(6);

				phone = itemCur.getString(7);

				email = itemCur.getString(8);

				isFavorite = itemCur.getInt(9);
				isNotification = itemCur.getInt(10);

				Birthday contact = new Birthday();
				contact.setValues(contactId, name, birthday, birthdayMonthDate,
						birthdayMonth, birthdayDate, phone, email, isFavorite, isNotification);

				appData.addBirthday(contact);

			} while (itemCur.moveToNext());

		}
		itemCur.close();
	}

	/**
	 * Rebuilds the list for the current sortMode: it clears appData, builds a name LIKE filter,
	 * runs the queries and sets a new adapter over the result. With a null or empty search the
	 * pattern is '%%', which matches every non-null name.
	 */
	void refreshList(String searchPerson) {
		updateSortButtons(sortMode);

		appData.clearBirthdays();

		// if it has searchPerson, then filter out not match do not add it to
		// birthdays with name LIKE '[characters]' AND

		String beginWhereStatement = "name LIKE '%";
		// A search for o'neil produces name LIKE '%o''neil%' followed by a space.
		if (searchPerson != null && searchPerson.length() > 0) {
			// quotes are doubled so they stay inside the SQL string literal
			beginWhereStatement += searchPerson.replace("'", "''") + "%' ";

		} else {
			beginWhereStatement += "%' ";
		}

		// Calendar months are zero-based, hence the +1. Zero padding makes MM/dd strings compare
		// in calendar order: on March 5 the key is "03/05", "12/25" >= "03/05" is true, and
		// "01/10" < "03/05" is true.
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		String currentDate = String.format("%02d/%02d", currentMonth,
				currentDay);
		
		// The sort order is carried inside the selection text after a closing parenthesis, because
		// loadContacts() passes no sort argument. Date mode runs three queries in sequence. First
		// come birthdays from today to December 31, then January up to yesterday, so the list
		// wraps after December. Contacts without a birthday come last.
		if (sortMode == SORT_BY_NAME) {
			loadContacts(beginWhereStatement + ") ORDER BY ("
					+ "name");
		} else if (sortMode == SORT_BY_FAVORITE) {
			// isFavorite sorts ascending, the SQL default, so rows with lower flag values come
			// first.
			loadContacts(beginWhereStatement + ") ORDER BY ("
					+ "isFavorite");
		} else if (sortMode == SORT_BY_DATE) {

			// first load birthdays from today to the end of the year
			loadContacts(beginWhereStatement
					+ "AND birthday IS NOT NULL AND birthdayMonthDate >= '"
					+ currentDate + "') ORDER BY ("
					+ "birthdayMonthDate");

			// then load from January up to today
			loadContacts(beginWhereStatement
					+ "AND birthday IS NOT NULL AND birthdayMonthDate < '"
					+ currentDate + "') ORDER BY ("
					+ "birthdayMonthDate");

			// then load those with non birthday
			loadContacts(beginWhereStatement + "AND birthday IS NULL ");

		}
		// Each refresh builds a new adapter over the list that appData now holds.
		adapter = new ContactListAdapter(ContactFragment.activity,
				appData.getBirthdays());
		contactList.setAdapter(adapter);

	}


	/**
	 * Sets the static activity, appData and progress dialog before wiring the listeners, because
	 * those listeners and refreshList() read them. The list view and the sort indicator views are
	 * looked up here, so refreshList() works only after this method has run, as it does before
	 * onResume().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_contact, container, false);

		activity = (FragmentActivity) getActivity();

		// The cast throws ClassCastException unless the application object is a GlobalData.
		appData = (GlobalData) activity.getApplicationContext();

		progressDialog = new ProgressDialog(activity);

		final Button syncButton = (Button) rootView.findViewById(R.id.btnSync);
		syncButton.setOnClickListener(new SyncClickListener(this));

		final Button addContactButton = (Button) rootView
				.findViewById(R.id.btnAdd);
		addContactButton
				.setOnClickListener(new AddContactClickListener(this));

		final Button bulbButton = (Button) rootView.findViewById(R.id.btnBulb);
		bulbButton.setOnClickListener(new SyncOptionsClickListener(this));

		final EditText editSearchInput = (EditText) rootView
				.findViewById(R.id.editSearchInput);

		// this will watch every words user enter and refresh the list
		editSearchInput.addTextChangedListener(new SearchTextWatcher(this));

		final Button sortByNameButton = (Button) rootView
				.findViewById(R.id.btnTitleName);

		sortByNameButton.setOnClickListener(new SortByNameListener(this));

		final Button sortByDateButton = (Button) rootView
				.findViewById(R.id.btnTitleDate);
		sortByDateButton.setOnClickListener(new SortByDateListener(this));

		final Button sortByFavoriteButton = (Button) rootView
				.findViewById(R.id.btnTitleFavorite);
		sortByFavoriteButton
				.setOnClickListener(new SortByFavoriteListener(this));

		final Button clearButton = (Button) rootView
				.findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new ClearContactsListener(this));

		sortByNameView = rootView.findViewById(R.id.viewSortByName);
		sortByDateView = rootView.findViewById(R.id.viewSortByDate);
		sortByFavoriteView = rootView.findViewById(R.id.viewSortByFavorite);

	
		contactList = (ListView) rootView.findViewById(R.id.listView);

		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


    /**
     * Registers the receiver before any sync starts, so the completion broadcast of a sync begun
     * here is handled. It counts rows with a full query and starts a sync when there are none. It
     * then fills the list at once, and the list stays empty until SyncReceiver refreshes it after
     * the load.
     */
    @Override
    public void onResume() {
        super.onResume();

		// initialize synchronization broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(ContactLoader.loadCompleteAction);
		activity.registerReceiver(syncReceiver, filter);
    
		// if the database is empty, do sync again

		ContentResolver cr = activity.getContentResolver();

		Cursor itemCur = cr.query(ContactItemProvider.CONTENT_URI, null, null,
				null, null);
		int count = itemCur.getCount();
		itemCur.close();

		if (count == 0) {
			startSync();
		}
		
		refreshList(this.searchText);

    }
	
    /**
     * Pairs with the registration in onResume(); an unregistered receiver here would throw.
     */
    @Override
	 public void onPause() {
        activity.unregisterReceiver(syncReceiver);
        super.onPause();
      }

}
