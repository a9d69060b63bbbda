/*
 * Runnable queued by AssetPackManager that acts on one asset pack off the caller's thread: type 0
 * fetches it, type 1 cancels it, and any other type only shows the pack name in a short toast.
 * Both pack actions create the shared manager first when it is still null.
 */
package com.velnoza.enhancefox.util;

import android.widget.Toast;

import java.util.Collections;

public final class AssetPackTask implements Runnable {
    public final int type;
    public final String packName;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                String packName = this.packName;
                try {
                    // A NullPointerException thrown while initializing, or from fetch if the
                    // manager is still null afterwards, is printed and the task ends without
                    // further action.
                    if (AssetPackManager.packManager == null) {
                        try {
                            AssetPackManager.initPackManager();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    AssetPackManager.packManager.fetch(Collections.singletonList(packName));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                String packName1 = this.packName;

                if (AssetPackManager.packManager == null) {
                    try {
                        AssetPackManager.initPackManager();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                AssetPackManager.packManager.cancel(Collections.singletonList(packName1));

                break;
            default:
                ToastUtil.showToastWithDuration(this.packName, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Both branches store the pack name as given; type alone selects the action in run.
     */
    public AssetPackTask(String packName, int type) {
        this.type = type;
        if (type != 1) {
            this.packName = packName;
        } else {
            this.packName = packName;
        }

    }
}
