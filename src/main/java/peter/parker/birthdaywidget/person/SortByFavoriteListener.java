/*
 * Switches the fragment to favorite-flag order and reloads the list, keeping the current search
 * text applied.
 */
package peter.parker.birthdaywidget.person;

import android.view.View;

final class SortByFavoriteListener implements View.OnClickListener {
	final ContactFragment fragment;

	SortByFavoriteListener(ContactFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.updateSortButtons(ContactFragment.SORT_BY_FAVORITE);
		fragment.refreshList(fragment.searchText);
	}
}
