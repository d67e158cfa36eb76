package peter.parker.birthdaywidget;

import peter.parker.birthdaywidget.exception.BillingResult;
import peter.parker.birthdaywidget.exception.SetupFinishedListener;

/**
 * After billing setup, queries owned purchases through the activity's inventory listener.
 */
final class BillingSetupListener implements SetupFinishedListener {
    final MainFragmentsActivity activity;

    BillingSetupListener(MainFragmentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        // Without a successful setup, no inventory query is made.
        if (!billingResult.isSuccess()) {
            return;
        }

        activity.billingHelper.queryInventoryAsync(activity.inventoryListener); // IAB is fully set up. Now, let's get an inventory of stuff we own.
    }
}
