package com.velnoza.enhancefox.util;

import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

/**
 * Watches the model packs' downloads (AssetPackManager); startTime is when the last progress came,
 * which the delayed check (app.dispatch4.UiUpdateTask) compares with now.
 */
public abstract class AssetPackWatcher implements AssetPackStateUpdateListener {
    public long startTime;
}
