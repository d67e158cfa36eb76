/*
 * Click listener that reads the phone field from its PersonFragment only when clicked, so it dials
 * whatever number the fragment holds at that moment.
 */
package peter.parker.birthdaywidget.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PhoneClickListener implements View.OnClickListener {

	final PersonFragment fragment;

	PhoneClickListener(PersonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Opens the dialer with the person's number.
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.phone)));
	}
}
