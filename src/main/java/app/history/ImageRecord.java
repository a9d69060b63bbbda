/*
 * History entry for an image edit. It carries a quality value, a path, several text fields, and
 * two bitmaps that HistoryManager recycles when it clears the history.
 */
package app.history;

import android.graphics.Bitmap;

public class ImageRecord extends HistoryItem {
    public int quality;
    public String path;
    public String title;
    public String subtitle;
    public String label;
    public String hint;
    public String tag = null;
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;

    /**
     * Builds a state-type record with only quality set. The path, text fields and bitmaps stay
     * null.
     */
    public ImageRecord(int quality) {
        //设置质量
        super(HistoryItem.TYPE_EDIT_STATE);
        this.quality = quality;
    }

    public ImageRecord(int type, String path, String title, String subtitle, String label, String hint, String tag, int quality) {
        super(type);
        this.path = path;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.hint = hint;
        this.tag = tag;
        this.quality = quality;
    }
}
