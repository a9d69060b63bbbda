/*
 * Builds timestamp file names and writes bitmaps to disk as lossless PNG with their alpha channel
 * kept.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import app.util3.CommonUtils;
import com.prilaren.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BitmapFileUtil {

    public static String createTimeStampName() {
        // The pattern runs from the year to milliseconds and gives 17 digits, so two calls in the
        // same millisecond return the same name.
        SimpleDateFormat format = CommonUtils.createDateFormat("yyyyMMddHHmmssSSS");
        Calendar calendar = Calendar.getInstance();
        return format.format(calendar.getTime());
    }

    public static boolean saveBitmapAsPng(Bitmap bitmap, String filePath) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        // PNG is lossless, so the platform ignores this quality value for it.
        int quality = 100;
        OutputStream stream = null;
        File file = new File(filePath);
        try {
            FileUtil.prepareFile(filePath);
            stream = new FileOutputStream(file);
            // Marks the bitmap as having alpha, so the PNG keeps the transparency channel.
            bitmap.setHasAlpha(true);
            boolean premultiplied = bitmap.isPremultiplied();
            // Below Android Q, premultiplication is switched off just for compress; the earlier
            // flag is read first so it can be put back.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                bitmap.setPremultiplied(false);
            }
            boolean saved = bitmap.compress(format, quality, stream);
            // Restores the caller's flag, so the bitmap leaves this method as it came in.
            bitmap.setPremultiplied(premultiplied);
            stream.flush();
            stream.close();
            // Returns compress's own result; any exception on the way gives false instead.
            return saved;
        } catch (Exception e) {
            Log.e("写图片出错", e.getMessage());
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

}
