// Stands for the Pangle (CSJ) ad SDK's TTFeedAd: an ad for a feed.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
