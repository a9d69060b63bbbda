/*
 * Returns a new StringBuilder already holding the decimal text of value.
 */
package app.callback3;

public final class StringBuilders {
    public static StringBuilder buildIntString(int value) {
        return new StringBuilder().append(value);
    }
}
