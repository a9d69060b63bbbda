/*
 * Builds the app's storage paths and fills album folders with device images plus bundled demo
 * items. It also writes bitmaps or files into the public gallery. On Android Q and later, saving
 * goes through a MediaStore row under DCIM/EnhanceFox. Earlier versions write a timestamped file
 * into saveDir and ask the media scanner to index it. savePhoto publishes the saved item's path
 * and URI through the shared statics RenderUtils.basePath and RenderUtils.contentUri.
 * searchAllPhotos puts an "ALL" folder first and then groups the remaining images by the name of
 * their parent directory.
 */
package com.velnoza.enhancefox.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.album.listener.TimestampUtil;
import app.asset.UriUtils;
import app.billing.ModelFiles;
import app.billing.TutorialManager;
import app.gfx.RenderUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.prilaren.prettyo.bean.ModelBean;
import com.prilaren.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MediaUtil {
    /**
     * These paths are computed when the class loads from BaseApplication.appContext, so that
     * context must be set before MediaUtil is first used.
     */
    public static final File externalDir = BaseApplication.appContext.getExternalFilesDir(null);
    public static final String projectDir = externalDir + File.separator + "projects";
    public static final String projectIdsPath = projectDir + File.separator + "projectIds.json";
    public static final String deleteOnlineResIdPath = projectDir + File.separator + "delete_online_res_id.json";
    /**
     * tempDir, transcodeDir and tempAltDir share the ".cache" external files directory and differ
     * only in their subfolder.
     */
    public static final String tempDir = BaseApplication.appContext.getExternalFilesDir(".cache") + "/.temp/";
    public static final String imageDir = BaseApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Image/";
    public static final String shareCodeDir = externalDir + File.separator + "shareCode" + File.separator;
    public static final String transcodeDir = BaseApplication.appContext.getExternalFilesDir(".cache") + "/.transcode/";
    public static final String tempAltDir = BaseApplication.appContext.getExternalFilesDir(".cache") + "/.temp_t/";
    public static final String cameraDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    /**
     * This equals the relative_path that insertImageUri builds when callers pass "EnhanceFox". As
     * a result, Q+ saves and pre-Q saves (saveDir) land in the same DCIM folder.
     */
    public static final String albumRelativePath = Environment.DIRECTORY_DCIM + File.separator + "EnhanceFox";
    public static final String saveDir = Environment.getExternalStorageDirectory() + File.separator + albumRelativePath + File.separator;

    /**
     * from selects the feature's demo list. Values other than 0, 1, 2, 3, 4, 7 and 9 leave the
     * list empty, so nothing is added.
     */
    public static void addDemoPhotos(AlbumFolder albumFolder, int from, int demoType) {
        List<Photo> photos = new ArrayList<>();
        // Scan demos load only when demoType is 0. searchAllPhotos passes 0 for the "ALL" folder
        // and 1 for every other folder, so scan demos appear only in "ALL", while the other
        // features' demos appear in every folder.
        if (from == 7) {
            if (demoType == 0) {
                photos = TutorialManager.getInstance().loadDemoPhotos("demo_scan.json");
            }
        } else if (from == 2) {
            photos = TutorialManager.getInstance().loadDemoPhotos("demo_blur.json");
        } else if (from == 3) {
            photos = TutorialManager.getInstance().loadDemoPhotos("demo_retouch.json");
        } else if (from == 0) {
            photos = TutorialManager.getInstance().loadDemoPhotos("demo_enhance_cn.json");
        } else if (from == 1) {
            photos = TutorialManager.getInstance().loadDemoPhotos("demo_colorize_cn.json");
        }  else if (from == 4) {
            photos = TutorialManager.getInstance().loadDemoPhotos("demo_selfie_cn.json");
        }  else if (from == 9) {
            photos = TutorialManager.getInstance().loadDemoPhotos("demo_de_scratch_cn.json");
        }
        for (Photo photo : photos) {
            albumFolder.addPhoto(photo);
        }
    }

    public static void addFaceAnimDemos(AlbumFolder albumFolder, FaceAnim faceAnim) {
        // demo1 is always added and demo2 only when present. Each path is the face animation's
        // file directory joined with the demo's file name.
        albumFolder.addPhoto(new Photo(faceAnim.getFileDir() + faceAnim.albumDemoImg.demo1, true, true));
        if (faceAnim.albumDemoImg.demo2 != null) {
            albumFolder.addPhoto(new Photo(faceAnim.getFileDir() + faceAnim.albumDemoImg.demo2, true, true));
        }
    }

    public static void addDemoVideos(AlbumVideoFolder albumVideoFolder) {
        List<ModelBean> modelsInit = new ArrayList<>(5);
        modelsInit.add(new ModelBean("demo_basic_before.mp4", ModelFiles.getModelFile("demo_basic_before.mp4").getPath(), 690, 934, true, 4000L, 0));
        modelsInit.add(new ModelBean("demo_portrait_before.mp4", ModelFiles.getModelFile("demo_portrait_before.mp4").getPath(), 690, 934, true, 4000L, 1));
        modelsInit.add(new ModelBean("demo_server_before.mp4", ModelFiles.getModelFile("demo_server_before.mp4").getPath(), 690, 934, true, 4000L, 2));
        for (int i = 0; i < modelsInit.size(); i++) {
            ModelBean modelBean = modelsInit.get(i);
            File file = new File(modelBean.path);
            // Entries whose model file is missing on disk are skipped, so the folder may hold
            // fewer than three demo videos.
            if (!file.exists()) continue;
            Uri contentUri = Uri.fromFile(file);
            String uri = contentUri != null ? contentUri.toString() : "";
            // Only the prefix "video/" is stored, with no subtype.
            String mimeType = modelBean.video ? "video/" : "image/";
            // The extension is the text after the last dot, so "demo_basic_before.mp4" gives
            // "mp4".
            int index = modelBean.path.lastIndexOf(".");
            String extension = modelBean.path.substring(index + 1);
            Video video = new Video(file.getPath(), uri, modelBean.duration, mimeType, modelBean.width, modelBean.height, 0, extension);
            video.setDemoType(modelBean.demoType);
            albumVideoFolder.addVideo(video);
        }
    }

    /**
     * saveImageFormat must be non-null, because both branches call equals on it. "jpeg" gives a
     * JPEG name, and any other value gives a PNG name. The method returns true only when the copy
     * finishes.
     */
    public static boolean saveFileToGallery(Context context, File file, String saveImageFormat) {
        if (UriUtil.isAndroidQOrLater()) {
            // A new MediaStore row is created first, and the file's bytes are then streamed into
            // it.
            Uri insertImageUri = insertImageUri(context, "EnhanceFox", saveImageFormat);
            FileInputStream fileInputStream = null;
            OutputStream outputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                outputStream = context.getContentResolver().openOutputStream(insertImageUri);
                // The copy runs in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                // After an I/O failure the inserted row is deleted, so no empty gallery entry is
                // left behind.
                if (insertImageUri != null) {
                    context.getContentResolver().delete(insertImageUri, null, null);
                }
                return false;
            } catch (Throwable t) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                throw t;
            }
        } else {
            // Before Q, the file is copied to saveDir with a timestamped name. The two branches
            // differ only in the ".jpg" or ".png" extension.
            if (saveImageFormat.equals("jpeg")) {
                String saveFilePath = TimestampUtil.buildTimestampedText(new StringBuilder(), saveDir, ".jpg");
                File saveFile = new File(saveFilePath);

                boolean copyResult = FileUtil.copyFile(file, saveFile);

                // The scan runs only after a successful copy, so that the gallery lists the new
                // file.
                if (copyResult) {
                    MediaScannerConnection.scanFile(context, new String[]{saveFilePath}, null, null);
                }

                return copyResult;
            } else {
                String saveFilePath = TimestampUtil.buildTimestampedText(new StringBuilder(), saveDir, ".png");
                File saveFile = new File(saveFilePath);

                boolean copyResult = FileUtil.copyFile(file, saveFile);

                if (copyResult) {
                    MediaScannerConnection.scanFile(context, new String[]{saveFilePath}, null, null);
                }

                return copyResult;
            }
        }
    }

    /**
     * The literal keys are the MediaStore column names for display name, MIME type, title and
     * relative path. relative_path exists only from Q on, and the callers here use this method
     * only on Q+.
     */
    public static Uri insertImageUri(Context context, String folderName, String saveImageFormat) {
        ContentValues contentValues = new ContentValues();
        if (saveImageFormat.equals("jpeg")) {
            // The display name and title each read the clock separately, so they can differ by a
            // millisecond. For example a clock value of 12345 gives "12345.jpg".
            contentValues.put("_display_name", System.currentTimeMillis() + ".jpg");
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("title", System.currentTimeMillis() + ".jpg");
        } else {
            contentValues.put("_display_name", System.currentTimeMillis() + ".png");
            contentValues.put("mime_type", "image/png");
            contentValues.put("title", System.currentTimeMillis() + ".png");
        }
        contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + folderName);
        // Returns the URI of the new pending row under DCIM/folderName, or whatever insert returns
        // if the row cannot be created.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public static boolean savePhoto(Context context, Bitmap bitmap, String saveImageFormat) {
        // save to a relative folder
        boolean success = true;
        // A null format defaults to PNG, so later equals calls are safe.
        if (saveImageFormat == null) {
            saveImageFormat = "png";
        }

        // contentUri is cleared before saving, so after a failed pre-Q save it stays null.
        // basePath is not reset, so on that failure it keeps its earlier value.
        RenderUtils.contentUri = null;
        if (UriUtil.isAndroidQOrLater()) {
            Uri uri = insertImageUri(context, "EnhanceFox", saveImageFormat);
            // On Q+, both shared statics are set before the write, so they point at the new row
            // even if compression then fails.
            RenderUtils.contentUri = uri;
            RenderUtils.basePath = UriUtils.getFilePathFromUri(context, uri);
            Log.e("MediaUtil", "savePhoto: uri is " + uri);
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                // Quality 100 matters only for JPEG, since PNG compression is lossless and ignores
                // the quality value.
                if (saveImageFormat.equals("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
                outputStream.flush();
                outputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                success = false;
            }

            return success;
        }

        // Any format other than "jpeg" is saved as PNG.
        String extension = saveImageFormat.equals("jpeg") ? ".jpg" : ".png";
        String filePath = TimestampUtil.buildTimestampedText(new StringBuilder(), saveDir, extension);

        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            // Missing parent directories and the file itself are created first, so the output
            // stream can open the path.
            if (!file.exists()) {
                // 如果路径上的文件夹不存在, 就新建文件夹
                file.getParentFile().mkdirs();
                // 如果路径上文件不存在, 就新建文件
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // The caller's bitmap is left untouched. A mutable copy with the same config is
            // compressed instead, with premultiplied alpha turned off.
            Bitmap hardware = bitmap.copy(bitmap.getConfig(), true);
            hardware.setPremultiplied(false);
            if (saveImageFormat.equals("jpeg")) {
                hardware.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else {
                hardware.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            // The temporary copy is recycled as soon as it is written, to free its pixel memory.
            hardware.recycle();
            fos.flush();
            fos.close();
            // 最后通知系统扫描文件或者更新相册
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);

            // Published only after a successful write and scan, for code that reads the last saved
            // image.
            RenderUtils.basePath = filePath;
            // The authority string must match the FileProvider declared in the manifest, or
            // getUriForFile throws.
            RenderUtils.contentUri = FileProvider.getUriForFile(context, "com.velnoza.enhancefox.cn.fileprovider", file);
            Log.e("MediaUtil", "savePhoto: uri is " + RenderUtils.contentUri);
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            // The stream is closed again here in case an exception skipped the close above.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Appends folders to the caller's list and returns that same list. Demo items for the feature
     * come first in each folder, followed by device images from newest to oldest.
     */
    public static List<AlbumFolder> searchAllPhotos(Context context, List<AlbumFolder> albumFolderList, int from, FaceAnim faceAnim) {
        Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String[] IMAGE_PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};

        Cursor imageCursor = null;
        try {
            // Retrieves matching files from provider
            imageCursor = context.getContentResolver().query(
                    IMAGE_URI, // Table to query
                    IMAGE_PROJECTION, // Projection to return
                    MediaStore.Files.FileColumns.MIME_TYPE + "=? or " +
                            MediaStore.Files.FileColumns.MIME_TYPE + "=? or " +
                            MediaStore.Files.FileColumns.MIME_TYPE + "=? or " +
                            MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png", "image/jpg", "image/webp"},
                    IMAGE_PROJECTION[2]); // Sort by date modified
        } catch (Exception e) {
            // If the query throws, the cursor stays null and the list receives only the "ALL"
            // folder with its demos.
            e.printStackTrace();
        }

        AlbumFolder allFolder = new AlbumFolder("ALL");
        // from 5 uses the face animation's demos and skips them when faceAnim is null. Every other
        // value uses the feature demo lists.
        if (from == 5) {
            if (faceAnim != null) {
                addFaceAnimDemos(allFolder, faceAnim);
            }
        } else {
            addDemoPhotos(allFolder, from, 0);
        }
        // "ALL" is added before any real folder, so the name search below also checks it first.
        albumFolderList.add(allFolder);

        // Walk from the newest entry backwards
        if (imageCursor != null) {
            if (imageCursor.getCount() > 0) {
                boolean hasAdded;
                // The query sorts by date modified ascending, so walking from the last row back
                // gives newest first.
                imageCursor.moveToLast();
                do {
                    try {
                        hasAdded = false;
                        // Column indexes are looked up again on every row.
                        final int pathCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        final int idCol = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);

                        String path = imageCursor.getString(pathCol);
                        File parentFile = new File(path).getParentFile();
                        // A null parent throws NullPointerException, which the catch below
                        // handles, so the row is skipped.
                        Objects.requireNonNull(parentFile);
                        String parentFileName = parentFile.getName();

                        Photo photo;
                        // On Q+, a content URI is built from the row id, for example id 42 gives
                        // EXTERNAL_CONTENT_URI plus "/42". Earlier versions use the raw file path.
                        if (UriUtil.isAndroidQOrLater()) {
                            photo = new Photo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(imageCursor.getInt(idCol))).build().toString(), false,false);
                        } else {
                            photo = new Photo(path, false,false);
                        }
                        allFolder.addPhoto(photo);

                        // Folders are matched by directory name only. Two directories with the
                        // same name in different places therefore merge into one folder.
                        for (int i = 0; i < albumFolderList.size(); i++) {
                            if (albumFolderList.get(i).getAlbumName().equals(parentFileName)) {
                                hasAdded = true;
                                albumFolderList.get(i).addPhoto(photo);
                                break;
                            }
                        }

                        if (!hasAdded) {
                            AlbumFolder albumFolder = new AlbumFolder(parentFileName);
                            if (from == 5) {
                                if (faceAnim != null) {
                                    addFaceAnimDemos(albumFolder, faceAnim);
                                }
                            } else {
                                // A new folder gets demoType 1, so scan demos are left out, then
                                // its first photo, and is then appended to the list.
                                addDemoPhotos(albumFolder, from, 1);
                            }
                            albumFolder.addPhoto(photo);
                            albumFolderList.add(albumFolder);
                        }
                    } catch (NullPointerException e) {
                        // Only NullPointerException is caught per row. Other exceptions end the
                        // walk and skip the close below.
                        Log.e("MediaUtil", "searchAllPhotos: ", e);
                    }
                }
                while (imageCursor.moveToPrevious());
            }
            // The cursor is closed after the walk finishes.
            imageCursor.close();
        }

        // Returns the caller's list, now holding "ALL" followed by one folder per distinct parent
        // directory name.
        return albumFolderList;
    }
}
