/*
 * Caps the remaining photo count; for example, 10 photos with start 8 and max 5 gives 2.
 */
package app.listener;

import com.velnoza.enhancefox.bean.AlbumFolder;

public final class PhotoRangeUtil {

    /** 返回从 startIndex 起剩余的照片数量，最多为 max */
    public static int clampPhotoCount(AlbumFolder folder, int startIndex, int max) {
        return Math.min(max, folder.getPhotos().size() - startIndex);
    }
}
