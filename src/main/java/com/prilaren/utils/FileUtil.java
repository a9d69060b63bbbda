/*
 * Static helpers over java.io and the MediaStore, where many public methods are aliases for a few
 * workers: prepareFile creates targets, readStreamToString reads, copyStreamToFile copies bytes
 * and delete removes recursively. Byte copies, including each unzipped entry, end in
 * copyStreamToFile, which first replaces the destination through prepareFile. Gallery saves go
 * through writeToAlbum, which inserts a MediaStore row and then streams either a bitmap or raw
 * bytes into it.
 */
package com.prilaren.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.velnoza.enhancefox.BaseApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: reading and writing text, copying, moving, deleting, zipping and saving to the
 * gallery. Paths that are null or missing are skipped; failures return false or null.
 */
public class FileUtil {
    /**
     * Evaluated once when the class loads, so BaseApplication.appContext must be set before any
     * FileUtil method runs; the .temp folder itself is not created here.
     */
    public static final String tempDir = BaseApplication.appContext.getExternalFilesDir(".cache") + "/.temp/";

    public static String getBasePath() {
        return BaseApplication.appContext.getExternalFilesDir(null) + File.separator;
    }

    /**
     * A fresh random name on every call; nothing is created on disk, and the folder may not exist
     * until prepareFile or writeString makes its parents.
     */
    public static String generateTempPath() {
        return tempDir + UUID.randomUUID() + ".png";
    }

    /**
     * Makes the parent folders of path and an empty file there, replacing an old one.
     */
    public static File prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Deleting first drops old contents; File.delete removes a folder only when it is empty.
        if (file.exists()) {
            file.delete();
        }
        try {
            // A failure is only printed and the File is returned anyway, so callers find the
            // problem when they open it for writing.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Same as prepareFile: despite the name, an existing file at path is wiped.
     */
    public static File getFile(String path) {
        return prepareFile(path);
    }

    public static File createFile(String path) {
        return prepareFile(path);
    }

    // ---- reading

    public static String readStreamToString(InputStream is) throws IOException {
        // Buffers the whole stream in memory in 8 KB chunks and decodes it as UTF-8; the stream is
        // closed in finally even when a read throws, so callers hand it over.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            is.close();
        }
    }

    public static String readString(InputStream is) throws IOException {
        return readStreamToString(is);
    }

    public static String readText(InputStream is) throws IOException {
        return readStreamToString(is);
    }

    public static String readAsString(InputStream is) throws IOException {
        return readStreamToString(is);
    }

    /**
     * The file's text, or null when it is missing or can't be read.
     */
    public static String readString(String path) {
        // isFile also rejects folders, giving null instead of letting the open throw.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return readStreamToString(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFile(String path) {
        return readString(path);
    }

    public static String readFileToString(String path) {
        return readString(path);
    }

    // ---- writing

