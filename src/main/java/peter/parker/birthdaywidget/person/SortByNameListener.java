/*
 * Switches the fragment to name order and reloads the list, keeping the current search text
 * applied.
 */
package peter.parker.birthdaywidget.person;

import android.view.View;

final class SortByNameListener implements View.OnClickListener {
	final ContactFragment fragment;

	SortByNameListener(ContactFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.updateSortButtons(ContactFragment.SORT_BY_NAME);
		fragment.refreshList(fragment.searchText);
	}
}
