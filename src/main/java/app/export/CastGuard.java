/*
 * Throws ClassCastException for any non-null value; null returns without effect.
 */
package app.export;

public final class CastGuard {
    public static void ensureNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
