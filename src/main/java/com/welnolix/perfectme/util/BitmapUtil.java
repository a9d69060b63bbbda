package com.welnolix.perfectme.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import app.facedetect.ContextHolder;

import java.io.InputStream;

/** Bitmap helpers of the face tools: asset masks and LUTs, scaling and recycling. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        if (isValid(bitmap)) {
            bitmap.recycle();
        }
    }

    /** Decodes an image of the app's assets; null when it can't be read. */
    public static Bitmap decodeAsset(String assetPath) {
        try (InputStream in = ContextHolder.context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadAsset(String assetPath) {
        return decodeAsset(assetPath);
    }

    public static Bitmap loadAssetBitmap(String assetPath) {
        return decodeAsset(assetPath);
    }

    /** Scales down, keeping the aspect, to fit maxWidth x maxHeight; a smaller bitmap is returned as is. */
    public static Bitmap scale(Bitmap bitmap, double maxWidth, double maxHeight) {
        if (!isValid(bitmap)) return bitmap;
        double ratio = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (ratio >= 1d) return bitmap;
        int w = Math.max(1, (int) Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, (int) Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Scales to the given width, keeping the aspect. */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width) {
        if (!isValid(bitmap)) return bitmap;
        int w = (int) Math.max(1, Math.round(width));
        int h = (int) Math.max(1, Math.round(bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The EXIF rotation of the image file at path, in degrees; 0 when it has none. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new android.media.ExifInterface(path).getAttributeInt(
                    android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }

    /** bitmap turned by degree. */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The file path behind a file or media-store uri; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
