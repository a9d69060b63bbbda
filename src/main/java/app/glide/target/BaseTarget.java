/*
 * Deprecated abstract Target whose only addition is an empty onDestroy.
 */
package app.glide.target;

@Deprecated
public abstract class BaseTarget<Z> implements Target<Z> {
    @Override
    public void onDestroy() {
    }
}
