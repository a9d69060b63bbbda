/*
 * Wraps a BannerAdHandler as the load callback that BannerAdHandler.load passes to
 * BannerAdListener.
 */
package ad.banner;

import ads.banner.BannerAdLoader;

public class BannerHandlerRef implements BannerAdLoader.AdLoadCallback {
    public final BannerAdHandler handler;

    public BannerHandlerRef(BannerAdHandler h) {
        handler = h;
    }
}
