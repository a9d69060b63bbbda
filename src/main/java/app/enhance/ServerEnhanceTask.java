/*
 * Runs a server-side enhancement for a project: the constructor submits a TaskDispatcher for this
 * task to the shared thread pool. finishSave, called from EnhanceStepRunnable, saves the original
 * and the four result bitmaps held in its fields together and then reports a code through
 * ServerTaskListener.onDone. Cancelling also sends a native cancel request.
 */
package app.enhance;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.billing.ProjectDataManager;
import app.task3.TaskDispatcher;
import app.task4.FileUtil;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.utils.ReminiJniUtil;

public class ServerEnhanceTask extends EnhanceTask {

    public Bitmap sourceBitmap;
    public Bitmap enhancedBitmap;
    public Bitmap denoisedBitmap;
    public Bitmap extraBitmap;

    public ServerEnhanceTask(Project project, boolean useCurrent, Bitmap bitmap, TaskListener listener) {
        super(project, useCurrent, bitmap, listener);
        TaskDispatcher taskDispatcher = new TaskDispatcher(this);
        HandlerUtil.threadPool.submit(taskDispatcher);
    }

    @Override
    public void cancel() {
        super.cancel();
        ReminiJniUtil.nativeSendCancel();
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
        ReminiJniUtil.nativeSendCancel();
    }

    /**
     * Only originBitmap is recycled; the four result bitmaps are left as they are.
     */
    @Override
    public void release() {

        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }
        System.gc();System.gc();
    }

    @Override
    public Bitmap getBitmap() {
        return originBitmap;
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * Prefers a still-valid in-memory bitmap, otherwise decodes the file at path, and returns null
     * when the path is empty or the file is missing.
     */
    public final Bitmap resolveBitmap(String path, Bitmap bitmap) {
        if (BitmapUtil.isBitmapValid(bitmap)) return bitmap;
        return !TextUtils.isEmpty(path) && FileUtil.exists(path) ?
                BitmapUtil.decodeRotatedFile(path) : null;
    }

    /**
     * Saving happens before onDone is called; the listener must be a ServerTaskListener or the
     * cast throws.
     */
    public final void finishSave(int code) {
        ProjectDataManager.getInstance().saveCompositeResults(project,originBitmap, sourceBitmap, enhancedBitmap, denoisedBitmap, extraBitmap);
        ((ServerTaskListener)listener).onDone(code);
    }

}
