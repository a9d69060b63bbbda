/*
 * Static helpers that decode Android bitmaps from paths, content URIs and resources at a bounded
 * size, undo EXIF rotation, and scale, crop, rotate, flip, save and inspect them. Decoders read
 * the bounds first, derive a density ratio or inSampleSize from them, decode, clear the density
 * and rotate by the degree from readPictureDegreeFromUri or readPictureDegreeFromPath. Content
 * URIs go through a ParcelFileDescriptor only when UriUtil reports Android Q or later; otherwise
 * the string is decoded as a file path. Several methods recycle their input when they return a
 * different bitmap, so callers must switch to the result. BaseApplication supplies appContext and
 * the screen size.
 */
package com.velnoza.enhancefox.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.velnoza.enhancefox.BaseApplication;

import media.encoder.EnumOrdinals;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A utility class related to bitmap.
 */

public class BitmapUtil {

    /**
     * Opens the URI read-only through the app's content resolver and maps the EXIF orientation tag
     * to 90, 180 or 270 degrees. Any other tag value, a missing tag, a null descriptor or any
     * exception leaves the result at 0, so mirrored orientations count as unrotated.
     */
    public static int readPictureDegreeFromUri(Uri uri) {
        int degree = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = BaseApplication.appContext.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                ExifInterface exifInterface = new ExifInterface(fd);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Log.d("BitmapUtil", "readPictureDegree: orientation" + orientation);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (Exception e) {
        } finally {
            // The descriptor is closed in finally, so it is released on both the success path and
            // the exception path; a failure while closing is only logged.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return degree;
    }

    /**
     * Applies the same mapping as readPictureDegreeFromUri but reads EXIF straight from a file
     * path. Any Throwable, including one from an unreadable or non-image file, yields 0.
     */
    public static int readPictureDegreeFromPath(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Throwable unused) {

        }
        return 0;
    }

