package app.settings;

/**
 * Listener of the beauty image drawer. A successful load first reports the new viewport
 * (onLoadStart, after the drawer applied the fitted size), then every load attempt reports its
 * result (onLoadFinished). kind tells the screens' listeners apart.
 */
public abstract class AnimationFactory {
    public final int kind;

    public AnimationFactory(int kind) {
        this.kind = kind;
    }

    public void onLoadStart() {
        onViewportChanged();
    }

    public void onLoadFinished(boolean success) {
        onImageLoaded(success);
    }

    public abstract void onImageLoaded(boolean reloadScene);

    public abstract void onViewportChanged();
}
