/*
 * Manages face-animation templates through static state shared with FaceAnimTask, without locking.
 * fetchFaceAnimIfNewer downloads the JSON list when the server version is newer than the stored
 * one. loadFaceAnims serves the cached list, or schedules a FaceAnimTask on ThreadUtil.scheduler
 * to load it and unpack the template assets. loadModelBytes reads model files from assets through
 * EncryptShaderUtil.
 */
package app.task3;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.util.List;

import app.callback4.ResultCallback;
import app.gfx.RenderUtils;
import app.panel.CallbackHandler;
import util.thread.ThreadUtil;

public class FaceAnimManager {

    public static final String faceAnimDir =
            MediaUtil.externalDir + File.separator + "faceAnim";

    /**
     * This ends with a slash, so a path can be appended to it directly.
     */
    public static final String templatesDir =
            faceAnimDir + File.separator + "templates/";

    public static List<FaceAnim> faceAnims;

    public static boolean isUpdating = false;

    public static void fetchFaceAnimIfNewer(int faceAnimVerServer, int langType) {
        String versionKey;
        String jsonUrl;
        // langType 1 selects the CnZh version key and JSON file; any other value uses the default
        // pair.
        if (langType == 1) {
            versionKey = "VersionCnZh";
            jsonUrl = "faceAnim/json/faceAnimCnZh.json";
        } else {
            versionKey = "Version";
            jsonUrl = "faceAnim/json/faceAnim.json";
        }
        // A missing stored version counts as 0, so any positive server version triggers the
        // request.
        if (faceAnimVerServer > SpUtil.getInt2(versionKey, 0)) {
            TypeReference typeReference = new TypeReference<List<FaceAnim>>() {
            };
            CallbackHandler callbackHandler = new CallbackHandler(jsonUrl);
            FaceAnimCallback callback = new FaceAnimCallback(callbackHandler);
            HttpUtil.get(RenderUtils.getResourceUrl(jsonUrl), typeReference, callback);
            // The server version is stored as soon as the request is issued, not when it
            // completes.
            SpUtil.putInt2(versionKey, faceAnimVerServer);
        }
    }

    public static void loadFaceAnims(ResultCallback<List<FaceAnim>> callback) {
        // The list is loaded in the background when there is no cache or an update is flagged, and
        // the callback fires from the task.
        if (faceAnims == null || isUpdating) {
            ThreadUtil.scheduler.execute(new FaceAnimTask(callback, 1));
            return;
        }
        // If the template folder is missing, the callback fires here with the cached list and
        // again once mode 0 finishes copying.
        if (!new File(templatesDir).exists()) {
            ThreadUtil.scheduler.execute(new FaceAnimTask(callback, 0));
        }
        callback.onResult(faceAnims);
    }

    /**
     * Both branches read the same path and differ only in the flag passed to getBinFromAsset.
     */
    public static byte[] loadModelBytes(String assetName, boolean isRelease) {
        String modelPath = "faceAnim/models/" + assetName;
        if (isRelease)
            return EncryptShaderUtil.instance.getBinFromAsset(modelPath, true);
        return EncryptShaderUtil.instance.getBinFromAsset(modelPath, false);
    }
}
