package peter.parker.birthdaywidget.d;

import android.view.View;

import peter.parker.birthdaywidget.R;

/**
 * Decides what the Support tab shows: the offer of coffee, beer and wine to a free user, thanks
 * to a supporter.
 */
public final class PurchaseHandler {
    private boolean freeUser = true;
    private View supportView;

    public void setFreeUser(boolean isFreeUser) {
        freeUser = isFreeUser;
        show();
    }

    void setSupportView(View view) {
        supportView = view;
        show();
    }

    private void show() {
        if (supportView != null) {
            supportView.findViewById(R.id.txtOffer).setVisibility(freeUser ? View.VISIBLE : View.GONE);
            supportView.findViewById(R.id.txtThanks).setVisibility(freeUser ? View.GONE : View.VISIBLE);
        }
    }
}
