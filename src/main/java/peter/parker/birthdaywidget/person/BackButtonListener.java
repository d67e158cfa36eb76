/*
 * Sends a click on the person screen's back button to onBackPressed() of the activity in
 * PersonFragment's static field.
 */
package peter.parker.birthdaywidget.person;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {

	final PersonFragment fragment;
	
	BackButtonListener(PersonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {		
		PersonFragment.activity.onBackPressed();
	}
}
