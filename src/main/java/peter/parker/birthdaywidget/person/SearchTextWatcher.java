/*
 * Refilters the contact list on every text change. The lowercased text is stored on the fragment
 * first, so later sorts and resumes keep the same filter.
 */
package peter.parker.birthdaywidget.person;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final ContactFragment fragment;

	SearchTextWatcher(ContactFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.searchText = s.toString().toLowerCase();
		fragment.refreshList(s.toString().toLowerCase());
	}
}