    public static boolean writeString(String text, String path) {
        // Overwrites any existing file in full; if making the parent folders fails, the open below
        // throws and the result is false.
        if (text == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeStringToFile(String text, String path) {
        return writeString(text, path);
    }

    public static boolean writeFile(String text, String path) {
        return writeString(text, path);
    }

    public static boolean copyStreamToFile(InputStream is, String path) {
        // The destination is emptied through prepareFile before copying; the input stream stays
        // open for the caller, and a failed copy leaves a partial file.
        File file = prepareFile(path);
        try (OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---- copying and moving

    public static boolean copyFile(File src, File dst) {
        // A folder or missing src gives false without touching dst.
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        try (InputStream is = new FileInputStream(src)) {
            return copyStreamToFile(is, dst.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(String src, String dst) {
        // Checked here because new File(null) would throw.
        if (src == null || dst == null) {
            return false;
        }
        return copyFile(new File(src), new File(dst));
    }

    public static boolean copyAsset(Context context, String assetPath, String dst) {
        try (InputStream is = context.getAssets().open(assetPath)) {
            return copyStreamToFile(is, dst);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyDir(String src, String dst) {
        File from = new File(src);
        if (!from.isDirectory()) {
            return false;
        }
        new File(dst).mkdirs();
        boolean ok = true;
        File[] files = from.listFiles();
        if (files != null) {
            for (File f : files) {
                String to = dst + File.separator + f.getName();
                // ok &= keeps the loop going after a failure: with three children where the second
                // fails, all three are still tried and the result is false.
                ok &= f.isDirectory() ? copyDir(f.getAbsolutePath(), to) : copyFile(f, new File(to));
            }
        }
        return ok;
    }

    public static boolean moveFile(String src, String dst) {
        if (src == null || dst == null || !new File(src).exists()) {
            return false;
        }
        File to = new File(dst);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        // renameTo fails across storage volumes; the fallback deletes src only if the copy
        // succeeded, so a failed copy leaves the source in place.
        if (new File(src).renameTo(to)) {
            return true;
        }
        return copyFile(src, dst) && delete(src);
    }

    public static boolean moveDir(String src, String dst) {
        if (src == null || dst == null || !new File(src).isDirectory()) {
            return false;
        }
        // Unlike moveFile, no parent of dst is made before the rename; copyDir makes dst itself in
        // the fallback.
        if (new File(src).renameTo(new File(dst))) {
            return true;
        }
        return copyDir(src, dst) && delete(src);
    }

    // ---- deleting

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only folders recurse; children go first
        // because File.delete fails on a non-empty folder.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        // Only this top-level result is returned; a child that could not be removed makes it false
        // because the folder stays non-empty.
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * These aliases all delete recursively, so deleteFile also removes a folder.
     */
    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(String path) {
        return delete(path);
    }

    /**
     * Also swallows runtime exceptions such as a SecurityException.
     */
    public static void deleteQuietly(String path) {
        try {
            delete(path);
        } catch (Exception ignored) {
        }
    }

    /**
     * Empties the folder and keeps it.
     */
    public static void clearDir(String path) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    // ---- zip

    public static boolean zipFiles(List<String> paths, String zipPath) {
        // Called for its parent-folder creation; the stream opened next truncates the file anyway.
        prepareFile(zipPath);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buf = new byte[8192];
            for (String path : paths) {
                File file = new File(path);
                // Non-files are skipped silently, and the result can still be true.
                if (!file.isFile()) {
                    continue;
                }
                // Entries use the bare file name, so two paths ending in the same name give a
                // duplicate entry, ZipOutputStream throws ZipException and the result is false.
                zos.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        zos.write(buf, 0, len);
                    }
                }
                zos.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unpacks the zip into dirPath; entries that would land outside it are refused.
     */
    public static boolean unzip(String zipPath, String dirPath) {
        File dir = new File(dirPath);
        dir.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator makes the prefix test exact: with dir /a/out, entry ../out2/x
            // resolves to /a/out2/x, which starts with /a/out but not /a/out/, so it is refused.
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    // Refusing stops here; files already unpacked stay in dirPath.
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else if (!copyStreamToFile(new NonClosingStream(zis), out.getAbsolutePath())) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static class NonClosingStream extends java.io.FilterInputStream {
        NonClosingStream(InputStream in) {
            super(in);
        }

        @Override
        public void close() {
        }
    }

    // ---- gallery

    /**
     * Copies the file into the gallery's pictures, as png or jpeg by mimeType.
     */
    public static boolean saveFileToAlbum(Context context, File file, String mimeType) {
        try (InputStream is = new FileInputStream(file)) {
            return writeToAlbum(context, is, null, mimeType);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap, String mimeType) {
        return writeToAlbum(context, null, bitmap, mimeType);
    }

    private static boolean writeToAlbum(Context context, InputStream is, Bitmap bitmap, String mimeType) {
        // Only the literal png, in any case, selects PNG; image/png, null or any other value saves
        // as JPEG.
        boolean png = "png".equalsIgnoreCase(mimeType);
        String name = System.currentTimeMillis() + (png ? ".png" : ".jpg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        // RELATIVE_PATH exists only from Android 10 (API 29); on older versions MediaStore chooses
        // the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        // try-with-resources accepts a null resource and skips closing it, so the null check
        // inside is reached.
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            if (os == null) {
                return false;
            }
            if (bitmap != null) {
                // Quality 100 is the highest JPEG setting and PNG ignores it; compress's result
                // becomes the return value.
                return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
            }
            // With no bitmap, is must be non-null; its bytes are copied unchanged, so mimeType
            // only labels them.
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies a video into dir under fileName and returns the new path, or null.
     */
    public static String saveToAlbum(Context context, String videoPath, String dir, String fileName) {
        // dir and fileName are joined without a separator, so dir must end with one: /x/Movies/
        // and a.mp4 give /x/Movies/a.mp4. The video is only copied; no MediaStore row is made
        // here.
        String dst = dir + fileName;
        return copyFile(videoPath, dst) ? dst : null;
    }
}
