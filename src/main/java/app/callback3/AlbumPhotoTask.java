/*
 * Validates a picked album photo and prepares it for editing, with one of five branches chosen by
 * the mode. Every branch follows the same order: check that the file decodes, read its width and
 * height, cap the working size at the activity's high-quality or face limit, post an AlbumRunnable
 * if the image is far larger than that limit, call prepareEditBitmap, and finally post an
 * AlbumDelayedTask carrying the oversize flag, the start time and the intent. The branches differ
 * only in which limit they use, whether they copy the size into the intent, and the mode codes
 * given to the two posted tasks. Any failure shows a file-not-found toast and clears the
 * activity's isTouchBlocked flag.
 */
package app.callback3;

import android.content.Intent;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;

import java.util.Objects;

public final class AlbumPhotoTask implements Runnable {
    public final int mode;
    public final AlbumActivity activity;
    public final Photo photo;
    public final Intent intent;

    public AlbumPhotoTask(AlbumActivity albumActivity, Photo photo, Intent intent, int mode) {
        this.mode = mode;
        this.activity = albumActivity;
        this.photo = photo;
        this.intent = intent;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        // Only branch 1 reads this; it starts true and is cleared when the image stays within 1.5
        // times the face limit.
        boolean oversized2 = true;
        switch (mode) {
            case 0:
                AlbumActivity albumActivity = this.activity;
                Photo photo = this.photo;
                Intent intent = this.intent;
                // Fails fast with a NullPointerException if the task was built without an
                // activity.
                Objects.requireNonNull(albumActivity);
                // An undecodable path ends the task here and nothing is posted; isTouchBlocked is
                // cleared so the flag is not left set after a failed pick.
                if (!BitmapUtil.isDecodableImage(photo.getPath())) {
                    ToastUtil.showToastWithDuration(albumActivity.getApplicationContext().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity.isTouchBlocked = false;
                    return;
                }
                String[] formats = {"png"};
                // The start time is taken before the size read and the bitmap preparation, so the
                // AlbumDelayedTask gets a timestamp that precedes both steps.
                long currentTimeMillis = System.currentTimeMillis();
                int[] size = new int[2];
                // The boolean result is ignored; the call is used only to fill size, with the
                // width at index 0 and the height at index 1, as the extras below show.
                BitmapUtil.isOversized(photo.getPath(), size);
                intent.putExtra("albumImageW", size[0]);
                intent.putExtra("albumImageH", size[1]);
                // Target longest side, clamped to the limit. Example with a limit of 2000: a
                // 4000x3000 photo gives 2000 and, since 4000 exceeds 3000, counts as oversized; a
                // 1200x900 photo gives 1200 and is not oversized.
                int min = Math.min(Math.max(size[0], size[1]), albumActivity.getHighSizeLimit());
                // longest side more than 1.5 times the size limit
                boolean oversized = ((float) Math.max(size[0], size[1])) > ((float) albumActivity.getHighSizeLimit()) * 1.5f;
                if (oversized) {
                    // Posted with zero delay before prepareEditBitmap runs, so it is queued ahead
                    // of the AlbumDelayedTask posted below.
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(albumActivity, 13), 0L);
                }
                // A false result from prepareEditBitmap is handled like an undecodable file, and
                // the AlbumDelayedTask is never posted.
                if (!albumActivity.prepareEditBitmap(intent, formats, photo.getPath(), min)) {
                    ToastUtil.showToastWithDuration(albumActivity.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity.isTouchBlocked = false;
                    return;
                }
                // Handed off only after preparation succeeded; the oversize flag and the timestamp
                // travel with the intent.
                HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(albumActivity, oversized, currentTimeMillis, intent, 3), 0L);
                return;
            case 1:
                AlbumActivity albumActivity2 = this.activity;
                Photo photo2 = this.photo;
                Intent intent2 = this.intent;
                Objects.requireNonNull(albumActivity2);
                // Same steps as branch 0, but with the face size limit, without the albumImageW
                // and albumImageH extras, and with mode codes 4 and 0 for the posted tasks.
                if (!BitmapUtil.isDecodableImage(photo2.getPath())) {
                    // The toast text comes from the application context here and from the activity
                    // after prepareEditBitmap fails; both read the same resource.
                    ToastUtil.showToastWithDuration(albumActivity2.getApplicationContext().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity2.isTouchBlocked = false;
                    return;
                }
                String[] formats2 = {"png"};
                long currentTimeMillis2 = System.currentTimeMillis();
                int[] size2 = new int[2];
                BitmapUtil.isOversized(photo2.getPath(), size2);
                int min2 = Math.min(Math.max(size2[0], size2[1]), albumActivity2.getFaceSizeLimit());
                // Written as an inverted test that clears the pre-set flag; the result matches the
                // direct comparison in the other branches.
                if (!(((float) Math.max(size2[0], size2[1])) > ((float) albumActivity2.getFaceSizeLimit()) * 1.5f)) {
                    oversized2 = false;
                }
                if (oversized2) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(albumActivity2, 4), 0L);
                }
                if (!albumActivity2.prepareEditBitmap(intent2, formats2, photo2.getPath(), min2)) {
                    ToastUtil.showToastWithDuration(albumActivity2.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity2.isTouchBlocked = false;
                    return;
                }
                HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(albumActivity2, oversized2, currentTimeMillis2, intent2, 0), 0L);
                return;
            case 2:
                AlbumActivity albumActivity3 = this.activity;
                Photo photo3 = this.photo;
                Intent intent3 = this.intent;
                Objects.requireNonNull(albumActivity3);
                // Uses the face limit and no size extras, like branch 1, but posts with mode codes
                // 12 and 2.
                if (!BitmapUtil.isDecodableImage(photo3.getPath())) {
                    ToastUtil.showToastWithDuration(albumActivity3.getApplicationContext().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity3.isTouchBlocked = false;
                    return;
                }
                String[] formats3 = {"png"};
                long currentTimeMillis3 = System.currentTimeMillis();
                int[] size3 = new int[2];
                BitmapUtil.isOversized(photo3.getPath(), size3);
                int min3 = Math.min(Math.max(size3[0], size3[1]), albumActivity3.getFaceSizeLimit());
                boolean oversized3 = ((float) Math.max(size3[0], size3[1])) > ((float) albumActivity3.getFaceSizeLimit()) * 1.5f;
                if (oversized3) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(albumActivity3, 12), 0L);
                }
                if (!albumActivity3.prepareEditBitmap(intent3, formats3, photo3.getPath(), min3)) {
                    ToastUtil.showToastWithDuration(albumActivity3.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity3.isTouchBlocked = false;
                    return;
                }
                HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(albumActivity3, oversized3, currentTimeMillis3, intent3, 2), 0L);
                return;
            case 3:
                AlbumActivity albumActivity4 = this.activity;
                Photo photo4 = this.photo;
                Intent intent4 = this.intent;
                Objects.requireNonNull(albumActivity4);
                // Same as branch 0 apart from the mode codes, 5 and 1.
                if (!BitmapUtil.isDecodableImage(photo4.getPath())) {
                    ToastUtil.showToastWithDuration(albumActivity4.getApplicationContext().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity4.isTouchBlocked = false;
                    return;
                }
                String[] formats4 = {"png"};
                long currentTimeMillis4 = System.currentTimeMillis();
                int[] size4 = new int[2];
                BitmapUtil.isOversized(photo4.getPath(), size4);
                intent4.putExtra("albumImageW", size4[0]);
                intent4.putExtra("albumImageH", size4[1]);
                int min4 = Math.min(Math.max(size4[0], size4[1]), albumActivity4.getHighSizeLimit());
                boolean oversized4 = ((float) Math.max(size4[0], size4[1])) > ((float) albumActivity4.getHighSizeLimit()) * 1.5f;
                if (oversized4) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(albumActivity4, 5), 0L);
                }
                if (!albumActivity4.prepareEditBitmap(intent4, formats4, photo4.getPath(), min4)) {
                    ToastUtil.showToastWithDuration(albumActivity4.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity4.isTouchBlocked = false;
                    return;
                }
                HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(albumActivity4, oversized4, currentTimeMillis4, intent4, 1), 0L);
                return;
            default:
                AlbumActivity albumActivity5 = this.activity;
                Photo photo5 = this.photo;
                Intent intent5 = this.intent;
                Objects.requireNonNull(albumActivity5);
                // Also mirrors branch 0, using mode codes 21 and 8; any mode other than 0 to 3
                // lands here.
                if (!BitmapUtil.isDecodableImage(photo5.getPath())) {
                    ToastUtil.showToastWithDuration(albumActivity5.getApplicationContext().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity5.isTouchBlocked = false;
                    return;
                }
                String[] formats5 = {"png"};
                long currentTimeMillis5 = System.currentTimeMillis();
                int[] size5 = new int[2];
                BitmapUtil.isOversized(photo5.getPath(), size5);
                intent5.putExtra("albumImageW", size5[0]);
                intent5.putExtra("albumImageH", size5[1]);
                int min5 = Math.min(Math.max(size5[0], size5[1]), albumActivity5.getHighSizeLimit());
                boolean oversized5 = ((float) Math.max(size5[0], size5[1])) > ((float) albumActivity5.getHighSizeLimit()) * 1.5f;
                if (oversized5) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(albumActivity5, 21), 0L);
                }
                if (!albumActivity5.prepareEditBitmap(intent5, formats5, photo5.getPath(), min5)) {
                    ToastUtil.showToastWithDuration(albumActivity5.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    albumActivity5.isTouchBlocked = false;
                    return;
                }
                HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(albumActivity5, oversized5, currentTimeMillis5, intent5, 8), 0L);
                return;
        }
    }
}