    /**
     * Recycle a bitmap.
     *
     * @param bitmap the bitmap to be recycled.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are ignored, so calling this twice on the same bitmap
        // is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Recycle a bitmap, and run System.gc() at the same time.
     *
     * @param bitmap the bitmap to be recycled.
     */
    public static void recycleBitmapAndGc(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // System.gc() runs only when a live bitmap was recycled here, not for one that was
        // recycled earlier.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Resizes the bitmap to the given size, scaled by powers of two towards the screen size.
     *
     * @param bitmap         the bitmap to be resized.
     * @param initialSampleX the initial target width.
     * @param initialSampleY the initial target height.
     * @return the resized bitmap.
     */
    public static Bitmap downsampleBitmap(Bitmap bitmap, int initialSampleX, int initialSampleY) {
        // Example with a 1080x1920 screen and an initial 100x150: the loop doubles to 200x300,
        // 400x600 and then 800x1200, and stops because 800 is not below 540. The step-back check
        // leaves 800x1200, since neither side reaches 2160 or 3840. Doubling keeps the aspect
        // ratio of the initial size, not of the bitmap.
        int sampleX = initialSampleX;
        int sampleY = initialSampleY;
        while (sampleX < BaseApplication.screenWidth / 2 &&
                sampleY < BaseApplication.screenHeight / 2) {
            // Double both sides while they are below half of the screen size
            sampleX *= 2;
            sampleY *= 2;
        }

        // Step back once if either side reached twice the screen size
        if (sampleX >= BaseApplication.screenWidth * 2 ||
                sampleY >= BaseApplication.screenHeight * 2) {
            sampleX /= 2;
            sampleY /= 2;
        }

        // Scale type 4 reads the table entry set to 3, which is the fit-inside branch of
        // resizeBitmapWithScaleType. The result therefore fits within sampleX by sampleY without
        // cropping, and the source is recycled if a new bitmap is created.
        return resizeBitmap(bitmap, sampleX, sampleY, 4);
    }

    /**
     * Returns a filtered bitmap rotated by degree, and Bitmap.createBitmap moves the result back
     * to start at 0,0, so a 90-degree turn of 400x300 gives 300x400. The input is not recycled,
     * and for degree 0 the input itself may come back, which is why callers compare the two before
     * recycling.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateAndRecycle(Bitmap bitmap, int degree) {
        // Multiples of 360, including 0 and negative ones such as -360, return the input untouched
        // and allocate nothing.
        if (bitmap == null || (degree % 360) == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        Bitmap newBitmap = null;
        matrix.postRotate(degree);
        // If the rotated copy cannot be allocated, the OutOfMemoryError is swallowed and the
        // unrotated input is returned. Callers cannot tell from the returned object alone whether
        // the rotation happened.
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (newBitmap == null) {
            newBitmap = bitmap;
        }

        // The input is recycled only when a distinct bitmap replaces it, so after this call the
        // caller must use the return value and not the argument.
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }

        return newBitmap;
    }

    public static boolean saveAsPng(Bitmap bitmap, String filePath) {
        // Quality 100 is passed, but Android ignores the quality setting for PNG because PNG is
        // lossless.
        return saveBitmap(bitmap, filePath, 100, "png");
    }

    /**
     * Scales uniformly so the width becomes newWidth and the height follows the aspect ratio; for
     * example, 800x600 with newWidth 400 gives scale 0.5 and 400x300. Null input returns null, and
     * the input is never recycled.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, double newWidth) {
        if (bitmap == null) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale = ((float) newWidth) / width;
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Stretches each axis on its own, so the aspect ratio is not kept: 200x100 scaled to 100x100
     * uses scaleX 0.5 and scaleY 1.0. When the size already matches, a mutable copy is made so the
     * result is a separate object from src. Any exception, including one from a null src, returns
     * null.
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight, boolean needRecycleFlag) {
        Bitmap createBitmap;
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            if (width != dstWidth || height != dstHeight) {
                Matrix matrix = new Matrix();
                float scaleX = (dstWidth * 1.0f / width);
                float scaleY = (dstHeight * 1.0f) / height;
                matrix.postScale(scaleX, scaleY);
                // A recycled source is returned as it is, before any allocation.
                if (src.isRecycled()) {
                    return src;
                }
                createBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
            } else {
                createBitmap = src.copy(src.getConfig(), true);
            }
            // With needRecycleFlag set, the source is recycled only when a different bitmap was
            // produced and the source is still live. An exception while recycling turns the result
            // into null.
            if (needRecycleFlag) {
                try {
                    if (!(createBitmap == src || src.isRecycled())) {
                        src.recycle();
                    }
                } catch (Exception e) {
                    return null;
                }
            }
            return createBitmap;
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Uses the smaller of the two ratios so both sides end up inside maxWidth by maxHeight with
     * the aspect ratio kept: 400x300 into 200x200 gives min(0.5, 0.667) = 0.5 and 200x150. Smaller
     * images are scaled up the same way, and an exact size match returns the input. Any exception,
     * including one from null input, returns the input unchanged, and the input is never recycled.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, double maxWidth, double maxHeight) {
        float width;
        float height;
        Matrix matrix;
        try {

            width = bitmap.getWidth();
            height = bitmap.getHeight();
            if (width != maxWidth || height != maxHeight) {
                matrix = new Matrix();
                float scale = Math.min(((float) maxWidth) / width, ((float) maxHeight) / height);
                matrix.postScale(scale, scale);
                return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
            }
            return bitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality, String format) {
        // A recycled bitmap returns false before any file is touched.
        if (bitmap.isRecycled()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // The output stream is opened before the copy is made, so if the copy fails an empty
            // file is left at filePath.
            out = new FileOutputStream(FileUtils.createFile(filePath));
            // Compression works on a mutable copy with premultiplication turned off. This way the
            // saved pixels carry unpremultiplied color and the caller's bitmap keeps its own
            // state.
            Bitmap tempBitmap = bitmap.copy(bitmap.getConfig(), true);
            if (tempBitmap == null) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
            tempBitmap.setPremultiplied(false);
            // Only the exact lowercase string "jpeg" selects JPEG, and every other value, "jpg"
            // included, writes PNG. A null format throws a NullPointerException, which is rethrown
            // after the stream is closed.
            if (format.equals("jpeg")){
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }else{
                tempBitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            }
            out.flush();
            tempBitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Assumes four bytes per pixel, as in ARGB_8888, whose buffer holds R, G, B and A for each
     * pixel. It keeps the first three bytes of each group and drops the alpha byte, so a 2x1
     * bitmap gives 8 buffer bytes and 6 output bytes.
     */
    public static byte[] toRgbBytes(Bitmap bitmap) {
        ByteBuffer pixelsBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixelsBuffer);
        byte[] byteBuffer = pixelsBuffer.array();

        byte[] pixels = new byte[(byteBuffer.length / 4) * 3];
        for (int i = 0; i < byteBuffer.length / 4; i++) {
            pixels[3 * i] = byteBuffer[i * 4];
            pixels[3 * i + 1] = byteBuffer[i * 4 + 1];
            pixels[3 * i + 2] = byteBuffer[i * 4 + 2];
        }
        return pixels;
    }

