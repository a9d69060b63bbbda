package app.render.pass;

/**
 * What a video open reports its result to. The loaders cast it back to the ErrorCallback that
 * implements it and call onResult.
 */
public interface OpenCallback {
}
