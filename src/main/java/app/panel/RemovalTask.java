/*
 * Carries out the object-removal panel's background work and its main-thread follow-ups as one
 * Runnable, with the integer mode picking the step. Mode 0 renders the brush and mask views into
 * two masks sized to sourceBitmap, runs the panel's native removal, saves four PNGs and posts a
 * DispatchTask. Mode 5 produces or reuses one of three cached alternative results, makes it the
 * shown bitmap, queues a texture upload and pushes a history entry. Both compare their record
 * against control.currentRecord after slow steps and drop their work if another request replaced
 * it. Failures end by posting or scheduling a fresh RemovalTask whose mode dismisses the loading
 * dialog, and native calls are bracketed by RetouchJniUtil.init and dispose under control.lock.
 */
package app.panel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.velnoza.enhancefox.activity.RetouchActivity.RetouchCallback;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;

import java.util.Objects;

import app.dialog4.CancelableLoadingDialog;
import app.callback4.BooleanPairListener;
import app.dispatch2.DispatchTask;
import app.dispatch3.TextAppender;
import app.gpu.TextureLoader;
import app.history.HistoryManager;
import app.history.ImageRecord;
import app.history.ProcessingTask;
import app.support.RenderManager;

/**
 * Runnable whose behavior is chosen by mode. Mode 0 builds masks from the brush and runs removal.
 * Mode 5 applies the next inpainting method in the cycle. Mode 8 and the default upload the shown
 * currentBitmap as a texture. The other modes only dismiss the dialog, some with a toast.
 */
public final class RemovalTask implements Runnable {

    /**
     * The panel whose bitmaps, views, paths, dialog and history every mode reads and writes; the
     * task keeps no other state of its own.
     */
    public final RemovalPanelControl panel;
    /**
     * Selects the switch branch in run; a value with no case of its own, for example 19 or -1,
     * falls to the default texture upload.
     */
    public final int mode;

