package function;

/**
 * Takes a result once it is ready.
 */
public interface ResultCallback<T> {
    void accept(T result);
}
