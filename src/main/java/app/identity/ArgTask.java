package app.identity;

/**
 * Makes its value once, from the arguments of the first get; later gets return that value.
 */
public abstract class ArgTask<T> {
    private volatile T value;

    public abstract T create(Object... args);

    public final T get(Object... args) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create(args);
                }
            }
        }
        return value;
    }
}
