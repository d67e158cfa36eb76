/*
 * Inflates the Support tab's layout and passes it to the shared PurchaseHandler, which shows
 * either the offer or the thanks text for the current user.
 */
package peter.parker.birthdaywidget.d;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import peter.parker.birthdaywidget.MainFragmentsActivity;
import peter.parker.birthdaywidget.R;

/**
 * The Support tab: shows what the purchase handler decides for this user.
 */
public final class SupportFragment extends Fragment {
    public static final String SKU_COFFEE = "coffee";
    public static final String SKU_BEER = "beer";
    public static final String SKU_WINE = "wine";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support_tab, container, false);
        // Relies on MainFragmentsActivity.onCreate having created purchaseHandler. The handler
        // applies its current free-user state to this view at once.
        MainFragmentsActivity.purchaseHandler.setSupportView(view);
        return view;
    }
}
