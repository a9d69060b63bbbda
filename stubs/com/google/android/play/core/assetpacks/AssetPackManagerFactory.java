// Stands for Google Play's AssetPackManagerFactory (asset delivery): hands out the one stand-in AssetPackManager.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static AssetPackManager instance;

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) instance = new AssetPackManager();
        return instance;
    }
}
