/*
 * Click handler that opens the app's main activity from the birthday dialog. It then finishes the
 * dialog so that only the main screen stays on the back stack.
 */
package peter.parker.birthdaywidget.dialog;

import android.content.Intent;
import android.view.View;

final class MainPageClickListener
	implements android.view.View.OnClickListener
{

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(mDlg, peter.parker.birthdaywidget.MainFragmentsActivity.class);
		mDlg.startActivity(intent);
		mDlg.finish();
	}

	MainPageClickListener(TimesUpDialog timesupdialog)
	{
		mDlg = timesupdialog;
	}

	final TimesUpDialog mDlg;
}
