package app.dialog4;

/**
 * Type of the main screen's buttonBinder field, which the screen declares and does not use.
 */
public class ButtonBinder {
}
