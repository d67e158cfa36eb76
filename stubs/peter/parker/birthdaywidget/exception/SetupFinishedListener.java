/*
 * Stand-in for the in-app billing client's setup callback.
 */
package peter.parker.birthdaywidget.exception;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult billingResult);
}