    /**
     * Reads from the input and writes into a mutable copy, so the input stays intact. Every pixel
     * with alpha below 250 becomes 0, which is fully transparent black, while pixels with alpha
     * from 250 to 255 keep their color.
     */
    public static Bitmap removeSemiTransparentPixels(Bitmap input) {
        if (input == null) {
            return null;
        }

        final int width = input.getWidth();
        final int height = input.getHeight();
        Bitmap output = input.copy(input.getConfig(), true);
        final int alphaThreshold = 250;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixelColor = input.getPixel(i, j);
                int pixelAlpha = Color.alpha(pixelColor);
                if (pixelAlpha < alphaThreshold) {
                    output.setPixel(i, j, 0);
                }
            }
        }

        return output;
    }

    /**
     * Decodes only the bounds first, then takes the square root of the area ratio so the decoded
     * pixel count lands near maxSizeX*maxSizeY. A 4000x3000 resource with a 1000x1000 budget gives
     * sqrt(12) ≈ 3.46, a target density of about 288,675 against 1,000,000, and roughly 1155x866.
     * Images already within the budget keep scale 1 and decode at full size.
     */
    public static Bitmap decodeResourceScaled(int resourceId, int maxSizeX, int maxSizeY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), resourceId, options);
        float scale = 1;
        if (options.outWidth * options.outHeight > maxSizeX * maxSizeY) {
            scale = (float) Math.sqrt((options.outWidth * options.outHeight) /
                    (float)(maxSizeX * maxSizeY));
        }
        options.inJustDecodeBounds = false;
        // BitmapFactory resizes by inTargetDensity / inDensity. A base of 1,000,000 lets the
        // integer target density express the scale factor with about six digits of precision.
        options.inDensity = 1000000;
        options.inTargetDensity = (int) (options.inDensity / scale);
        Bitmap bmp = BitmapFactory.decodeResource(BaseApplication.appContext.getResources(),resourceId, options);
        if (bmp != null) {
            // Density 0 is Bitmap.DENSITY_NONE, so later drawing does not rescale the bitmap for
            // screen density.
            bmp.setDensity(0);
        }
        return bmp;
    }

    /**
     * imageType is an out parameter whose first slot receives the decoded MIME type. A null
     * argument is replaced by a local array, and in that case the type never reaches the caller.
     */
    public static Bitmap loadBitmap(String imagePath, int targetSize, String[] imageType) {
        if (imageType == null) {
            imageType = new String[]{"png"};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Below Android Q, or for anything that is not a content URI, the string is passed to
        // decodeFileScaled, which treats it as a file path.
        if (!UriUtil.isAndroidQOrLater() || !UriUtil.isContentUri(imagePath)) {
            options.inJustDecodeBounds = false;
            return decodeFileScaled(imagePath, targetSize, imageType);
        }
        ParcelFileDescriptor pfd = null;
        try {
            pfd = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r");
            if (pfd == null || pfd.getFileDescriptor() == null) {
                return null;
            }
            FileDescriptor fd = pfd.getFileDescriptor();
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            int degree = readPictureDegreeFromUri(Uri.parse(imagePath));
            Log.d("BitmapUtil", "readPictureDegree: " + degree);
            // The MIME type is stored before the full decode, so it is filled in even if that
            // decode later returns null.
            imageType[0] = options.outMimeType;
            // scale is the longer side divided by targetSize and can be below 1, so small images
            // are scaled up. For example, 4000x3000 with targetSize 1000 gives scale 4 and a
            // 1000x750 bitmap, while 500x400 gives 0.5 and 1000x800.
            float scale = (float) Math.max(options.outWidth, options.outHeight) / targetSize;
            options.inJustDecodeBounds = false;
            options.inDensity = 1000000;
            options.inTargetDensity = (int) (options.inDensity / scale);
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (bitmap != null) {
                // Half-float RGBA_F16 results are converted to an ARGB_8888 copy. outConfig exists
                // only from API 26, which is why the version check comes first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && options.outConfig == Bitmap.Config.RGBA_F16) {
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                bitmap.setDensity(0);
                // The rotation is applied after scaling, so targetSize bounds the longer side both
                // before and after a 90-degree or 270-degree turn. The unrotated bitmap is
                // recycled once a distinct rotated one exists.
                if (degree != 0) {
                    Bitmap rotatedBitmap = rotateBitmap(degree, bitmap);
                    if (bitmap != rotatedBitmap) {
                        recycleBitmapAndGc(bitmap);
                    }
                    bitmap = rotatedBitmap;
                }
                return bitmap;
            }
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException n) {
            n.printStackTrace();
            return null;
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads a bitmap from a file path, scaled so that its longer side matches maxSize.
     */
    public static Bitmap decodeFileScaled(String srcPath, int maxSize, String[] imageType) {
        // Applies the same density-based scaling and EXIF rotation as the content-URI branch of
        // loadBitmap, but reads the file by path and does not convert RGBA_F16. imageType must
        // have at least one slot.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int degree = readPictureDegreeFromPath(srcPath);
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        imageType[0] = options.outMimeType;
        float scale = (float) Math.max(srcWidth, srcHeight) / maxSize;
        options.inJustDecodeBounds = false;
        options.inDensity = 1000000;
        options.inTargetDensity = (int) (options.inDensity / scale);
        // An undecodable file leaves outWidth and outHeight at -1 from the bounds pass; the full
        // decode then returns null, and so does the method.
        Bitmap bmp = BitmapFactory.decodeFile(srcPath, options);
        if (bmp != null) {
            bmp.setDensity(0);
            if (degree != 0) {
                Bitmap rotatedBitmap = rotateBitmap(degree, bmp);
                if (bmp != rotatedBitmap) {
                    recycleBitmapAndGc(bmp);
                }
                bmp = rotatedBitmap;
            }
            return bmp;
        }
        return null;
    }

    /**
     * Returns the factor by which each side must shrink so the area fits maxPixels, or 1 if it
     * already fits. For example, 4000x3000 against 640,000 gives sqrt(12,000,000 / 640,000) =
     * sqrt(18.75) ≈ 4.33.
     */
    public static float calculateScale(int width, int height, float maxPixels){
        float scale = 1;
        if (width * height > maxPixels) {
            scale = (float) Math.sqrt((width * height) / maxPixels);
        }
        return scale;
    }

    public static Bitmap getViewDrawingCache(View view) {
        // The cache bitmap is copied with Bitmap.createBitmap before destroyDrawingCache releases
        // it, so the returned bitmap stays usable. If no cache was produced, a 1x1 ARGB_8888
        // bitmap is returned instead of null.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bmp = view.getDrawingCache();
        if (bmp != null && !bmp.isRecycled()) {
            bmp = Bitmap.createBitmap(bmp);
        } else {
            bmp = null;
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        if (!isBitmapValid(bmp)) {
            bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return bmp;
    }

    public static Bitmap resizeBitmap(Bitmap src, int targetWidth, int targetHeight, int scaleType) {
        // Delegates with leaveScaleType true, so src is recycled whenever a new bitmap is created.
        return resizeBitmapWithScaleType(src, targetWidth, targetHeight, scaleType, true);
    }

    /**
     * Resizes the bitmap to the target size according to the scale type, cropping the edges where the
     * scale type asks for it.
     *
     * @param leaveScaleType whether the source bitmap is recycled once a new bitmap has been created.
     */
    public static Bitmap resizeBitmapWithScaleType(Bitmap src, int targetWidth, int targetHeight, int scaleType, boolean leaveScaleType) {
        // Null or empty sources give null, and an exact size match returns src itself without
        // copying or recycling.
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return null;
        }
        if (src.getWidth() == targetWidth && src.getHeight() == targetHeight) {
            return src;
        }

        // Scale type 5 is handled before the table lookup: it stretches to exactly targetWidth by
        // targetHeight with filtering off and ignores the aspect ratio.
        if (scaleType == 5) {
            Bitmap dst = Bitmap.createScaledBitmap(src, targetWidth, targetHeight, false);
            if (leaveScaleType && src != dst) {
                src.recycle();
            }
            return dst;
        }

        Bitmap resizedBitmap = src;
        try {
            int sw = src.getWidth();
            int sh = src.getHeight();
            // scaleWidth and scaleHeight are source-to-target ratios, so their inverses are the
            // factors to apply. For 400x200 into 100x100 they are 4 and 2.
            float scaleWidth = sw * 1.0f / targetWidth;
            float scaleHeight = sh * 1.0f / targetHeight;
            float scale = 1;
            // The table entry, not scaleType itself, picks the branch. Entry 3 fits inside by
            // dividing by the larger ratio, so 400x200 becomes 100x50. Every other entry,
            // including 0 for unmapped types, covers the target by dividing by the smaller ratio,
            // so 400x200 becomes 200x100.
            switch (ScaleTypeIndexMap.scaleTypeIndices[EnumOrdinals.ordinalToIndex(scaleType)]) {
                case 3:
                    // fit inside the target size
                    if (scaleWidth > scaleHeight) {
                        scale = 1 / scaleWidth;
                    } else {
                        scale = 1 / scaleHeight;
                    }
                    break;
                default:
                    // cover the target size
                    if (scaleWidth > scaleHeight) {
                        scale = 1 / scaleHeight;
                    } else {
                        scale = 1 / scaleWidth;
                    }
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap temp;
            temp = Bitmap.createBitmap(src, 0, 0, sw, sh, matrix, true);
            // The source is recycled only when leaveScaleType is set and scaling produced a
            // distinct bitmap.
            if(leaveScaleType && src != temp){
                src.recycle();
            }
            resizedBitmap = temp;
            // After covering, entries 1, 2 and 4 crop the scaled bitmap to at most targetWidth by
            // targetHeight. Entry 3 and unmapped entries skip cropping, so their result can be
            // smaller than the target (fit) or larger (cover). For the 200x100 cover result with a
            // 100x100 target, entry 1 crops from x 50, entry 2 from x 0 and entry 4 from x 100.
            switch (ScaleTypeIndexMap.scaleTypeIndices[EnumOrdinals.ordinalToIndex(scaleType)]) {
                case 1:
                    // crop around the center
                    int tempWidth = resizedBitmap.getWidth();
                    int tempHeight = resizedBitmap.getHeight();
                    int x1 = (tempWidth - targetWidth) / 2;
                    int y1 = (tempHeight - targetHeight) / 2;
                    // Clamping to 0 and taking the minimum keep the crop inside the bitmap when
                    // rounding during scaling leaves a side a pixel short of the target.
                    x1 = Math.max(0, x1);
                    y1 = Math.max(0, y1);
                    int dw = Math.min(tempWidth, targetWidth);
                    int dh = Math.min(tempHeight, targetHeight);
                    temp = Bitmap.createBitmap(resizedBitmap, x1, y1, dw, dh);
                    // Each crop stage recycles the intermediate it cropped from once a distinct
                    // bitmap comes back, whatever the value of leaveScaleType.
                    if(resizedBitmap != temp){
                        resizedBitmap.recycle();
                    }
                    resizedBitmap = temp;
                    break;
                case 2:
                    // crop from the top left corner
                    tempWidth = resizedBitmap.getWidth();
                    tempHeight = resizedBitmap.getHeight();
                    x1 = 0;
                    y1 = 0;
                    dw = Math.min(tempWidth, targetWidth);
                    dh = Math.min(tempHeight, targetHeight);
                    temp = Bitmap.createBitmap(resizedBitmap, x1, y1, dw, dh);
                    if (resizedBitmap != temp) {
                        resizedBitmap.recycle();
                    }
                    resizedBitmap = temp;
                    break;
                case 4:
                    // crop from the bottom right corner
                    tempWidth = resizedBitmap.getWidth();
                    tempHeight = resizedBitmap.getHeight();
                    dw = Math.min(tempWidth, targetWidth);
                    dh = Math.min(tempHeight, targetHeight);
                    x1 = Math.max(0, tempWidth - dw);
                    y1 = Math.max(0, tempHeight - dh);
                    temp = Bitmap.createBitmap(resizedBitmap, x1, y1, dw, dh);
                    if (resizedBitmap != temp) {
                        resizedBitmap.recycle();
                    }
                    resizedBitmap = temp;
                    break;
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError, the latest intermediate is returned if it is still live, and
            // src otherwise; other exceptions return src. In both cases the result may not have
            // the target size.
            e.printStackTrace();
            System.gc();
            resizedBitmap = isBitmapValid(resizedBitmap) ? resizedBitmap : src;
        } catch (Exception e) {
            e.printStackTrace();
            resizedBitmap = src;
        }
        return resizedBitmap;
    }

    public static Bitmap resizeBitmapToFit(Bitmap src, int targetWidth, int targetHeight, boolean leaveScaleType) {
        // Scale type 4 looks up the entry set for ordinalToIndex(4), which is 3, so this fits
        // inside the target without cropping.
        return resizeBitmapWithScaleType(src, targetWidth, targetHeight, 4, leaveScaleType);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // Negative origins move to 0, and each size is then trimmed against the clamped origin, so
        // on a 100-wide bitmap x 60 with width 80 becomes width 40. A size that is still zero or
        // negative makes createBitmap throw; that is caught, and the original bitmap is returned
        // unrecycled, as happens after an OutOfMemoryError too.
        if (x < 0) {
            x = 0;
        }
        if (x + width > bitmap.getWidth()) {
            width = bitmap.getWidth() - x;
        }
        if (y < 0) {
            y = 0;
        }
        if (y + height > bitmap.getHeight()) {
            height = bitmap.getHeight() - y;
        }
        try {
            Bitmap cropBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            if (bitmap != cropBitmap && recycle) {
                bitmap.recycle();
            }
            return cropBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes with the caller's options and rotates by rotation. On OutOfMemoryError it raises
     * options.inSampleSize by one, recycles any decoded bitmap and calls itself again, so retries
     * go on until a decode fits or another failure ends them. The caller's options object is
     * modified in place. Other exceptions, including one from a null decode with a non-zero
     * rotation, return whatever bmp holds at that point, which may be null.
     */
    public static Bitmap decodeFileWithRotation(String srcPath, BitmapFactory.Options options, int rotation) {
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(srcPath, options);
            if ((rotation % 360) != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                if (rotateBitmap == null) {
                    rotateBitmap = bmp;
                }
                if (bmp != rotateBitmap) {
                    bmp.recycle();
                }
                bmp = rotateBitmap;
            }
        } catch (OutOfMemoryError e) {
            options.inSampleSize++;
            if (bmp != null) {
                bmp.recycle();
            }
            bmp = decodeFileWithRotation(srcPath, options, rotation);
        } catch (Exception e2) {
        }
        return bmp;
    }

    /**
     * Decodes a bitmap whose width and height both fit within maxBoundLength.
     *
     * @param srcPath
     * @param maxBoundLength
     * @return
     */
    public static Bitmap decodeBitmapWithinBounds(String srcPath, float maxBoundLength) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;// set bitmap decode to bounds

        BitmapFactory.decodeFile(srcPath, opt);

        opt.inJustDecodeBounds = false;
        int srcHeight = opt.outHeight;
        int srcWidth = opt.outWidth;
        int degree = readPictureDegreeFromPath(srcPath);
        // For 90-degree and 270-degree EXIF rotations, width and height are swapped so the
        // sampling decision uses the displayed orientation.
        if (0 != degree % 180) {
            srcHeight = opt.outWidth;
            srcWidth = opt.outHeight;
            opt.outHeight = srcHeight;
            opt.outWidth = srcWidth;
        }
        int sizeX = 1;
        // The sample size is the longer side over the bound, rounded to the nearest integer, so
        // 4000x3000 with a bound of 1000 gives 4. Math.round can round down, for example 1400 /
        // 1000 gives 1, so the decoded bitmap can still exceed the bound.
        if (srcWidth >= srcHeight && srcWidth > maxBoundLength) {
            sizeX = Math.round(srcWidth / maxBoundLength);
        } else if (srcWidth < srcHeight && srcHeight > maxBoundLength) {
            sizeX = Math.round(srcHeight / maxBoundLength);
        }
        opt.inSampleSize = sizeX > 0 ? sizeX : 1;
        bitmap = BitmapUtil.decodeFileWithRotation(srcPath, opt, degree);

        if (bitmap == null) {
            return null;
        } else {
            // An oversized result is shrunk with scale type 4, which fits inside a maxBoundLength
            // square without cropping, so 1400x1000 becomes 1000x714, and the larger bitmap is
            // recycled.
            if (!(bitmap.getWidth() <= maxBoundLength) || !(bitmap.getHeight() <= maxBoundLength)) {
                return BitmapUtil.resizeBitmap(bitmap, (int) maxBoundLength, (int) maxBoundLength, 4);
            } else {
                return bitmap;
            }
        }
    }

    public static Bitmap decodeResourceNoScale(Resources res, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // The raw resource is opened only so that openRawResource fills value with the resource's
        // density. The stream is closed by try-with-resources.
        try (InputStream is = res.openRawResource(resId, value)) {
            // Only the density held in value is needed here.
        } catch (IOException e) {
            e.printStackTrace();
        }
        opts.inTargetDensity = value.density;
        // With inScaled false, BitmapFactory applies no density scaling, so the bitmap keeps the
        // file's own pixel size.
        opts.inScaled = false;

        return BitmapFactory.decodeResource(res, resId, opts);
    }

    /**
     *
     * @return the pixels limit allowed, depends on the total memory of the machine.
     */
    public static float getMemoryPixelLimit(){
        // Picks a tier by total RAM in decimal gigabytes. Unknown values (0 or below, such as -1
        // from getTotalMemoryGb) give 262,144 pixels, under 1.6 gives 129,600, under 3.5 gives
        // 262,144, under 7.5 gives 640,000, and anything larger gives 1,440,000. For example,
        // 6,000,000,000 bytes reads as 6.0 and yields 640,000.
        float memGb = getTotalMemoryGb();
        Log.e("testMem", "getPixelsByMemory: memtotal : " + memGb);
        final int MAX_PIXELS_NORMAL = 256 * 256 * 4;
        final int MAX_PIXELS_SMALL_MEM = 270 * 480;
        final int MAX_PIXELS_MIDDLE_MEM = 800 * 800;
        final int MAX_PIXELS_HIGH_MEM = 1200 * 1200;
        float result = MAX_PIXELS_NORMAL;
        if (memGb <= 0) {
        } else if (memGb < 1.6f) {
            result = MAX_PIXELS_SMALL_MEM;
        } else if (memGb < 3.5f) {
            result = MAX_PIXELS_NORMAL;
        } else if(memGb < 7.5f){
            result = MAX_PIXELS_MIDDLE_MEM;
        } else {
            result = MAX_PIXELS_HIGH_MEM;
        }
        Log.e("testMem", "getPixelsByMemory: result pixels " + result);
        return result;
    }

    public static float getTotalMemoryGb() {
        // Divides totalMem in bytes by 1000 three times, so the value is in decimal gigabytes. The
        // value -1 signals that no ActivityManager was available.
        ActivityManager manager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager == null) {
            return -1.0f;
        }
        manager.getMemoryInfo(info);
        return info.totalMem / 1000f / 1000f / 1000f;
    }

    /**
     * Reads bounds only, swapping width and height for 90-degree and 270-degree EXIF rotations so
     * they describe the image as displayed. The descriptor route runs only when Android Q or
     * later, a content URI and isContentUri are all true; otherwise the string is decoded as a
     * file path. After a caught failure in the descriptor route, the options come back with
     * whatever bounds were read.
     */
    public static BitmapFactory.Options getBitmapBounds(String path, boolean isContentUri){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (UriUtil.isAndroidQOrLater() && UriUtil.isContentUri(path) && isContentUri) {
            ParcelFileDescriptor pfd = null;
            try {
                pfd = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                if (pfd != null && pfd.getFileDescriptor() != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fd, null, options);
                    int degree = BitmapUtil.readPictureDegreeFromUri(Uri.parse(path));
                    if (0 != degree % 180) {
                        int tempH = options.outHeight;
                        int tempW = options.outWidth;
                        options.outWidth = tempH;
                        options.outHeight = tempW;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException n) {
                n.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            } finally {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            BitmapFactory.decodeFile(path, options);
            int degree = readPictureDegreeFromPath(path);
            if ((degree % 180) != 0) {
                int tempH = options.outHeight;
                int tempW = options.outWidth;
                options.outWidth = tempH;
                options.outHeight = tempW;
            }
        }
        return options;
    }

    public static int countOpaquePixels(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return 0;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        int count = 0;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                // The arithmetic shift by 24 leaves the sign-extended alpha byte, so any alpha
                // above 0 gives a non-zero value. This counts every pixel that is not fully
                // transparent, semi-transparent ones included.
                if ((bitmap.getPixel(i, j) >> 24) != 0) {
                    count++;
                }
            }
        }
        // The bitmap is recycled after counting only when recycle is set.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return count;
    }

    /**
     * Counts only fully transparent pixels (alpha 0) and divides by the pixel count, so 25 of them
     * in a 10x10 bitmap give 0.25. A null bitmap counts as fully transparent and gives 1.0.
     */
    public static float getTransparentRatio(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return 1.0f;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        int count = 0;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if ((bitmap.getPixel(i, j) >> 24) == 0) {
                    count++;
                }
            }
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return count * 1f / (w * h);
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap. A view without layout has
     * width or height 0 and returns null before any allocation, and allocation or drawing failures
     * also return null.
     */
    public static Bitmap drawViewToBitmap(View view) {
        // Define a bitmap with the same size as the view
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = null;
        Canvas canvas = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Scaling x by -1 mirrors the image left to right, and Bitmap.createBitmap moves the mirrored
     * result back to start at 0,0. The input is recycled when a new bitmap comes back, and null or
     * empty input gives null.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * Scans column by column and stops early. It returns true as soon as 11 pixels with alpha
     * below 255 are seen before the 101st fully opaque pixel, returns false once 101 opaque pixels
     * come first, and returns false if the scan ends without reaching either limit. The leftmost
     * columns therefore decide: a tall bitmap whose first column is opaque returns false without
     * looking further.
     */
    public static boolean isAlphaBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int alpha0Count = 0;
        int alpha255Count = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int alpha = Color.alpha(bitmap.getPixel(i, j));
                android.util.Log.e("BitmapUtil", "isAlphaBitmap: " + alpha);
                if (alpha < 255) {
                    ++alpha0Count;
                } else {
                    ++alpha255Count;
                }
                if (alpha255Count > 100) {
                    return false;
                }
                if (alpha0Count > 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * check bitmap size, make sure it can be decoded.
     * <p>
     *
     * @return true | it can be decoded
     */
    public static boolean isDecodableImage(String filePath) {
        // Reads only the header, and an outWidth of 0 or less (-1 on a decode error) means the
        // image could not be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In the descriptor route, false comes only from a decoded width of 0 or less or from one
        // of the three caught exceptions; every other outcome of that branch returns true.
        if (UriUtil.isAndroidQOrLater() && UriUtil.isContentUri(filePath)) {
            ParcelFileDescriptor pfd = null;
            try {
                pfd = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                if (pfd != null && pfd.getFileDescriptor() != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fd, null, options);
                    if (options.outWidth <= 0) {
                        return false;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (NullPointerException n) {
                n.printStackTrace();
                return false;
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        } else {
            BitmapFactory.decodeFile(filePath, options);
            if (options.outWidth <= 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A bitmap counts as usable only when it exists and has not been recycled.
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        return true;
    }

    /**
     * Fills imageSize[0] and imageSize[1] with the width and height as displayed, swapped for
     * 90-degree and 270-degree EXIF rotations, so imageSize needs at least two slots. The scale is
     * computed from the unswapped size, which has the same area.
     */
    public static boolean isOversized(String filePath, int[] imageSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        float scale = 1;
        if (UriUtil.isAndroidQOrLater() && UriUtil.isContentUri(filePath)) {
            ParcelFileDescriptor pfd = null;
            try {
                pfd = BaseApplication.appContext.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                if (pfd != null && pfd.getFileDescriptor() != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fd, null, options);
                    int srcWidth = options.outWidth;
                    int srcHeight = options.outHeight;
                    imageSize[0] = srcWidth;
                    imageSize[1] = srcHeight;
                    int degree = BitmapUtil.readPictureDegreeFromUri(Uri.parse(filePath));
                    if (0 != degree % 180) {
                        imageSize[0] = options.outHeight;
                        imageSize[1] = options.outWidth;
                    }
                    scale = calculateScale(srcWidth, srcHeight, getMemoryPixelLimit());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException n) {
                n.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            } finally {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            BitmapFactory.decodeFile(filePath, options);
            int srcHeight = options.outHeight;
            int srcWidth = imageSize[0] = options.outWidth;
            imageSize[1] = srcHeight;
            int degree = BitmapUtil.readPictureDegreeFromPath(filePath);
            if (0 != degree % 180) {
                imageSize[0] = options.outHeight;
                imageSize[1] = options.outWidth;
            }
            scale = calculateScale(srcWidth, srcHeight, getMemoryPixelLimit());
        }
        // The image counts as oversized when the per-side shrink factor exceeds 1.01, which means
        // an area about 2% above the memory pixel limit. For example, 1200x1200 against 640,000
        // gives sqrt(2.25) = 1.5, so the result is true. If the descriptor route fails, scale
        // stays 1 and the result is false.
        if (scale - 1 > 0.01) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes at full size with no sampling, then applies the EXIF rotation. The unrotated bitmap
     * is recycled once a distinct rotated copy exists, and an undecodable file returns null.
     */
    public static Bitmap decodeRotatedFile(String srcPath) {
        int degree = BitmapUtil.readPictureDegreeFromPath(srcPath);

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);

        if (bitmap == null) {
            return null;
        } else {
            bitmap.setDensity(0);
        }

        if (degree != 0) {

            Bitmap rotatedBitmap = BitmapUtil.rotateBitmap(degree, bitmap);

            if (bitmap != rotatedBitmap) {
                recycleBitmapAndGc(bitmap);
            }

            bitmap = rotatedBitmap;
        }

        return bitmap;
    }
}
