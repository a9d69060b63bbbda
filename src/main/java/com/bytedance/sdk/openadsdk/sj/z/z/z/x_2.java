/*
 * Adapts an ExpressRenderListener to the Bridge interface. Code 142101 is decoded into a view,
 * width, height and express flag at indices 0 to 3 and forwarded to onRenderSuccess. Every other
 * code, and every call made while the listener is null, does nothing and returns null.
 */
package com.bytedance.sdk.openadsdk.sj.z.z.z;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import valueset.ValueSetBuilder;

public class x_2 implements Bridge {

    private final TTNativeAd.ExpressRenderListener x;
    /**
     * Assigned only in the constructor within this class; values() hands it out unchanged.
     */
    private ValueSet z;

    public x_2(TTNativeAd.ExpressRenderListener renderListener) {
        this.x = renderListener;
        this.z = ValueSetBuilder.EMPTY_VALUES;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (x == null) {
            return null;
        }
        if (i == 142101) {
            // arg1 = view
            View view = valueSet.objectValue(0, View.class);
            // arg2 = width
            float width = valueSet.floatValue(1);
            // arg3 = height
            float height = valueSet.floatValue(2);
            // arg4 = isExpressRender
            boolean isExpressRender = valueSet.booleanValue(3);
            x.onRenderSuccess(view, width, height, isExpressRender);
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.z;
    }
}
