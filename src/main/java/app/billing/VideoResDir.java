/*
 * Creates video_res in the internal files directory and copies the video_res assets into it;
 * loading the class needs BaseApplication.appContext already set.
 */
package app.billing;

import app.asset.AssetUtils;
import com.velnoza.enhancefox.BaseApplication;

import java.io.File;

public class VideoResDir {

    public static final File videoResDir = new File(
            BaseApplication.appContext.getFilesDir(), "video_res");

    public static void createVideoResDir() {
        if (!videoResDir.exists()) {
            videoResDir.mkdirs();
        }

        AssetUtils.copyAssets("video_res", videoResDir.getPath(), false);
    }
}
