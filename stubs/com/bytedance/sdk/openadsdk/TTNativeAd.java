// Stands for the Pangle (CSJ) ad SDK's TTNativeAd: a self-rendered ad and the listener of its rendering.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}
