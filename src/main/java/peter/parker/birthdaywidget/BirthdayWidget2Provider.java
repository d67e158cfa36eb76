package peter.parker.birthdaywidget;

/**
 * The same widget in its smaller size, drawn for its own component.
 */
public final class BirthdayWidget2Provider extends BirthdayWidget4Provider {
}
