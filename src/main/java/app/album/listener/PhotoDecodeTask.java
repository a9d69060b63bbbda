/*
 * Loads a photo from a path at a size limited by TextureSizeStrategy and hands the bitmap on. Both
 * kinds decode in exactly the same way and differ only in where the bitmap goes. A failed load
 * sets the activity's processing flag back to false.
 */
package app.album.listener;

import android.graphics.Bitmap;

import app.billing.AlbumSession;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.TextureSizeStrategy;

/**
 * Decodes a picked photo off the main thread. Kind 0 passes it to the photo cut (TaskRunnable), any other kind
 * runs detection.
 */
public final class PhotoDecodeTask implements Runnable{
    public final int kind;
    public final String path;

    final public ScanPhotoActivity activity;
  
    @Override
    final public void run(){
        switch (this.kind){
            case 0:
                ScanPhotoActivity scanPhotoActivity = activity;
                String path = this.path;
                String[] formats = new String[]{"png"};
                int[] dimension = new int[2];
                // isOversized is called only for the two values it writes into dimension; its
                // return value is ignored. The larger of those values, passed through
                // limitTextureSize, sets the load size, with "png" as the format list.
                BitmapUtil.isOversized(path, dimension);
                Bitmap originBitmap = BitmapUtil.loadBitmap(path,
                        TextureSizeStrategy.limitTextureSize(Math.max(dimension[0], dimension[1])), formats);
                if (originBitmap == null) {
                    // Clearing processing after a failed decode lets the activity accept another
                    // pick. No bitmap is passed on in that case.
                    scanPhotoActivity.processing = false;
                } else {
                    // The decoded bitmap goes to the main thread, with no delay, inside a task4
                    // TaskRunnable.
                    HandlerUtil.runOnMainDelayed(new TaskRunnable(scanPhotoActivity, originBitmap), 0);
                }
                break;
            default:
                ScanPhotoActivity scanPhotoActivity2 = activity;
                path = this.path;
                String[] formats1 = new String[]{"png"};
                int[] dimension1 = new int[2];
                BitmapUtil.isOversized(path, dimension1);
                Bitmap bitmap = BitmapUtil.loadBitmap(path,
                        TextureSizeStrategy.limitTextureSize(Math.max(dimension1[0], dimension1[1])), formats1);
                if (bitmap == null) {
                    scanPhotoActivity2.processing = false;
                } else {
                    // importBitmap is stored before cutPhotos runs, so the activity holds the same
                    // bitmap the cut receives. cutCallback is passed as the callback.
                    scanPhotoActivity2.importBitmap = bitmap;
                    AlbumSession.getInstance().cutPhotos(bitmap, scanPhotoActivity2.cutCallback);
                }
        }
    }

    /**
     * Both cases store the same fields; the kind only matters in run().
     */
    public PhotoDecodeTask(ScanPhotoActivity activity,String path,int kind){
        this.kind = kind;
        switch (kind){
            case 0:
                this.activity = activity;
                this.path = path;
                break;   
            default:
                this.activity = activity;
                this.path = path;
                break;   
        }
    }

}
