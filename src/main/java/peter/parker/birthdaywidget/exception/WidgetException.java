/*
 * Checked exception type for widget errors, carrying an optional message.
 */
package peter.parker.birthdaywidget.exception;

public final class WidgetException extends Exception {
    public WidgetException() {}
    public WidgetException(String message)
    {
        super(message);
    }
}
