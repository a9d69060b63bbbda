/*
 * Reads JSON entities through Jackson, preferring a file on external storage and falling back to
 * the bundled asset. It also copies assets to files, unzips archives in place, and writes text
 * files. Most failures are reported by returning null or false rather than by throwing.
 */
package app.task3;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.AssetUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import annotation.ExposedApi;

public class JsonFileUtil {

    @Nullable
    public static <T> T readEntity(String relativePath, TypeReference<T> typeReference) {
        try {
            String jsonStr = FileUtil.readStreamToString(AssetUtils.instance.openAsset(relativePath));
            return JsonUtil.readValue(jsonStr, typeReference);
        } catch (IOException e) {
            Log.e("ConfigUtil", "getEntity: " + relativePath + " ", e);
        }
        return null;
    }

    @Nullable
    public static <T> T readEntityWithFallback(String dirPath, String relativePath, TypeReference<T> typeReference) {
        try {
            File file = new File(dirPath + relativePath);
            if (!file.exists()) {
                return readEntity(relativePath, typeReference);
            }
            String jsonStr = FileUtil.readFileToString(file.getAbsolutePath());
            T entity = JsonUtil.readValue(jsonStr, typeReference);
            // A file that parses to null also falls back to the asset, so a bad external copy
            // never hides the bundled one.
            if (entity != null) {
                return entity;
            }
            return readEntity(relativePath, typeReference);
        } catch (IOException e) {
            return readEntity(relativePath, typeReference);
        }
    }

    @WorkerThread
    @ExposedApi
    public static boolean copyAssetToFile(String assetPath, String targetFolder) {
        InputStream is = null;
        boolean ret = false;
        try {
            is = BaseApplication.appContext.getAssets().open(assetPath);
            // Returns false if the asset cannot be opened or copied. The stream is closed in every
            // case.
            ret = FileUtil.copyStreamToFile(is, targetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    @WorkerThread
    @ExposedApi
    public static boolean unzipAndDelete(String zipPath) {
        boolean ret = false;
        File file = new File(zipPath);
        if (file.exists()) {
            // The archive is extracted beside itself and then deleted whether or not extraction
            // succeeded; a missing file returns false.
            ret = FileUtil.unzip(file.getAbsolutePath(), file.getParent());
            FileUtil.delete(file);
        }
        return ret;
    }

    public static void writeTextFile(String targetFolder, String filePath, String text) {
        FileUtil.writeString(text, targetFolder + filePath);
    }


}
