/*
 * Packs seven deferred jobs into one Runnable. Each constructor fixes a kind from 0 to 6 and
 * stores a target, a payload and a boolean flag, and run casts them back by kind. The jobs are
 * running retouch content and then refreshing the surface, loading a toon result and passing it to
 * a content check, uploading a bitmap to one of two GPU filters or to a renderer, deleting or
 * loading a project's blur bitmaps, and giving a thumbnail batch to a listener. kind is set only
 * by the constructors, so each cast in run matches the types that were stored.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.gpu.TextureLoader;
import app.model.ServerTask;
import app.thumb.ThumbClient;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.filter.GPUImageCustomFilter;
import com.velnoza.enhancefox.filter.GPUImageTwoInputFilter;
import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.SpUtil;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Value 6 has no case label of its own and is handled by the default branch of run.
     */
    public final int kind;
    /**
     * Holds a Runnable, ServerTask, Bitmap, Project or List, depending on kind.
     */
    public final Object payload;
    public final Object target;
    /**
     * Its meaning changes with kind: refresh the surface (0), a value handed to the result
     * callbacks (1), recycle the bitmap (2 to 4), delete rather than load files (5).
     */
    public final boolean flag;

    public MultiTaskRunnable(RetouchActivity.RetouchCallback retouchCallback, Runnable content, boolean refreshSurface) {
        this.kind = 0;
        this.target = retouchCallback;
        this.payload = content;
        this.flag = refreshSurface;
    }

    /**
     * z is not used for loading the result. It is passed on to onResultCensored or to two of the
     * censor callbacks.
     */
    public MultiTaskRunnable(ToonPhotoActivity toonPhotoActivity, ServerTask serverTask, boolean z) {
        this.kind = 1;
        this.target = toonPhotoActivity;
        this.payload = serverTask;
        this.flag = z;
    }

    /**
     * recycle is passed on to the filter's static applyBitmap together with the bitmap.
     */
    public MultiTaskRunnable(GPUImageCustomFilter gPUImageCustomFilter, Bitmap bitmap, boolean recycle) {
        this.kind = 2;
        this.target = gPUImageCustomFilter;
        this.payload = bitmap;
        this.flag = recycle;
    }

    public MultiTaskRunnable(GPUImageTwoInputFilter gPUImageTwoInputFilter, Bitmap bitmap, boolean recycle) {
        this.kind = 3;
        this.target = gPUImageTwoInputFilter;
        this.payload = bitmap;
        this.flag = recycle;
    }

    /**
     * recycle is given to TextureLoader.loadTexture in run.
     */
    public MultiTaskRunnable(GpuImageRenderer gpuImageRenderer, Bitmap bitmap, boolean recycle) {
        this.kind = 4;
        this.target = gpuImageRenderer;
        this.payload = bitmap;
        this.flag = recycle;
    }

    /**
     * deleteFiles picks between deleting the blur files and decoding them into the manager's
     * cache.
     */
    public MultiTaskRunnable(BlurManager blurManager, boolean deleteFiles, Project project) {
        this.kind = 5;
        this.target = blurManager;
        this.flag = deleteFiles;
        this.payload = project;
    }

    public MultiTaskRunnable(ThumbClient.AlignThumbRange alignThumbRange, boolean releaseLeftOnClear, List list) {
        this.kind = 6;
        this.target = alignThumbRange;
        this.flag = releaseLeftOnClear;
        this.payload = list;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RetouchActivity.RetouchCallback retouchCallback = (RetouchActivity.RetouchCallback) this.target;
                Runnable runnable = (Runnable) this.payload;
                boolean refreshSurface = this.flag;
                Objects.requireNonNull(retouchCallback);
                // The content runs before the texture update, so the refresh shows whatever the
                // content changed.
                runnable.run();
                if (refreshSurface) {
                    RetouchActivity retouchActivity = retouchCallback.outer;
                    // The texture is pushed to the outer activity's surface view only when the
                    // flag is true.
                    retouchActivity.surfaceView.updateTexture(retouchActivity.surfaceTexture);
                }
                return;
            case 1:
                ToonPhotoActivity toonPhotoActivity = (ToonPhotoActivity) this.target;
                ServerTask serverTask = (ServerTask) this.payload;
                boolean z2 = this.flag;
                Objects.requireNonNull(toonPhotoActivity);

                // A null task or a missing result file ends the job with no state change and no
                // bitmap work.
                if (serverTask != null && new File(serverTask.resultPath).exists()) {
                    serverTask.state = 11;
                    Bitmap bitmap = toonPhotoActivity.resultBitmap;
                    if (bitmap != null) {
                        // The old result is recycled before the field is replaced to free its
                        // pixel memory; a null or already recycled bitmap is skipped.
                        if (!bitmap.isRecycled()) {
                            toonPhotoActivity.resultBitmap.recycle();
                        }
                    }
                    // The bitmap is decoded from the path on the project's own server task, with
                    // rotation applied.
                    toonPhotoActivity.resultBitmap = BitmapUtil.decodeRotatedFile(toonPhotoActivity.projectToon.serverTask.resultPath);
                    float width = (((float) toonPhotoActivity.resultBitmap.getWidth()) * 1.0f) / ((float) toonPhotoActivity.resultBitmap.getHeight());
                    float f = toonPhotoActivity.projectToon.aspectRatio;
                    // The bitmap is rescaled only when its width/height ratio differs from the
                    // target and the target is not 0. Example: a 1000x1000 result with aspectRatio
                    // 0.75 gets scaleX = 1000*0.75/1000 = 0.75 and becomes 750x1000. With
                    // aspectRatio 2 it gets scaleY = (1000/2)/1000 = 0.5 and becomes 1000x500.
                    if (!(width == f || f == 0.0f)) {
                        Matrix matrix = new Matrix();
                        if (toonPhotoActivity.projectToon.aspectRatio < 1.0f) {
                            matrix.setScale((((float) toonPhotoActivity.resultBitmap.getHeight()) * toonPhotoActivity.projectToon.aspectRatio) / ((float) toonPhotoActivity.resultBitmap.getWidth()), 1.0f);
                        } else {
                            matrix.setScale(1.0f, (((float) toonPhotoActivity.resultBitmap.getWidth()) / toonPhotoActivity.projectToon.aspectRatio) / ((float) toonPhotoActivity.resultBitmap.getHeight()));
                        }
                        Bitmap bitmap2 = toonPhotoActivity.resultBitmap;
                        // The scaled copy is created with filtering enabled and replaces
                        // resultBitmap.
                        toonPhotoActivity.resultBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), toonPhotoActivity.resultBitmap.getHeight(), matrix, true);
                    }
                    // SHOW_TOON_HUB is set to true only while HAS_SHOW_TOON_HUB is still false.
                    if (!SpUtil.getBoolean("HAS_SHOW_TOON_HUB", false)) {
                        SpUtil.putBoolean("SHOW_TOON_HUB", true);
                    }
                    // A resultCensor of 0 has the result checked: a passed check shows it
                    // (ToonPhotoRunnable 3). Any other value goes to onResultCensored instead.
                    if (toonPhotoActivity.project.resultCensor == 0) {
                        // The three callbacks are ToonPhotoRunnable kinds 3, 1 and 2. Kind 3
                        // always receives true, while kinds 1 and 2 receive this task's flag.
                        toonPhotoActivity.checkResultCensor("动漫图片", toonPhotoActivity.resultBitmap, true, new ToonPhotoRunnable(toonPhotoActivity, true, 3), new ToonPhotoRunnable(toonPhotoActivity, z2, 1), new ToonPhotoRunnable(toonPhotoActivity, z2, 2));
                    } else {
                        toonPhotoActivity.onResultCensored(z2);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The static helper gets the filter, the bitmap and the recycle flag unchanged.
                GPUImageCustomFilter.applyBitmap((GPUImageCustomFilter) this.target, (Bitmap) this.payload, this.flag);
                return;
            case 3:
                GPUImageTwoInputFilter.applyBitmap((GPUImageTwoInputFilter) this.target, (Bitmap) this.payload, this.flag);
                return;
            case 4:
                GpuImageRenderer gpuImageRenderer = (GpuImageRenderer) this.target;
                Bitmap bitmap3 = (Bitmap) this.payload;
                boolean recycle = this.flag;
                Objects.requireNonNull(gpuImageRenderer);

                try {
                    // The loader is given the current texture id and its return value replaces it.
                    // The size fields are updated after that, so updateScale works from the new
                    // bitmap's dimensions.
                    gpuImageRenderer.textureId = TextureLoader.loadTexture(bitmap3, gpuImageRenderer.textureId, recycle);
                    gpuImageRenderer.imageWidth = bitmap3.getWidth();
                    gpuImageRenderer.imageHeight = bitmap3.getHeight();
                    gpuImageRenderer.updateScale();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                BlurManager blurManager = (BlurManager) this.target;
                boolean deleteFiles = this.flag;
                Project project = (Project) this.payload;
                Objects.requireNonNull(blurManager);

                // Each of the six blur paths that is not empty is deleted and then set to null, so
                // a later load pass skips it; empty or null paths are left as they are.
                if (deleteFiles) {
                    if (!TextUtils.isEmpty(project.projectBlur.normalPath)) {
                        FileUtils.deleteFile(project.projectBlur.normalPath);
                        project.projectBlur.normalPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.smartPath)) {
                        FileUtils.deleteFile(project.projectBlur.smartPath);
                        project.projectBlur.smartPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.radiusPath)) {
                        FileUtils.deleteFile(project.projectBlur.radiusPath);
                        project.projectBlur.radiusPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.roundPath)) {
                        FileUtils.deleteFile(project.projectBlur.roundPath);
                        project.projectBlur.roundPath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.linePath)) {
                        FileUtils.deleteFile(project.projectBlur.linePath);
                        project.projectBlur.linePath = null;
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.portraitPath)) {
                        FileUtils.deleteFile(project.projectBlur.portraitPath);
                        project.projectBlur.portraitPath = null;
                        return;
                    }
                    return;
                } else {
                    // Loads up to five blur results into cachedBitmap1 to cachedBitmap5; an empty
                    // path leaves the matching cache field unchanged.
                    if (!TextUtils.isEmpty(project.projectBlur.normalPath)) {
                        blurManager.cachedBitmap1 = BitmapUtil.decodeRotatedFile(project.projectBlur.normalPath);
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.smartPath)) {
                        blurManager.cachedBitmap2 = BitmapUtil.decodeRotatedFile(project.projectBlur.smartPath);
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.radiusPath)) {
                        blurManager.cachedBitmap3 = BitmapUtil.decodeRotatedFile(project.projectBlur.radiusPath);
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.roundPath)) {
                        blurManager.cachedBitmap4 = BitmapUtil.decodeRotatedFile(project.projectBlur.roundPath);
                    }
                    if (!TextUtils.isEmpty(project.projectBlur.linePath)) {
                        blurManager.cachedBitmap5 = BitmapUtil.decodeRotatedFile(project.projectBlur.linePath);
                        return;
                    }
                    return;
                }
            default:
                ThumbClient.AlignThumbRange alignThumbRange = (ThumbClient.AlignThumbRange) this.target;
                boolean releaseLeftOnClear = this.flag;
                List list = (List) this.payload;
                // The listener is taken from the range's client each time the job runs, and it
                // receives the list as it was stored.
                ThumbClient.ThumbBatchListener listener = alignThumbRange.client.listener;
                if (releaseLeftOnClear) {
                    listener.onBatch(list);
                    return;
                } else {
                    listener.onBatch(list);
                    return;
                }
        }
    }
}
