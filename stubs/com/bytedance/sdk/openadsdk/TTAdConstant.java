// Stands for the Pangle (CSJ) ad SDK's TTAdConstant: the scene names an ad is shown in.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS, CUSTOMIZE_SCENES
    }
}
