/*
 * Stand-in for the in-app billing client's inventory callback.
 */
package peter.parker.birthdaywidget.exception;

public interface QueryInventoryListener {
    void onQueryInventoryFinished(BillingResult billingResult, Inventory inventory);
}
