package peter.parker.birthdaywidget.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import peter.parker.birthdaywidget.alarm.AlarmScheduler;
import peter.parker.birthdaywidget.alarm.ContactLoader;

/**
 * Runs the post-sync steps when the loader broadcasts completion. An exception skips the steps
 * after it; its stack trace is printed.
 */
final class SyncReceiver extends BroadcastReceiver {
	final ContactFragment fragment;

	SyncReceiver(ContactFragment aFragment) {
		super();

		fragment = aFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ContactLoader.loadCompleteAction)) {
			try {
				fragment.progressDialog.dismiss();

				new AlarmScheduler(ContactFragment.activity).execute();
			
				fragment.refreshList(fragment.searchText);

				ContactFragment.refreshWidgets();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
