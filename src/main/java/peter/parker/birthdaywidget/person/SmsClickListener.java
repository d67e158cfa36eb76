/*
 * Opens an SMS compose screen for the person's phone through an ACTION_SENDTO smsto: URI. It adds
 * the stored SMS template as sms_body when templates are enabled and a template exists.
 */
package peter.parker.birthdaywidget.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SmsClickListener implements View.OnClickListener {

	final PersonFragment fragment;
	
	SmsClickListener(PersonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {	
		String smsContent = fragment.globalData.getSmsContent();

		// Uses the phone copy that refreshViews() renews, not the person object.
		String uriString = "smsto:" + fragment.phone;
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
        if (fragment.globalData.isUseTemplate() && smsContent != null) smsIntent.putExtra("sms_body", smsContent);
        smsIntent.putExtra("compose_mode", true);
        fragment.startActivity(smsIntent);
	}
}
