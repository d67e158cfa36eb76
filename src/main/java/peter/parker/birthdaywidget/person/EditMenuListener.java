/*
 * Opens the popup_edit menu, anchored to the edit button, on each click, and sends the chosen item
 * to an EditMenuItemListener.
 */
package peter.parker.birthdaywidget.person;

import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import peter.parker.birthdaywidget.R;

final class EditMenuListener implements View.OnClickListener {

	final PersonFragment fragment;
	
	private final Button button;
	
	EditMenuListener(PersonFragment fragment, Button button) {
		this.fragment = fragment;
		this.button = button;
	}
	
	@Override
	public final void onClick(View view) {
		PopupMenu popup = new PopupMenu(PersonFragment.activity, button);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_edit, popup.getMenu());
		// A new item listener is made per click, and it reaches the fragment through this
		// listener's fragment field.
		popup.setOnMenuItemClickListener(new EditMenuItemListener(this));
		popup.show();
	}
}
