/*
 * Switches the fragment to next-birthday order and reloads the list with the current search text.
 */
package peter.parker.birthdaywidget.person;

import android.view.View;

final class SortByDateListener implements View.OnClickListener {
	final ContactFragment fragment;

	SortByDateListener(ContactFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.updateSortButtons(ContactFragment.SORT_BY_DATE);
		fragment.refreshList(fragment.searchText);
	}
}
