/*
 * Opens an email chooser addressed to the shown person's email, taken from the copy that
 * refreshViews() keeps in the fragment. When templates are on, the stored title and body become
 * the subject and text.
 */
package peter.parker.birthdaywidget.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EmailClickListener implements View.OnClickListener {

	final PersonFragment fragment;
	
	EmailClickListener(PersonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		String mailTitle = fragment.globalData.getMailTitle();
		String mailContent = fragment.globalData.getMailContent();
		// fromParts puts the address in the mailto URI as its scheme-specific part.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", fragment.email, null));
        // Each extra needs both the template switch and a non-null value, so otherwise that part
        // of the mail starts blank.
        if (fragment.globalData.isUseTemplate() && mailTitle != null) intent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
        if (fragment.globalData.isUseTemplate() && mailContent != null) intent.putExtra(Intent.EXTRA_TEXT, mailContent);
        fragment.startActivity(Intent.createChooser(intent, "Send email..."));
	}
}
