/*
 * Opens files from the app's packaged assets through a single shared instance. That instance is
 * created when the class loads, using the application context held in CommonUtils.appContext.
 * Paths may be given either plainly or as android_asset URLs.
 */
package app.export2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.HashMap;

import app.util3.CommonUtils;

public class AssetLoader {
    /**
     * This is read once, when the class initialises, so CommonUtils.appContext must already be set
     * before AssetLoader is first used.
     */
    public static final Context context = CommonUtils.appContext;
    public static final AssetLoader instance = new AssetLoader();

    public AssetManager assetManager;

    public AssetLoader() {
        assetManager = context.getAssets();
        new HashMap<>();
    }

    public AssetFileDescriptor openAssetFd(String path) {
        try {
            if (path.startsWith("file:///android_asset/")) {
                path = path.substring("file:///android_asset/".length());
            }
            return assetManager.openFd(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
