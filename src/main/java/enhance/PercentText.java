package enhance;

/**
 * The text of a progress percentage, left open for more text after it.
 */
public final class PercentText {

    public static StringBuilder of(int percent) {
        return new StringBuilder().append(percent).append('%');
    }
}
