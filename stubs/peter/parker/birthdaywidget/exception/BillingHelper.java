/*
 * Stand-in for the in-app billing client and store, which are not rebuilt here. Setup answers
 * success and the inventory query answers with what is owned: nothing (unpaid), unless a test's
 * own call to own() gives it an item.
 */
package peter.parker.birthdaywidget.exception;

import java.util.HashSet;
import java.util.Set;

public final class BillingHelper {
    private final Set<String> ownedSkus = new HashSet<>();

    /** For tests only: the store answers that the user owns this item. */
    public void own(String sku) {
        ownedSkus.add(sku);
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK),
                new Inventory(new HashSet<>(ownedSkus)));
    }
}
