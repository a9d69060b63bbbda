/*
 * Passes the play-again condition result across a Bridge: a null bridge is replaced by
 * ValueSetBuilder.EMPTY_BRIDGE, and onConditionReturn puts the Bundle at index 0 and sends code
 * 123101, expecting no result.
 */
package com.bytedance.sdk.openadsdk.s.z.z.z.z;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import valueset.ValueSetBuilder;

public class z_2 implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {

    private final Bridge z;

    public z_2(Bridge bridge) {
        this.z = bridge == null ? ValueSetBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public void onConditionReturn(Bundle bundle) {
        ValueSetBuilder builder = ValueSetBuilder.create(1);
        builder.entries.put(0, bundle);
        z.call(123101, builder.build(), Void.class);
    }

}
