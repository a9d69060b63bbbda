// Stands for Google Play's AssetPackStateUpdateListener (asset delivery): told of each change in a pack's state.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
