/*
 * Process-wide holder for the bitmaps and project of the current edit, shared through a lazily
 * created singleton. Each setter recycles the bitmap it replaces unless the same object is set
 * again, so a caller must not keep drawing a bitmap after handing in a new one. The release
 * methods free different subsets, and getMainBitmap and getResultBitmap return a fresh 1×1 bitmap
 * instead of an invalid one. A shared GPUImage renderer applies the adjust filters, and submitTask
 * hands this cache to a TaskDispatcher on a thread pool.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;

import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.filter.FilterFactory;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GPUImage;
import com.velnoza.enhancefox.model.IntellFilterParam;
import com.velnoza.enhancefox.model.OptimiseParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.prilaren.utils.FileUtil;

import app.task3.TaskDispatcher;

public class ImageEditCache {
    /**
     * volatile is needed for the double-checked creation below, so another thread never sees a
     * reference to a half-built instance.
     */
    public static volatile ImageEditCache instance;
    public Project project;

    public Bitmap previewBitmap;
    public Bitmap mainBitmap;
    public Bitmap resultBitmap;
    public Bitmap thumbBitmap;
    public Bitmap maskBitmap;

    /**
     * Created on the first applyAdjustFilter call and then reused by later ones.
     */
    public static GPUImage gpuRenderer;

    public interface ProcessCallback {
        void onResult(boolean isCartoon);

        void onFinished();
    }

    public ProcessCallback listener;

    public static ImageEditCache getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (ImageEditCache.class) {
                if (instance == null) {
                    instance = new ImageEditCache();
                }
            }
        }

        return instance;
    }

    /**
     * Builds a filter group from both parameter sets and renders bmp through it, then releases the
     * renderer and destroys the filter on every call. Only the returned bitmap survives the call,
     * and bmp itself is not recycled here.
     */
    public static Bitmap applyAdjustFilter(Bitmap bmp, OptimiseParam optimiseParam, IntellFilterParam intellFilterParam) {
        if (gpuRenderer == null) {
            gpuRenderer = new GPUImage(BaseApplication.appContext);
        }
        GPUImageFilter filter = FilterFactory.getInstance().getAdjustFilterGroup(optimiseParam, intellFilterParam);
        gpuRenderer.setFilter(filter);
        Bitmap result = gpuRenderer.getBitmapWithFilterApplied(bmp);
        gpuRenderer.release();
        filter.destroy();
        return result;
    }


    /**
     * Each call builds a new object, so a caller may change it freely; the two presets differ in
     * every field except clarity, which is 50 in both.
     */
    public static OptimiseParam getDefaultOptimiseParam() {
        OptimiseParam optimiseParam = new OptimiseParam();
        optimiseParam.structureValue = 40;
        optimiseParam.clarityValue = 50;
        optimiseParam.sharpenValue = 60;
        optimiseParam.contrastValue = 60;
        optimiseParam.ambianceValue = 50;
        optimiseParam.exposureValue = 47;
        optimiseParam.vibranceValue = 45;
        optimiseParam.saturationValue = 55;
        optimiseParam.temperatureValue = 40;
        return optimiseParam;
    }

    public static OptimiseParam getAlternateOptimiseParam() {
        OptimiseParam optimiseParam = new OptimiseParam();
        optimiseParam.structureValue = 45;
        optimiseParam.clarityValue = 50;
        optimiseParam.sharpenValue = 50;
        optimiseParam.contrastValue = 63;
        optimiseParam.ambianceValue = 65;
        optimiseParam.exposureValue = 50;
        optimiseParam.vibranceValue = 60;
        optimiseParam.saturationValue = 60;
        optimiseParam.temperatureValue = 53;
        return optimiseParam;
    }


    //清除preview bitmap及去噪缓存
    public void releasePreviewAndProject() {
        recycleBitmap(previewBitmap);
        previewBitmap = null;
        //去噪缓存
        if (project != null && project.projectAdjust != null) {
            FileUtil.deleteQuietly(project.projectAdjust.curDeNoise);
        }
    }

    /**
     * Drops the bitmaps of an earlier edit before a new load starts. Unlike releaseAllBitmaps it
     * keeps project and listener, which the caller has just set, and deletes no file; the main and
     * result bitmaps stay, since the album sets them for a new project before the editor opens.
     */
    public void prepare() {
        recycleBitmap(previewBitmap);
        previewBitmap = null;
        recycleBitmap(thumbBitmap);
        thumbBitmap = null;
        recycleBitmap(maskBitmap);
        maskBitmap = null;
    }

    //清除所有bitmap
    public void releaseAllBitmaps() {
        releasePreviewAndProject();
        recycleBitmap(mainBitmap);
        mainBitmap = null;
        recycleBitmap(resultBitmap);
        resultBitmap = null;
        recycleBitmap(thumbBitmap);
        thumbBitmap = null;
        recycleBitmap(maskBitmap);
        maskBitmap = null;
        listener = null;
    }

    public Bitmap getMainBitmap() {
        if (BitmapUtil.isBitmapValid(mainBitmap)) {
            return mainBitmap;
        } else {
            // A new 1×1 ARGB_8888 bitmap is made on every call and never stored, so anything drawn
            // into it is lost.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * The origin under edit (mainBitmap) as stored: null or recycled when none is loaded, unlike
     * getMainBitmap.
     */
    public Bitmap getOriginBitmap() {
        return BitmapUtil.isBitmapValid(mainBitmap) ? mainBitmap : null;
    }

    public Bitmap getResultBitmap() {
        // Checks validity through this package's BitmapUtil rather than the imported one used by
        // getMainBitmap.
        if (com.velnoza.enhancefox.util.BitmapUtil.isBitmapValid(resultBitmap)) {
            return resultBitmap;
        } else {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmap does nothing
     * the second time.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        // The identity check stops the current bitmap being recycled when it is set again, which
        // would leave the field holding a recycled bitmap; the other setters follow the same rule.
        if (this.previewBitmap != null && !this.previewBitmap.isRecycled() && this.previewBitmap != previewBitmap) {
            this.previewBitmap.recycle();
            this.previewBitmap = null;
        }
        this.previewBitmap = previewBitmap;
    }

    public void setMainBitmap(Bitmap mainBitmap) {
        if (this.mainBitmap != null && !this.mainBitmap.isRecycled() && this.mainBitmap != mainBitmap) {
            this.mainBitmap.recycle();
            this.mainBitmap = null;
        }
        this.mainBitmap = mainBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        if (this.resultBitmap != null && !this.resultBitmap.isRecycled() && this.resultBitmap != resultBitmap) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
        }
        this.resultBitmap = resultBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled() && this.thumbBitmap != thumbBitmap) {
            this.thumbBitmap.recycle();
            this.thumbBitmap = null;
        }
        this.thumbBitmap = thumbBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled() && this.maskBitmap != maskBitmap) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        this.maskBitmap = maskBitmap;
    }

    public void submitTask() {
        // The dispatcher gets this cache itself and runs on HandlerUtil.threadPool, so the call
        // returns at once.
        TaskDispatcher dispatcher = new TaskDispatcher(this);
        HandlerUtil.threadPool.submit(dispatcher);
    }
}
