/*
 * Adapts an ExpressAdInteractionListener to the Bridge interface by turning integer codes into
 * listener calls: 151101 is click, 151102 is show, 151103 is render failure and 151104 is render
 * success. Arguments are read from the ValueSet by position. Unknown codes and a null listener
 * both make call a no-op returning null. values() always returns the empty set assigned in the
 * constructor.
 */
package com.bytedance.sdk.openadsdk.t.z.z.z;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import valueset.ValueSetBuilder;

public class x_2 implements Bridge {

    private final TTNativeExpressAd.ExpressAdInteractionListener x;
    private ValueSet z;

    public x_2(TTNativeExpressAd.ExpressAdInteractionListener interactionListener) {
        this.x = interactionListener;
        this.z = ValueSetBuilder.EMPTY_VALUES;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (x == null) {
            return null;
        }
        // The codes share the 1511xx prefix and differ in the last digit. A code such as 151105
        // matches no case and falls through to return null without touching the listener.
        switch (i) {
            case 151101:
                // arg1 = view
                View view = valueSet.objectValue(0, View.class);
                // arg2 = type
                int type = valueSet.intValue(1);
                x.onAdClicked(view, type);
                break;
            case 151102:
                // arg1 = view
                View view2 = valueSet.objectValue(0, View.class);
                // arg2 = type
                int type2 = valueSet.intValue(1);
                x.onAdShow(view2, type2);
                break;
            // Here the message is read from index 1 and the code from index 2, the reverse of the
            // loaders' error payloads, where the code is at index 0.
            case 151103:
                // arg1 = view
                View view3 = valueSet.objectValue(0, View.class);
                // arg2 = msg
                String message = valueSet.objectValue(1, String.class);
                // arg3 = code
                int code = valueSet.intValue(2);
                x.onRenderFail(view3, message, code);
                break;
            case 151104:
                // arg1 = view
                View view4 = valueSet.objectValue(0, View.class);
                // arg2 = width
                float width = valueSet.floatValue(1);
                // arg3 = height
                float height = valueSet.floatValue(2);
                // This callback takes only view, width and height. No express-render flag is read,
                // unlike the 142101 render callback.
                x.onRenderSuccess(view4, width, height);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.z;
    }
}
