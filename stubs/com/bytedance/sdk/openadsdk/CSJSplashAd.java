// Stands for the Pangle (CSJ) ad SDK's CSJSplashAd: a splash ad and the listener of its follow-up card.
package com.bytedance.sdk.openadsdk;

public interface CSJSplashAd {
    interface SplashCardListener {
        void onSplashCardReadyToShow(CSJSplashAd ad);

        void onSplashCardClick();

        void onSplashCardClose();
    }
}
