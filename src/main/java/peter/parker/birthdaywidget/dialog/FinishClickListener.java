/*
 * Click handler that closes the birthday dialog it was built with, whatever view was clicked.
 */
package peter.parker.birthdaywidget.dialog;

import android.view.View;

final class FinishClickListener
	implements android.view.View.OnClickListener
{

	@Override
	public final void onClick(View view)
	{
		mDlg.finish();
	}

	FinishClickListener(TimesUpDialog timesupdialog)
	{
		mDlg = timesupdialog;
	}

	final TimesUpDialog mDlg;
}
