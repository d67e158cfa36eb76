/*
 * Stand-in for the in-app billing client's result (the store is not rebuilt here): a response
 * code, 0 being success.
 */
package peter.parker.birthdaywidget.exception;

public final class BillingResult {
    public static final int OK = 0;
    public static final int ERROR = 6;

    private final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
