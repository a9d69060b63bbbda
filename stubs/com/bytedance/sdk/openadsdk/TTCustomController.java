// Stands for the Pangle (CSJ) ad SDK's TTCustomController: the app's answers to what the SDK may read.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() {
        return true;
    }
}
