// Stands for the Pangle (CSJ) ad SDK's TTAdDislike: the listener of the "not interested" menu.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
