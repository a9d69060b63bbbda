/*
 * Runs one of two kinds of deferred work, chosen by kind: preparing an album photo for editing at
 * one of four size tiers, or delivering a segmentation bitmap to its callback. The album kinds
 * read the image's width and height, cap the longest side at a tier limit, write the size into the
 * intent and flag large images for compression. They then either open the selfie screen for model
 * photos or prepare the edit bitmap and queue the next album step. The segmentation kind compares
 * the token with the owner's current blur id, so stale results are dropped.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.ncnn4j.SegHelper;

import app.image.ImageCache;
import app.beauty3.CallbackDispatcher;

public final class PhotoTask implements Runnable {
    /**
     * Kinds 0 to 3 come from the album constructor and pick the low, mid, basic and memory size
     * limits; the segmentation constructor sets 4, which the switch handles in its default branch.
     */
    public final int kind;
    /**
     * The four Object fields hold different types per kind and are cast back in run(); for
     * segmentation, intent carries the callback and paths carries the SegId.
     */
    public final Object target;
    public final Object photo;
    public final Object intent;
    public final Object paths;
    public final long token;

    @Override
    public final void run() {
        switch (kind) {
            default: {
                SegHelper.BaiduRequestCallback helper = (SegHelper.BaiduRequestCallback) target;
                long token = this.token;
                Bitmap bm = (Bitmap) photo;
                SegHelper.BlurSegCallback cb = (SegHelper.BlurSegCallback) intent;
                SegHelper.SegId segId = (SegHelper.SegId) paths;

                // Results for any id other than the owner's current blurId are ignored, as is
                // everything when no blurId is set.
                if (helper.owner.blurId != null && helper.owner.blurId.uniqueId == token) {
                    if (bm != null && helper.owner.blurId.autoHandlerState == 0) {
                        // Moving autoHandlerState from 0 to 1 means a second delivery for the same
                        // id, bitmap or null, no longer reaches the callback.
                        helper.owner.blurId.autoHandlerState = 1;
                        helper.owner.addBaiduFailureTimes();
                        if (cb != null) {
                            // The result code passed with the bitmap is 1 normally and 2 when the
                            // owner's willIgnoreBaidu flag is set.
                            int BAIDU_RET_SUCCESS = 1;
                            int BAIDU_RET_ABANDON = 2;

                            ((CallbackDispatcher) cb).segmentBitmap(bm, segId, helper.owner.willIgnoreBaidu ? BAIDU_RET_ABANDON : BAIDU_RET_SUCCESS);
                        }
                    } else if (bm == null) {
                        // A null bitmap reports -1 but leaves autoHandlerState at 0, so a later
                        // bitmap for the same id can still be delivered.
                        int BAIDU_RET_FAIL = -1;
                        if (helper.owner.blurId != null && helper.owner.blurId.autoHandlerState == 0 && cb != null) {
                            ((CallbackDispatcher) cb).segmentBitmap(null, segId, BAIDU_RET_FAIL);
                        }
                    }
                }
                return;
            }
            case 3: {
                AlbumActivity activity = (AlbumActivity) target;
                Photo baby = (Photo) photo;
                Intent i = (Intent) intent;
                String[] params = (String[]) paths;
                long t = this.token;
                int[] wh = new int[2];
                // Only the dimensions written into wh are used here; wh[0] is the width and wh[1]
                // the height, as the extras below show.
                BitmapUtil.isOversized(baby.getPath(), wh);
                int maxLengthAfterScale = activity.getMemorySizeLimit();
                int max = Math.max(wh[0], wh[1]);
                // The longest side is capped at the memory limit: a 4000x3000 image with a limit
                // of 2048 gives maxLength 2048 and saveMinW min(2048, 4000) = 2048.
                int maxLength = Math.min(max, maxLengthAfterScale);
                i.putExtra("albumImageW", wh[0]);
                i.putExtra("albumImageH", wh[1]);
                i.putExtra("saveMinW", Math.min(maxLength, wh[0]));
                i.putExtra("maxLengthAfterScale", maxLength);
                // Unlike the other tiers, this tier compresses as soon as the longest side exceeds
                // the limit itself, with no 1.5 factor.
                boolean needCompress = Math.max(wh[0], wh[1]) > activity.getMemorySizeLimit();
                if (needCompress) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(activity, 20), 0);
                }

                // Model photos are decoded, scaled to maxLength, into ImageCache and opened in
                // SelfieActivity with request code 101, carrying their demo before/after images;
                // other photos take the edit path.
                if (baby.isModel()) {
                    Bitmap bitmap = BitmapUtil.decodeFileScaled(baby.getPath(), maxLength, params);
                    ImageCache.getInstance().setBitmap(bitmap);
                    Intent intent2 = new Intent(activity, SelfieActivity.class);
                    intent2.putExtra("imagePath", baby.getPath());
                    intent2.putExtra("fromPlace", "ALBUM");
                    intent2.putExtra("isModel", baby.isModel());
                    intent2.putExtra("before", baby.getDemoBefore());
                    intent2.putExtra("after", baby.getDemoAfter());
                    intent2.putExtra("after2", baby.getDemoAfter2());
                    activity.startActivityForResult(intent2, 101);
                } else if (!activity.prepareEditBitmap(i, params, baby.getPath(), maxLength)) {
                    // A false result from prepareEditBitmap is reported as a missing file, and
                    // touches are unblocked again.
                    ToastUtil.showToast(activity.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    activity.isTouchBlocked = false;
                } else{
                    // On success the next album step is queued with zero delay, carrying the
                    // compress flag, the token and the intent.
                    HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(activity,  needCompress,t, i,7), 0);
                }
                return;
            }

            case 2: {
                AlbumActivity activity = (AlbumActivity) target;
                Photo baby = (Photo) photo;
                Intent intent = (Intent) this.intent;
                String[] params = (String[]) paths;
                long t = this.token;
                int[] wh = new int[2];
                BitmapUtil.isOversized(baby.getPath(), wh);
                int maxLengthAfterScale = activity.getBasicSizeLimit();
                int max = Math.max(wh[0], wh[1]);
                int maxLength = Math.min(max, maxLengthAfterScale);
                intent.putExtra("maxLengthAfterScale", maxLength);
                // Compression here triggers only past 1.5 times the basic limit: with a limit of
                // 2000, a 2800-pixel side gives maxLength 2000 and no compress flag, while a
                // 3200-pixel side sets it.
                boolean needCompress = Math.max(wh[0], wh[1]) > 1.5f * activity.getBasicSizeLimit();
                if (needCompress) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(activity, 19), 0);
                }

                if (!activity.prepareEditBitmap(intent, params, baby.getPath(), maxLength)) {
                    ToastUtil.showToast(activity.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    activity.isTouchBlocked = false;
                } else {
                    HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(activity, needCompress, t,intent, 6), 0);
                }
                return;
            }
            case 1: {
                AlbumActivity activity = (AlbumActivity) target;
                Photo baby = (Photo) photo;
                Intent intent = (Intent) this.intent;
                String[] params = (String[]) paths;
                long t = this.token;
                int[] wh = new int[2];
                BitmapUtil.isOversized(baby.getPath(), wh);
                int maxLengthAfterScale = activity.getMidSizeLimit();
                int max = Math.max(wh[0], wh[1]);
                int maxLength = Math.min(max, maxLengthAfterScale);
                intent.putExtra("maxLengthAfterScale", maxLength);
                // Same flow as the basic tier, with the mid limit, AlbumRunnable 15 and
                // AlbumDelayedTask 5.
                boolean needCompress = Math.max(wh[0], wh[1]) > 1.5f * activity.getMidSizeLimit();
                if (needCompress) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(activity, 15), 0);
                }

                if (!activity.prepareEditBitmap(intent, params, baby.getPath(), maxLength)) {
                    ToastUtil.showToast(activity.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    activity.isTouchBlocked = false;
                } else {
                    HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(activity, needCompress,t,intent, 5), 0);
                }
                return;
            }
            case 0:
                AlbumActivity activity = (AlbumActivity) target;
                Photo baby = (Photo) photo;
                Intent intent = (Intent) this.intent;
                String[] params = (String[]) paths;
                long t = this.token;
                int[] wh = new int[2];
                BitmapUtil.isOversized(baby.getPath(), wh);
                int maxLengthAfterScale = activity.getLowSizeLimit();
                int max = Math.max(wh[0], wh[1]);
                final int maxLength = Math.min(max, maxLengthAfterScale);
                intent.putExtra("maxLengthAfterScale", maxLength);
                // Low tier: the same 1.5 factor, with AlbumRunnable 14 and AlbumDelayedTask 4; as
                // the last case it ends without a return.
                boolean needCompress = Math.max(wh[0], wh[1]) > 1.5f * activity.getLowSizeLimit();
                if (needCompress) {
                    HandlerUtil.runOnMainDelayed(new AlbumRunnable(activity, 14), 0);
                }
                if (!activity.prepareEditBitmap(intent, params, baby.getPath(), maxLength)) {
                    ToastUtil.showToast(activity.getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
                    activity.isTouchBlocked = false;
                } else {
                    HandlerUtil.runOnMainDelayed(new AlbumDelayedTask(activity, needCompress,t,intent, 4), 0);
                }
        }
    }

    /**
     * Album constructor: the given kind selects the size tier in run().
     */
    public PhotoTask(AlbumActivity activity, Photo photo, Intent intent, String[] paths, long token, int kind) {
        this.kind = kind;
        this.target = activity;
        this.photo = photo;
        this.intent = intent;
        this.paths = paths;
        this.token = token;
    }

    public PhotoTask(SegHelper.BaiduRequestCallback helper, long token, Bitmap bitmap, SegHelper.BlurSegCallback callback, SegHelper.SegId segId) {
        this.kind = 4;
        this.target = helper;
        this.token = token;
        this.photo = bitmap;
        this.intent = callback;
        this.paths = segId;
    }

}
