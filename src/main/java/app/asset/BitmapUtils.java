/*
 * Decodes, downsamples, rotates, resizes and saves Android bitmaps. The decode paths first read
 * only the image bounds and pick a power-of-two sample size with calculateSampleSize. They then
 * decode for real and correct orientation from EXIF data via applyExifOrientation. Several methods
 * recycle the bitmap they were given when they produce a new one, so callers must switch to the
 * returned bitmap and drop the old reference.
 */
package app.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于读取bitmap的工具类
 */
public class BitmapUtils {

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay above the request.
     * E.g. a 4000x3000 image requested at 1000x750 gives 2, since 1500/2 is not above 750. Returns
     * 1 for non-positive requests or images already within bounds.
     */
    public static int calculateSampleSize(Options options, int width, int height) {
        int scale = 1;
        if ((width > 0 && height > 0) && (options.outHeight > height || options.outWidth > width)) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while ((halfHeight / scale) > height && (halfWidth / scale) > width) {
                scale *= 2;
            }
        }
        return scale;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmapRecycling(bitmap, width, height, true);
    }

    /**
     * Fits the bitmap inside width x height keeping aspect ratio, using the larger of the two
     * shrink ratios. E.g. 2000x1000 into 500x500 gives ratios 4 and 2, so scale 0.25 and a 500x250
     * result. Smaller sources are enlarged the same way. Null input or a non-positive target
     * returns the input unchanged.
     */
    public static Bitmap scaleBitmapRecycling(Bitmap bitmap, int width, int height, boolean recycle) {
        if (null != bitmap && height > 0 && width > 0) {
            int bmWidth = bitmap.getWidth();
            int bmHeight = bitmap.getHeight();

            float scaleW = 1.0f * bmWidth / width;
            float scaleH = 1.0f * bmHeight / height;

            float scale;
            if (scaleW > scaleH) {
                scale = 1.0f / scaleW;
            } else {
                scale = 1.0f / scaleH;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaledBitmap = null;
            if (bmWidth > 0 && bmHeight > 0) {
                try {
                    scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, true);
                } catch (IllegalArgumentException e) {
                    // On this failure the source is left unrecycled and null is returned.
                    return scaledBitmap;
                }
                // createBitmap can hand back the source itself, which must not be recycled in that
                // case.
                if (bitmap != scaledBitmap && recycle) {
                    bitmap.recycle();
                }
            }
            return scaledBitmap;
        }
        return bitmap;
    }

    public static Bitmap decodeSampledFile(String file, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        Options options = null;
        // With no positive request, options stays null and the file is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
        }

        bitmap = BitmapFactory.decodeFile(file, options);
        // applyExifOrientation may recycle this bitmap and return a new one, so the reassignment
        // is required.
        if (null != bitmap) {
            int orientation = readExifOrientation(file);
            bitmap = applyExifOrientation(bitmap, orientation);
        }

        return bitmap;
    }

    public static Bitmap decodeSampledUri(Context context, Uri uri, int width, int height) {
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            // A null descriptor is turned into an exception so it follows the same
            // log-and-return-null path as an open failure.
            if (parcelFileDescriptor == null) {
                throw new IllegalArgumentException("Uri is invalid");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Options options = new Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
            options.inSampleSize = calculateSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
        }

        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);

        if (bitmap != null) {
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                // Errors thrown by ExifInterface are caught too; orientation then stays normal and
                // the bitmap is returned unrotated.
                ExifInterface exif = new ExifInterface(parcelFileDescriptor.getFileDescriptor());
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                        .ORIENTATION_NORMAL);
            } catch (IOException | Error e1) {
                e1.printStackTrace();
            }
            bitmap = applyExifOrientation(bitmap, orientation);
        }
        // The descriptor is closed only after both decodes and the EXIF read, which all use it.
        try {
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static boolean isUsable(Bitmap bitmap) {
        return null != bitmap && !bitmap.isRecycled();
    }

    /**
     * Falls back to ORIENTATION_NORMAL when the file cannot be read or has no orientation tag.
     */
    public static int readExifOrientation(String file) {

        int orientation = ExifInterface.ORIENTATION_NORMAL;

        try {
            ExifInterface exif = new ExifInterface(file);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | Error e1) {
            Log.e(BitmapUtils.class.getSimpleName(), "readPictureOrientation: " + e1.getMessage());
        }

        return orientation;
    }


    public static void recycleIfUsable(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Maps each EXIF orientation to a rotation and/or mirror matrix. Normal and undefined return
     * the input as is, and unlisted values leave the matrix as identity.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, int orientation) {
        if (orientation == ExifInterface.ORIENTATION_NORMAL
                || orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(270);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // If the copy fails for lack of memory, the original uncorrected bitmap is returned.
        if (result == null) {
            result = bitmap;
        }
        // The input is recycled whenever a new bitmap was made, so callers must not use it
        // afterwards.
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 保存bitmap 到指定文件路径
     *
     * @param bitmap   要保存的bitmap
     * @param savePath 保存到的文件名 (存在就覆盖)
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath) {
        if (bitmap == null || bitmap.isRecycled())
            return false;

        File file = new File(savePath);
        File dir = file.getParentFile();
        if (!dir.exists())
            dir.mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream truncates any existing file, matching the overwrite behaviour
            // documented above.
            fileOutputStream = new FileOutputStream(file);
            Bitmap.CompressFormat format;
            // The format comes from the text after the last dot, compared case-sensitively.
            // "a.png" gives PNG and "a.webp" gives WEBP, while "a.PNG", "a.jpg" or a path without
            // a dot all fall to JPEG.
            if (savePath != null && savePath.length() > 0) {
                int i = savePath.lastIndexOf('.');
                if (i > -1 && i < savePath.length() - 1)
                    savePath = savePath.substring(i + 1);
            }
            switch (savePath) {
                case "png":
                    format = Bitmap.CompressFormat.PNG;
                    break;
                case "webp":
                    format = Bitmap.CompressFormat.WEBP;
                    break;
                default:
                    format = Bitmap.CompressFormat.JPEG;
                    break;
            }
            // Quality 100 is used for every format; a false return from compress is reported as a
            // failed save.
            if (!bitmap.compress(format, 100, fileOutputStream))
                return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
