// Stands for Google Play's AssetPackManager (asset delivery): a plain stand-in, as there is no Play Store to download packs from here. No pack is installed; a fetch fails with API_NOT_AVAILABLE and a cancel is reported as canceled, through the registered listeners on the main thread.
package com.google.android.play.core.assetpacks;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssetPackManager {
    /** AssetPackErrorCode.API_NOT_AVAILABLE: the asset delivery service can't be reached. */
    public static final int API_NOT_AVAILABLE = -5;

    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    AssetPackManager() {
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    /** Each named pack, as not installed. */
    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        for (String name : packNames) {
            states.put(name, new AssetPackState(name, AssetPackStatus.NOT_INSTALLED, 0, 0, 0));
        }
        return Task.forResult(new AssetPackStates(0, states));
    }

    /** Asks for the packs; each fails, as there is nowhere to download them from. */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        return report(packNames, AssetPackStatus.FAILED, API_NOT_AVAILABLE);
    }

    public Task<AssetPackStates> cancel(List<String> packNames) {
        return report(packNames, AssetPackStatus.CANCELED, 0);
    }

    /** Nothing is installed, so there is nothing to remove. */
    public Task<Void> removePack(String packName) {
        return Task.forResult(null);
    }

    private Task<AssetPackStates> report(List<String> packNames, int status, int errorCode) {
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        for (String name : packNames) {
            AssetPackState state = new AssetPackState(name, status, errorCode, 0, 0);
            states.put(name, state);
            main.post(() -> {
                for (AssetPackStateUpdateListener l : listeners) l.onStateUpdate(state);
            });
        }
        return Task.forResult(new AssetPackStates(0, states));
    }
}
