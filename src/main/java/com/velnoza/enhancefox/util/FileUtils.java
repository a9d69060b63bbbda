/*
 * Gives FileUtil's helpers several alias names, builds unique temporary path prefixes, reads asset
 * text, and copies a video file into the MediaStore video collection.
 */
package com.velnoza.enhancefox.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Paths for temporary files, asset text, and copies into the gallery's videos.
 */
public class FileUtils {

    /**
     * A new unique path prefix in the temporary folder; callers add the ending.
     */
    public static String getTempPath() {
        // The result of mkdirs is ignored, so an existing folder is fine; the folder is created
        // before a caller writes into it.
        new File(FileUtil.tempDir).mkdirs();
        // The UUID is appended directly to tempDir with no separator added here, and each call
        // returns a different prefix.
        return FileUtil.tempDir + UUID.randomUUID();
    }

    /**
     * Like generateFileName and getCachePathPrefix, each call returns a new prefix, never a
     * repeated one.
     */
    public static String newFilePrefix() {
        return getTempPath();
    }

    public static String generateFileName() {
        return getTempPath();
    }

    public static String getCachePathPrefix() {
        return getTempPath();
    }

    public static boolean copyFile(String src, String dst) {
        return FileUtil.copyFile(src, dst);
    }

    public static boolean copyAsset(String assetPath, String dst) {
        return FileUtil.copyAsset(BaseApplication.appContext, assetPath, dst);
    }

    public static boolean moveFile(String src, String dst) {
        return FileUtil.moveFile(src, dst);
    }

    public static File createFile(String path) {
        return FileUtil.prepareFile(path);
    }

    public static boolean delete(String path) {
        return FileUtil.delete(path);
    }

    /**
     * deleteFile and the one-argument deleteDir both call the same FileUtil.delete as delete.
     */
    public static boolean deleteFile(String path) {
        return FileUtil.delete(path);
    }

    public static boolean deleteDir(String path) {
        return FileUtil.delete(path);
    }

    /**
     * deleteSelf removes the folder too; otherwise only what it holds goes.
     */
    public static boolean deleteDir(String path, boolean deleteSelf) {
        if (deleteSelf) {
            return FileUtil.delete(path);
        }
        FileUtil.clearDir(path);
        // Reports true whatever clearDir did.
        return true;
    }

    /**
     * The text of an asset file, or "" when it can't be read.
     */
    public static String readAssetText(String assetPath) {
        try {
            return FileUtil.readStreamToString(BaseApplication.appContext.getAssets().open(assetPath));
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset also yields "", so callers can't tell an empty file from a failed
            // read.
            return "";
        }
    }

    public static String readAssetString(String assetPath) {
        return readAssetText(assetPath);
    }

    public static String readText(String assetPath) {
        return readAssetText(assetPath);
    }

    /**
     * Adds a video row named fileName in relativeDir of the gallery and copies the file at path
     * into it; returns the row's uri, or null.
     */
    public static Uri insertVideoUri(Context context, String path, String relativeDir, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH is set only on Android 10 (Q) and later; on older versions relativeDir is
        // not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, relativeDir);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        // Try-with-resources closes both streams; a missing source file throws
        // FileNotFoundException, an IOException, so it lands in the catch below.
        try (InputStream is = new FileInputStream(path);
             OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            if (os == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the row inserted above so a half-written entry does not stay in the gallery.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }

    /**
     * Alias of insertVideoUri with the same arguments and result.
     */
    public static Uri saveVideoToAlbum(Context context, String path, String relativeDir, String fileName) {
        return insertVideoUri(context, path, relativeDir, fileName);
    }
}
