/*
 * Tests whether a string carries a content or file URI prefix, and looks up an image URI's file
 * path through the MediaStore DATA column.
 */
package app.asset;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriUtils {

    /**
     * Null or empty input gives false. The prefix check is case-sensitive.
     */
    public static boolean isContentOrFileUri(String inputPathOrUri) {
        if (TextUtils.isEmpty(inputPathOrUri)) {
            return false;
        }
        return inputPathOrUri.startsWith("content:")
                || inputPathOrUri.startsWith("file:");
    }

    /**
     * 根据Uri获取文件路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Returns the DATA value of the first row, or null when the cursor is null or empty or
        // when any exception is caught. The cursor is closed in every case.
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, new String[]{
                    MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
