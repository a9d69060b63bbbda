/*
 * Runs on a worker thread to fill FaceAnimManager's shared list and copy each template's zip asset
 * into its folder. Mode 0 only copies assets for the list that is already cached. Any other mode
 * reloads the list from JSON first.
 */
package app.task3;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.util.MediaUtil;

import java.io.File;
import java.util.List;

import app.callback4.ResultCallback;

public final class FaceAnimTask implements Runnable {

    public final int mode;
    public final ResultCallback callback;

    public FaceAnimTask(ResultCallback callback, int mode) {
        super();
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 assumes faceAnims is already loaded; loadFaceAnims only schedules it when
                // the cache is non-null.
                for (FaceAnim temp : FaceAnimManager.faceAnims) {
                    JsonFileUtil.copyAssetToFile(temp.getAssetZipPath(), temp.getFileDir());
                }
                callback.onResult(FaceAnimManager.faceAnims);
                break;
            default:
                // An external copy of the file is preferred; if it is missing or unreadable, the
                // bundled asset is used.
                FaceAnimManager.faceAnims = JsonFileUtil.readEntityWithFallback(MediaUtil.externalDir + File.separator,
                        "faceAnim/json/faceAnimCnZh.json", new FaceAnimListType());
                if (FaceAnimManager.faceAnims != null
                        && (!new File(FaceAnimManager.templatesDir).exists() || FaceAnimManager.isUpdating)) {
                    for (FaceAnim temp : FaceAnimManager.faceAnims) {
                        JsonFileUtil.copyAssetToFile(temp.getAssetZipPath(), temp.getFileDir());
                    }
                }
                List<FaceAnim> faceAnims = FaceAnimManager.faceAnims;
                if (faceAnims != null) {
                    callback.onResult(faceAnims);
                }
                // The update flag is cleared even when loading fails, and in that case the
                // callback is not invoked.
                FaceAnimManager.isUpdating = false;
                break;
        }
    }
}
