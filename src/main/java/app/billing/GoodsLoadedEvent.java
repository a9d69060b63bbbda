package app.billing;

/**
 * Posted once the store's goods prices have been read and cached.
 */
public class GoodsLoadedEvent {
}