    @Override
    public void run() {
        // Modes 1 to 4, 6, 7 and 10 to 18 are endings that the heavier modes hand off to, so their
        // numbers must stay in step with the call sites that post or schedule them.
        switch (mode) {
            case 0: {
                ImageRecord record;
                RemovalPanelControl control = this.panel;
                // The removal starts from the picture on show (a removal's or Alter's result
                // after one); it stays the input Alter reruns this GO's masks on.
                control.sourceBitmap = control.currentBitmap.copy(control.currentBitmap.getConfig(), true);
                // A fresh record becomes the panel's current one; each later check of record !=
                // control.currentRecord detects whether another run replaced it in the meantime.
                control.currentRecord = new ImageRecord(control.processMode);
                Bitmap brushBitmap;
                // Drawing the brush view is locked on the panel object itself, a different monitor
                // from control.lock, which guards the native calls.
                synchronized(control) {
                    brushBitmap = Bitmap.createBitmap(control.view.getWidth(), control.view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas brushCanvas = new Canvas(brushBitmap);
                    control.view.draw(brushCanvas);
                    // SRC_IN with opaque black keeps each drawn pixel's alpha but turns its colour
                    // black, so a half-transparent stroke edge stays half transparent while all
                    // colour is discarded.
                    brushCanvas.drawColor(0xFF000000, PorterDuff.Mode.SRC_IN);
                }

                record = control.currentRecord;
                if(brushBitmap != null) {
                    record.quality = 0;
                    // An unfiltered 100 by 100 copy means getTransparentRatio works on 10000
                    // pixels whatever the view size, instead of 1555200 for a 1080 by 1440 view.
                    Bitmap thumbnail = Bitmap.createScaledBitmap(brushBitmap, 100, 100, false);
                    float transparentRatio = BitmapUtil.getTransparentRatio(thumbnail, false);
                    if(thumbnail != null && !thumbnail.isRecycled()) {
                        thumbnail.recycle();
                    }

                    // Nothing was painted on the brush layer
                    if(transparentRatio >= 1.0f) {
                        BitmapUtil.recycleBitmap(brushBitmap);
                        // Mode 1 is posted to the main thread; it dismisses the dialog and shows
                        // the generic error toast.
                        HandlerUtil.runOnMainDelayed(new RemovalTask(control, 1), 0L);
                        return;
                    }

                    // The erased mask takes the source's size and config, not the view's, so the
                    // later Rect-to-RectF draw scales the brush: a 1080 by 1440 view drawn onto a
                    // 2160 by 2880 source maps each brush pixel to a 2 by 2 block, smoothed by
                    // setFilterBitmap.
                    Bitmap erasedBitmap = Bitmap.createBitmap(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight(), control.sourceBitmap.getConfig());
                    Canvas erasedCanvas = new Canvas(erasedBitmap);
                    // It starts fully opaque white, so only the brush strokes drawn through
                    // XFER_ERASE change it.
                    erasedCanvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
                    // The paint is created once and kept on the panel; its xfermode is set again
                    // before each draw because the same paint serves both masks.
                    if(control.paint == null) {
                        control.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    }

                    control.paint.setFilterBitmap(true);
                    control.paint.setXfermode(RemovalPanelControl.XFER_ERASE);
                    erasedCanvas.drawBitmap(brushBitmap, new Rect(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight()), new RectF(0f, 0f, ((float)control.sourceBitmap.getWidth()), ((float)control.sourceBitmap.getHeight())), control.paint);
                    // Despite its name, record.originalBitmap holds this brush-derived mask, not
                    // the picture; sourceBitmap is the picture.
                    record.originalBitmap = erasedBitmap;
                    // The second mask starts from the maskView's own drawing at the view's size,
                    // blackened the same way, and then has the brush drawn over it through
                    // XFER_KEEP.
                    Bitmap keptBitmap = Bitmap.createBitmap(control.maskView.getWidth(), control.maskView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas keptCanvas = new Canvas(keptBitmap);
                    control.maskView.draw(keptCanvas);
                    keptCanvas.drawColor(0xFF000000, PorterDuff.Mode.SRC_IN);
                    if(control.paint == null) {
                        control.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    }

                    control.paint.setFilterBitmap(true);
                    control.paint.setXfermode(RemovalPanelControl.XFER_KEEP);
                    keptCanvas.drawBitmap(brushBitmap, new Rect(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight()), new RectF(0f, 0f, ((float)control.maskView.getWidth()), ((float)control.maskView.getHeight())), control.paint);
                    // This layer is composited onto opaque white at source size with a null paint,
                    // so this scaling step is unfiltered, unlike the brush draws above.
                    Bitmap maskBitmap = Bitmap.createBitmap(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas maskCanvas = new Canvas(maskBitmap);
                    maskCanvas.drawColor(0xFFFFFFFF);
                    maskCanvas.drawBitmap(keptBitmap, new Rect(0, 0, keptBitmap.getWidth(), keptBitmap.getHeight()), new RectF(0f, 0f, ((float)maskBitmap.getWidth()), ((float)maskBitmap.getHeight())), null);
                    BitmapUtil.recycleBitmap(keptBitmap);
                    // record.resultBitmap likewise holds a mask; record.originalBitmap and
                    // record.resultBitmap are the two masks passed to runRemoval below, in that
                    // order.
                    record.resultBitmap = maskBitmap;
                    Bitmap original = record.originalBitmap;
                    if(original == null) {
                        BitmapUtil.recycleBitmap(original);
                        BitmapUtil.recycleBitmap(record.resultBitmap);
                        BitmapUtil.recycleBitmap(brushBitmap);
                        // Mode 2 is posted when the erased mask is null; it dismisses the dialog
                        // and shows the error toast.
                        HandlerUtil.runOnMainDelayed(new RemovalTask(control, 2), 0L);
                        return;
                    }

                    // A newer request replaced this one
                    if(record != control.currentRecord) {
                        // A superseded run releases every bitmap it made and posts no ending task.
                        BitmapUtil.recycleBitmap(original);
                        BitmapUtil.recycleBitmap(record.resultBitmap);
                        BitmapUtil.recycleBitmap(brushBitmap);
                        if(control.currentRecord == null) {
                            return;
                        }

                        System.currentTimeMillis();
                        return;
                    }


                    // The output matches the source's size but is ARGB_8888 whatever config the
                    // source has.
                    int width = control.sourceBitmap.getWidth();
                    int height = control.sourceBitmap.getHeight();
                    Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    if(outputBitmap == null) {
                        BitmapUtil.recycleBitmap(record.originalBitmap);
                        BitmapUtil.recycleBitmap(record.resultBitmap);
                        BitmapUtil.recycleBitmap(brushBitmap);
                        // Mode 3 ends a run whose output allocation came back null.
                        HandlerUtil.runOnMainDelayed(new RemovalTask(control, 3), 0L);
                        return;
                    }

                    // The native state is created for the source size, used by runRemoval and
                    // disposed within one hold of control.lock, so two runs cannot interleave
                    // their init and dispose; busy is false while the session is open.
                    synchronized(control.lock) {
                        control.busy = false;
                        RetouchJniUtil.init(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight());
                        // runRemoval writes into outputBitmap and reports success; on false every
                        // bitmap this run owns is recycled and mode 4 ends the dialog with the
                        // error toast.
                        boolean removed = control.runRemoval(record.originalBitmap, record.resultBitmap, outputBitmap);
                        if(removed) {
                            RetouchJniUtil.dispose();
                            control.busy = true;
                        }
                        else {
                            BitmapUtil.recycleBitmap(record.originalBitmap);
                            BitmapUtil.recycleBitmap(record.resultBitmap);
                            BitmapUtil.recycleBitmap(brushBitmap);
                            BitmapUtil.recycleBitmap(outputBitmap);
                            RetouchJniUtil.dispose();
                            HandlerUtil.runOnMainDelayed(new RemovalTask(control, 4), 0L);
                            return;
                        }
                    }

                    // Four PNGs are written, each with its own newFilePrefix call: the source as
                    // _lastShow in record.tag, the removal output as _jfa in record.subtitle, the
                    // brush-derived mask as _tempMask in record.hint and the second mask as
                    // _unMask in record.label. Mode 5 decodes maskA from control.hint and maskB
                    // from control.label.
                    String lastShowPath = FileUtils.newFilePrefix()+"_lastShow.png";
                    record.tag = lastShowPath;
                    BitmapUtil.saveAsPng(control.sourceBitmap, lastShowPath);
                    String jfaPath = FileUtils.newFilePrefix()+"_jfa.png";
                    record.subtitle = jfaPath;
                    BitmapUtil.saveBitmap(outputBitmap, jfaPath, 100, "png");
                    String tempMaskPath = FileUtils.newFilePrefix()+"_tempMask.png";
                    record.hint = tempMaskPath;
                    BitmapUtil.saveAsPng(record.originalBitmap, tempMaskPath);
                    String unMaskPath = FileUtils.newFilePrefix()+"_unMask.png";
                    record.label = unMaskPath;
                    BitmapUtil.saveAsPng(record.resultBitmap, unMaskPath);
                    // The file writes can take long, so the replacement check is repeated; a run
                    // superseded at this point still leaves its four files on disk.
                    if(record != control.currentRecord) {
                        BitmapUtil.recycleBitmap(record.originalBitmap);
                        BitmapUtil.recycleBitmap(record.resultBitmap);
                        BitmapUtil.recycleBitmap(brushBitmap);
                        BitmapUtil.recycleBitmap(outputBitmap);
                        if(control.currentRecord == null) {
                            return;
                        }

                        System.currentTimeMillis();
                        return;
                    }

                    // On success brushBitmap, the record and outputBitmap are handed to a
                    // DispatchTask on the main thread, and none of them is recycled here.
                    HandlerUtil.runOnMainDelayed(new DispatchTask(control, brushBitmap, record, outputBitmap), 0L);
                }

                return;
            }
            case 1: {
                // Modes 1 to 4 end mode 0's empty-brush, null-mask, failed-allocation and
                // native-failure paths; unlike the later endings, they check the dialog for null
                // first.
                CancelableLoadingDialog dialog = this.panel.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.showToastResource(R.string.Something_went_wrong);
                return;
            }
            case 2: {
                CancelableLoadingDialog dialog = this.panel.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.showToastResource(R.string.Something_went_wrong);
                return;
            }
            case 3: {
                CancelableLoadingDialog dialog = this.panel.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.showToastResource(R.string.Something_went_wrong);
                return;
            }
            case 4: {
                CancelableLoadingDialog dialog = this.panel.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.showToastResource(R.string.Something_went_wrong);
                return;
            }
            case 5: {
                RemovalPanelControl control = this.panel;
                // The record snapshots the three cached result paths, both mask paths, the toggle
                // state and processMode before anything changes.
                ProcessingTask record = new ProcessingTask(control.thirdPath, control.secondPath, control.firstPath, control.label, control.hint, control.toggle.isSelected(), control.processMode);
                // Publishing the record first makes any earlier run of mode 0 or mode 5 still in
                // progress see itself replaced at its next check.
                control.currentRecord = record;
                // The incremented quality picks the method below: quality 4 gives 4 % 3 = 1, the
                // Pixmix branch; 5 gives 2, Shiftmap; 6 gives 0, runRemoval. Math.abs keeps
                // negative values in range, so -1 % 3 = -1 becomes 1.
                ++record.quality;
                // The masks are needed only while some method's result is not cached; each one is
                // decoded again from its saved PNG if it is absent or recycled.
                if(control.firstBitmap == null || control.secondBitmap == null || control.thirdBitmap == null) {
                    Bitmap maskA = control.maskA;
                    if(maskA == null || maskA.isRecycled()) {
                        String maskAPath = control.hint;
                        if(maskAPath == null) {
                            // With no saved path for the first mask the run stops through mode 6,
                            // which dismisses the dialog and shows the error toast; mode 10 does
                            // the same for the second mask.
                            RemovalPanelScheduler.schedule(control, 6, 0L);
                            return;
                        }

                        control.maskA = BitmapFactory.decodeFile(maskAPath);
                    }

                    Bitmap maskB = control.maskB;
                    if(maskB == null || maskB.isRecycled()) {
                        String maskBPath = control.label;
                        if(maskBPath == null) {
                            RemovalPanelScheduler.schedule(control, 10, 0L);
                            return;
                        }

                        control.maskB = BitmapFactory.decodeFile(maskBPath);
                    }
                }

                Bitmap result = null;
                // Each retry cycles through the three inpainting methods
                int method = Math.abs(record.quality % 3);
                boolean inpainted = false;
                // Each method follows the same three-way rule on its cached bitmap: null means
                // compute it now into a source-sized ARGB_8888 bitmap, recycled means decode it
                // again from its saved path, otherwise reuse it as it is.
                if(method == 0) {
                    Bitmap current = control.firstBitmap;
                    if(current == null) {
                        result = Bitmap.createBitmap(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        if(result == null) {
                            RemovalPanelScheduler.schedule(control, 11, 0L);
                            return;
                        }

                        synchronized(control.lock) {
                            control.busy = false;
                            RetouchJniUtil.init(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight());
                            // Method 0 repeats mode 0's native removal on the masks decoded from
                            // disk rather than on mode 0's in-memory masks.
                            boolean removed = control.runRemoval(control.maskA, control.maskB, result);
                            if(!removed) {
                                BitmapUtil.recycleBitmap(result);
                                RetouchJniUtil.dispose();
                                control.busy = true;
                                // On native failure the toast is shown here, and mode 12 only
                                // dismisses the dialog.
                                ToastUtil.showToastResource(R.string.Something_went_wrong);
                                HandlerUtil.runOnMainDelayed(new RemovalTask(control, 12), 0L);
                                return;
                            }

                            RetouchJniUtil.dispose();
                            control.busy = true;
                        }
                    }
                    else if(current.isRecycled()) {
                        String path = control.firstPath;
                        if(path != null) {
                            // A missing path or a failed decode ends the run through mode 13,
                            // without a toast.
                            result = BitmapUtil.decodeRotatedFile(path);
                        }

                        if(result == null || result.isRecycled()) {
                            RemovalPanelScheduler.schedule(control, 13, 0L);
                            return;
                        }
                    }
                    else {
                        result = control.firstBitmap;
                    }
                }
                else if(method != 1) {
                    if(method != 2) {
                        return;
                    }
                    else {
                        Bitmap current = control.thirdBitmap;
                        if(current == null) {
                            result = Bitmap.createBitmap(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            if(result == null) {
                                RemovalPanelScheduler.schedule(control, 17, 0L);
                                return;
                            }

                            synchronized(control.lock) {
                                control.busy = false;
                                RetouchJniUtil.init(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight());
                                Bitmap maskA = control.maskA;
                                Bitmap maskB = control.maskB;
                                try {
                                    // Shiftmap, unlike runRemoval, also takes sourceBitmap; any
                                    // exception it throws is printed, and inpainted staying false
                                    // sends the run down the failure path to mode 18.
                                    RetouchJniUtil.inpaintShiftmap(control.sourceBitmap, maskA, maskB, result);
                                    inpainted = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if(!inpainted) {
                                    BitmapUtil.recycleBitmap(result);
                                    RetouchJniUtil.dispose();
                                    control.busy = true;
                                    ToastUtil.showToastResource(R.string.Something_went_wrong);
                                    HandlerUtil.runOnMainDelayed(new RemovalTask(control, 18), 0L);
                                    return;
                                }

                                RetouchJniUtil.dispose();
                                control.busy = true;
                            }
                        }
                        else if(current.isRecycled()) {
                            String path = control.thirdPath;
                            if(path != null) {
                                result = BitmapUtil.decodeRotatedFile(path);
                            }

                            if(result == null || result.isRecycled()) {
                                RemovalPanelScheduler.schedule(control, 7, 0L);
                                return;
                            }
                        }
                        else {
                            result = control.thirdBitmap;
                        }
                    }
                }
                else {
                    Bitmap current = control.secondBitmap;
                    if(current == null) {
                        result = Bitmap.createBitmap(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        if(result == null) {
                            RemovalPanelScheduler.schedule(control, 14, 0L);
                            return;
                        }

                        synchronized(control.lock) {
                            control.busy = false;
                            RetouchJniUtil.init(control.sourceBitmap.getWidth(), control.sourceBitmap.getHeight());
                            Bitmap maskA = control.maskA;
                            Bitmap maskB = control.maskB;
                            try {
                                // This works like the Shiftmap branch but calls inpaintPixmix;
                                // failure ends through mode 15 and a missing cache file through
                                // mode 16.
                                RetouchJniUtil.inpaintPixmix(control.sourceBitmap, maskA, maskB, result);
                                inpainted = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(!inpainted) {
                                BitmapUtil.recycleBitmap(result);
                                RetouchJniUtil.dispose();
                                control.busy = true;
                                ToastUtil.showToastResource(R.string.Something_went_wrong);
                                HandlerUtil.runOnMainDelayed(new RemovalTask(control, 15), 0L);
                                return;
                            }

                            RetouchJniUtil.dispose();
                            control.busy = true;
                        }
                    }
                    else if(current.isRecycled()) {
                        String path = control.secondPath;
                        if(path != null) {
                            result = BitmapUtil.decodeRotatedFile(path);
                        }

                        if(result == null || result.isRecycled()) {
                            RemovalPanelScheduler.schedule(control, 16, 0L);
                            return;
                        }
                    }
                    else {
                        result = control.secondBitmap;
                    }
                }

                // The output path is built before the replacement check, but nothing is written to
                // it until the check has passed.
                String alterPath = TextAppender.appendPrefixed(new StringBuilder(), "_alter.png");
                // A superseded run recycles the result and stops without posting any ending task.
                if(record != control.currentRecord) {
                    BitmapUtil.recycleBitmap(result);
                    return;
                }

                // The panel's processMode takes the quality just used, and the next mode 5 passes
                // it into its ProcessingTask.
                control.processMode = record.quality;
                RenderManager renderManager = RenderManager.shared;
                // The previously shown bitmap is recycled before the new copy replaces it.
                BitmapUtil.recycleBitmap(control.currentBitmap);
                // The shown currentBitmap gets its own mutable copy, so recycling it later does not
                // invalidate the cached firstBitmap, secondBitmap or thirdBitmap that the same pixels
                // were stored in; sourceBitmap stays the input every method works on.
                Bitmap shownCopy = result.copy(result.getConfig(), true);
                control.currentBitmap = shownCopy;
                // usedMethod comes out the same as method, since quality has not changed since
                // method was computed.
                int usedMethod = Math.abs(record.quality % 3);
                if(usedMethod != 0) {
                    if(usedMethod != 1) {
                        if(usedMethod == 2) {
                            Bitmap previous = control.thirdBitmap;
                            // A reused cached result is already on disk, so the file is written
                            // only when the result was newly produced or decoded. Each method
                            // records its path in a different record field: subtitle for 0, title
                            // for 1, path for 2.
                            if(previous != result) {
                                // The replaced cached bitmap is released, and the new result takes
                                // its slot and path, so the cache holds at most one bitmap per
                                // method.
                                BitmapUtil.recycleBitmap(previous);
                                control.thirdBitmap = result;
                                BitmapUtil.saveBitmap(result, alterPath, 100, "png");
                                record.path = alterPath;
                                control.thirdPath = alterPath;
                            }
                        }
                    }
                    else {
                        Bitmap previous = control.secondBitmap;
                        if(previous != result) {
                            BitmapUtil.recycleBitmap(previous);
                            control.secondBitmap = result;
                            BitmapUtil.saveBitmap(result, alterPath, 100, "png");
                            record.title = alterPath;
                            control.secondPath = alterPath;
                        }
                    }
                }
                else {
                    Bitmap previous = control.firstBitmap;
                    if(previous != result) {
                        BitmapUtil.recycleBitmap(previous);
                        control.firstBitmap = result;
                        BitmapUtil.saveBitmap(result, alterPath, 100, "png");
                        record.subtitle = alterPath;
                        control.firstPath = alterPath;
                    }
                }

                // The texture upload is not run here but handed to the callback's render queue as
                // a mode 8 task; with no callback set, no texture is made.
                if(control.callback != null) {
                    RemovalTask textureTask = new RemovalTask(control, 8);
                    ((RetouchCallback)control.callback).queueRenderTask(textureTask, true);
                }

                HistoryManager history = control.history;
                // The new entry goes on the undo stack and the redo stack is cleared, so the
                // listener receives (true, false) right after this push.
                history.undoStack.push(record);
                history.redoStack.clear();
                BooleanPairListener listener = history.recorder;
                if(listener != null) {
                    listener.onStateChanged(!history.undoStack.empty(), !history.redoStack.empty());
                }

                // Mode 9 then logs and dismisses the dialog, ending a successful run.
                RemovalPanelScheduler.schedule(control, 9, 0L);
                return;
            }
            case 6: {
                // Modes 6 to 18 call dismiss without a null check, so the dialog must be set
                // whenever they are scheduled or posted.
                this.panel.dialog.dismiss();
                ToastUtil.showToastResource(R.string.error);
                return;
            }
            case 7: {
                this.panel.dialog.dismiss();
                return;
            }
            case 8: {
                RemovalPanelControl control = this.panel;
                // The new texture handle is stored in history.textureId.
                control.history.textureId = TextureLoader.loadTexture(control.currentBitmap, -1, false);
                return;
            }
            case 9: {
                RemovalPanelControl control = this.panel;
                // requireNonNull throws NullPointerException for a null panel before anything is
                // logged.
                Objects.requireNonNull(control);
                Log.d("RemovalPanelControl", "alter: 2");
                control.dialog.dismiss();
                return;
            }
            case 10: {
                this.panel.dialog.dismiss();
                ToastUtil.showToastResource(R.string.error);
                return;
            }
            case 11: {
                this.panel.dialog.dismiss();
                return;
            }
            case 12: {
                this.panel.dialog.dismiss();
                return;
            }
            case 13: {
                this.panel.dialog.dismiss();
                return;
            }
            case 14: {
                this.panel.dialog.dismiss();
                return;
            }
            case 15: {
                this.panel.dialog.dismiss();
                return;
            }
            case 16: {
                this.panel.dialog.dismiss();
                return;
            }
            case 17: {
                this.panel.dialog.dismiss();
                return;
            }
            case 18: {
                this.panel.dialog.dismiss();
                return;
            }
            // The texture upload of mode 8, of the shown bitmap a removal's result went to.
            default: {
                RemovalPanelControl control = this.panel;
                // This is the same upload as mode 8, reached by any mode number that has no case
                // of its own.
                control.history.textureId = TextureLoader.loadTexture(control.currentBitmap, -1, false);
            }
        }
    }

    /**
     * The constructor only stores its arguments; no work happens until run is called, on whichever
     * thread the task is posted or scheduled to.
     */
    public RemovalTask(RemovalPanelControl panel, int mode) {
        super();
        this.mode = mode;
        this.panel = panel;
    }
}
