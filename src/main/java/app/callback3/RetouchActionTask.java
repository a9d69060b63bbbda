/*
 * Runs one RetouchActivity step picked by an integer action code, so the activity and its helpers
 * can post any of these steps to the UI thread, the main handler or the GL render handler through
 * a single Runnable type. Codes chain into each other: exit-save (0) and save-and-share (11) fall
 * back to posting 16 or 21 to the render handler, 15 posts 24, which posts 29 after 100 ms, and
 * setup (26) queues 28 on the GL thread. Steps share state through activity fields such as
 * isRenderDone, pendingAction and frameCounter, and through the RenderCache.instance and
 * RenderManager.shared singletons. Many view-touching steps first check isFinishing and
 * isDestroyed, and GL-issuing steps must run where the GL context is current.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.GradeView;
import com.velnoza.enhancefox.view.mesh.TargetMeshView;

import app.support.ItemEntry;
import app.support.RenderCache;
import app.support.RenderManager;
import app.gpu.TextureLoader;
import app.filter4.EraserFilter;
import app.render.FrameInfo;
import app.billing.Analytics;
import app.task3.GlobalFlags;
import util.thread.ThreadUtil;

import java.io.File;
import java.util.ArrayList;

public final class RetouchActionTask implements Runnable {

    public final RetouchActivity activity;
    /**
     * Selects the branch in run(). Codes 2 and 3 share one branch, as do 10, 19 and 20, and also
     * 16 and 21. Any code not listed, such as 29, reaches the default hint-toast branch.
     */
    public final int action;

    public RetouchActionTask(RetouchActivity retouchActivity, int action) {
        this.action = action;
        // The switch has only a default arm, so every action value, known or not, is accepted and
        // the activity is always stored.
        switch (action) {
            default:
                this.activity = retouchActivity;
                return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        ItemEntry itemEntry;
        RetouchActivity retouchActivity = this.activity;
        switch (this.action) {
            case 0:
                // Action 0 saves the current edit and then finishes. The bitmap source depends on
                // editMode: 2 uses the newest RenderCache history item, 1 uses the removal panel,
                // and anything else uses the cropped result.
                int i = retouchActivity.editMode;
                if (i == 2) {
                    ItemEntry lastItem = RenderCache.instance.getLastItem();
                    Bitmap bitmap = null;
                    // With no history item, only quick-repair mode 1 yields a bitmap, copied from
                    // resultBitmap. Kind 1 decodes the layer file named by label and kind 2 copies
                    // the mesh view's bitmap. Any other kind leaves bitmap null, so control drops
                    // to the undo-stack check below.
                    if (lastItem == null) {
                        if (retouchActivity.quickRepairMode == 1) {
                            Bitmap bitmap2 = retouchActivity.resultBitmap;
                            bitmap = bitmap2.copy(bitmap2.getConfig(), true);
                        }
                    } else {
                        int lastKind = lastItem.kind;
                        if (lastKind == 1) {
                            bitmap = BitmapUtil.decodeRotatedFile(lastItem.label);
                        } else if (lastKind == 2) {
                            Bitmap bitmap3 = retouchActivity.meshView.bitmap;
                            bitmap = bitmap3.copy(bitmap3.getConfig(), true);
                        }
                    }
                    if (bitmap != null) {
                        retouchActivity.saveBitmaps(bitmap);
                        // The copy is recycled as soon as saveBitmaps returns, so saveBitmaps must
                        // be done with it by then.
                        retouchActivity.recycleBitmap(bitmap);
                        retouchActivity.finishAfterSave();
                        return;
                    }
                } else if (i == 1) {
                    Bitmap bitmap4 = retouchActivity.removalPanel.currentBitmap;
                    Bitmap copy = bitmap4.copy(bitmap4.getConfig(), true);
                    if (copy != null) {
                        retouchActivity.saveBitmaps(copy);
                        retouchActivity.recycleBitmap(copy);
                        retouchActivity.finishAfterSave();
                        return;
                    }
                } else if (retouchActivity.isCropped) {
                    Bitmap bitmap5 = retouchActivity.resultBitmap;
                    if (bitmap5 != null) {
                        // resultBitmap is the activity's own bitmap, not a copy, so it is saved
                        // but not recycled.
                        retouchActivity.saveBitmaps(bitmap5);
                        retouchActivity.finishAfterSave();
                        return;
                    }
                }
                // With nothing saved, an empty undo stack and no pending redraw, there is nothing
                // to render, so the activity finishes at once.
                if (RenderManager.shared.undoStack.isEmpty() && !retouchActivity.isRedrawPending) {
                    retouchActivity.finishAfterSave();
                    return;
                }
                // Both flags are set before posting, so isRenderDone reads false until action 16
                // has redrawn on the render handler and set it back to true. If the handler is
                // null, nothing is posted and the flags stay as set here.
                retouchActivity.isExitAfterSave = true;
                retouchActivity.isRenderDone = false;
                Handler exitHandler = retouchActivity.surfaceView.renderHandler;
                if (exitHandler != null) {
                    exitHandler.post(new RetouchActionTask(retouchActivity, 16));
                }
                return;
            case 1:
                Surface surface = retouchActivity.magnifierView.getSurface();
                // When renderHandler is null, the magnifier surface is not sent, and this task
                // does not retry.
                Handler glHandler = retouchActivity.surfaceView.renderHandler;
                if (glHandler != null) {
                    // 把放大镜的Surface交给GL线程（消息5）
                    glHandler.sendMessage(glHandler.obtainMessage(5, surface));
                }
                return;
            case 2:
            // Codes 2 and 3 do the same thing: load the source bitmap.
            case 3:
                RetouchActivity.loadSourceBitmap(retouchActivity);
                return;
            case 4:
                // Skips the view change once the activity is finishing or destroyed.
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.surfaceView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 5:
                // Deletes the .temp folder in the app's external files directory, with a trailing
                // separator appended to the path string.
                FileUtils.deleteDir(BaseApplication.context.getExternalFilesDir(".temp") + File.separator);
                return;
            case 6:
                retouchActivity.save();
                return;
            case 7:
                // Action 7 swaps the rendered texture for the mesh view's current bitmap. The
                // cache keeps its own copy, and deleteTexture frees the old GL texture before
                // textureId is overwritten, so that id is not lost. isRenderDone brackets the
                // swap, so readers see false until the surface is redrawn.
                retouchActivity.isRenderDone = false;
                RenderCache renderCache = RenderCache.instance;
                Bitmap bitmap6 = retouchActivity.meshView.bitmap;
                renderCache.bitmap = bitmap6.copy(bitmap6.getConfig(), true);
                RenderCache.instance.deleteTexture();
                RenderCache.instance.textureId = TextureLoader.loadTexture(retouchActivity.meshView.bitmap, -1, false);
                retouchActivity.surfaceView.updateTexture(retouchActivity.surfaceTexture);
                retouchActivity.isRenderDone = true;
                return;
            case 8:
                // Action 8 copies the tab content's horizontal scale into the eraser filter and
                // does nothing if either is null. Action 18 does the same without those checks.
                EraserFilter eraserFilter = retouchActivity.cleanserProgram;
                if (eraserFilter != null) {
                    FrameLayout frameLayout = retouchActivity.tabContent;
                    if (frameLayout != null) {
                        eraserFilter.setScale(frameLayout.getScaleX());
                        return;
                    }
                    return;
                }
                return;
            case 9:
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    // Action 9 only dismisses the progress dialog, while 10, 19 and 20 also open
                    // the share screen.
                    retouchActivity.getProgressDialog().dismiss();
                    return;
                }
                return;
            case 10:
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.getProgressDialog().dismiss();
                    retouchActivity.openShare();
                    return;
                }
                return;
            case 11:
                // Action 11 saves to the gallery and opens sharing. It picks the bitmap like
                // action 0, but for layer items it composites over originBitmap before saving.
                int editMode = retouchActivity.editMode;
                if (editMode == 2) {
                    ItemEntry lastItem2 = RenderCache.instance.getLastItem();
                    Bitmap bitmap7 = null;
                    if (lastItem2 == null) {
                        itemEntry = null;
                    } else {
                        itemEntry = lastItem2;
                    }
                    if (itemEntry == null) {
                        if (retouchActivity.quickRepairMode == 1) {
                            Bitmap bitmap8 = retouchActivity.resultBitmap;
                            bitmap7 = bitmap8.copy(bitmap8.getConfig(), true);
                        }
                    } else {
                        int itemKind = itemEntry.kind;
                        if (itemKind == 1) {
                            // For a kind 1 item, the saved image is originBitmap drawn at the
                            // origin with the decoded layer on top, so transparent layer pixels
                            // show the original. If decoding returns null, bitmap7 stays null and
                            // the render-handler path below runs instead.
                            Bitmap v52 = BitmapUtil.decodeRotatedFile(itemEntry.label);
                            if (v52 != null) {
                                bitmap7 = v52.copy(v52.getConfig(), true);
                                Canvas canvas = new Canvas(bitmap7);
                                canvas.drawColor(Color.TRANSPARENT);
                                canvas.drawBitmap(retouchActivity.originBitmap, 0.0f, 0.0f, (Paint) null);
                                canvas.drawBitmap(v52, 0.0f, 0.0f, (Paint) null);
                                retouchActivity.recycleBitmap(v52);
                            }
                        } else if (itemKind == 2) {
                            Bitmap bitmap9 = retouchActivity.meshView.bitmap;
                            bitmap7 = bitmap9.copy(bitmap9.getConfig(), true);
                        }
                    }
                    if (bitmap7 != null) {
                        // The image is written out with the project's saveMimeType, passed to
                        // saveBitmaps and recycled. Action 19 then runs on the UI thread to close
                        // the dialog and share.
                        MediaUtil.savePhoto(retouchActivity, bitmap7, retouchActivity.project.saveMimeType);
                        retouchActivity.saveBitmaps(bitmap7);
                        retouchActivity.recycleBitmap(bitmap7);
                        retouchActivity.runOnUiThread(new RetouchActionTask(retouchActivity, 19));
                        return;
                    }
                } else if (editMode == 1) {
                    Bitmap bitmap10 = retouchActivity.removalPanel.currentBitmap;
                    // A null removal bitmap gives a null copy, which skips to the render-handler
                    // path instead of throwing.
                    Bitmap copy2 = bitmap10 != null ? bitmap10.copy(bitmap10.getConfig(), true) : null;
                    if (copy2 != null) {
                        Canvas canvas2 = new Canvas(copy2);
                        canvas2.drawColor(Color.TRANSPARENT);
                        // As in the kind 1 case, originBitmap goes underneath and the removal
                        // panel's bitmap is drawn over it at the same origin.
                        canvas2.drawBitmap(retouchActivity.originBitmap, 0.0f, 0.0f, (Paint) null);
                        canvas2.drawBitmap(bitmap10, 0.0f, 0.0f, (Paint) null);
                        MediaUtil.savePhoto(retouchActivity, copy2, retouchActivity.project.saveMimeType);
                        retouchActivity.saveBitmaps(copy2);
                        retouchActivity.recycleBitmap(copy2);
                        retouchActivity.runOnUiThread(new RetouchActionTask(retouchActivity, 20));
                        return;
                    }
                }
                // Fallback when no bitmap could be built: isSavePending and isRenderDone are set
                // before action 21 is posted, mirroring action 0's exit path.
                retouchActivity.isSavePending = true;
                retouchActivity.isRenderDone = false;
                Handler saveHandler = retouchActivity.surfaceView.renderHandler;
                if (saveHandler != null) {
                    saveHandler.post(new RetouchActionTask(retouchActivity, 21));
                }
                return;
            case 12:
                // Action 12 clears pendingAction first, so the action counts as consumed even when
                // resultBitmap is null and only a toast is shown.
                retouchActivity.pendingAction = null;
                Bitmap bitmap11 = retouchActivity.resultBitmap;
                if (bitmap11 == null) {
                    ToastUtil.showToastResource(R.string.Something_went_wrong);
                    return;
                }
                RenderCache renderCache2 = RenderCache.instance;
                // The cache takes a copy of resultBitmap, while the new texture is loaded from
                // resultBitmap itself. The view updates follow through action 25 on the main
                // thread.
                renderCache2.bitmap = bitmap11.copy(bitmap11.getConfig(), true);
                RenderCache.instance.deleteTexture();
                RenderCache.instance.textureId = TextureLoader.loadTexture(retouchActivity.resultBitmap, -1, false);
                ThreadUtil.runOnMain(new RetouchActionTask(retouchActivity, 25));
                return;
            case 13:
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    // The analytics event and GlobalFlags.isDebug are set only when the screen was
                    // not opened from history. The loading view is shown before finish() in both
                    // cases.
                    if (!retouchActivity.isFromHistory) {
                        Analytics.logEvent("编辑页_主页_杂物擦除_返回", "2.0");
                        GlobalFlags.isDebug = true;
                    }
                    retouchActivity.topLoading.setVisibility(View.VISIBLE);
                    retouchActivity.finish();
                    return;
                }
                return;
            case 14:
                GradeView gradeView = retouchActivity.gradeView;
                // Action 14 selects grade 2, redraws and reports it. The cast expects the
                // CleanserGradeListener installed by action 26, so any other listener type throws
                // ClassCastException.
                gradeView.selectedIndex = 2;
                gradeView.invalidate();
                GradeView.GradeSelectListener gradeSelectListener = gradeView.listener;
                if (gradeSelectListener != null) {
                    ((CleanserGradeListener) gradeSelectListener).onCleanserRadiusChanged(gradeView.selectedIndex);
                    return;
                }
                return;
            case 15:
                retouchActivity.pendingAction = null;
                // Action 15 loads resultBitmap into the cleanser views through action 24, posted
                // on cleanserLayout so it runs on the UI thread. Without a result, it shows an
                // error and hides the loading view with action 23.
                if (retouchActivity.resultBitmap != null) {
                    retouchActivity.cleanserLayout.post(new RetouchActionTask(retouchActivity, 24));
                    return;
                }
                ToastUtil.showToastResource(R.string.Something_went_wrong);
                ThreadUtil.runOnMain(new RetouchActionTask(retouchActivity, 23));
                return;
            case 16:
                // Actions 16 and 21 are identical: reset the cleanser program, redraw the surface
                // texture, then set isRenderDone back to true.
                retouchActivity.cleanserProgram.reset();
                retouchActivity.surfaceView.updateTexture(retouchActivity.surfaceTexture);
                retouchActivity.isRenderDone = true;
                return;
            case 17:
                retouchActivity.pendingAction = null;
                Bitmap bitmap12 = retouchActivity.resultBitmap;
                // Without a result, action 22 hides the loading view as INVISIBLE, keeping its
                // layout space, whereas action 23 uses GONE.
                if (bitmap12 == null) {
                    ToastUtil.showToastResource(R.string.Something_went_wrong);
                    ThreadUtil.runOnMain(new RetouchActionTask(retouchActivity, 22));
                    return;
                }
                // RetouchRemovalPanelTask gets its own copy, so it does not share pixels with resultBitmap.
                ThreadUtil.runOnMain(new RetouchRemovalPanelTask(retouchActivity, bitmap12.copy(bitmap12.getConfig(), true), 0));
                return;
            case 18:
                retouchActivity.cleanserProgram.setScale(retouchActivity.tabContent.getScaleX());
                return;
            case 19:
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.getProgressDialog().dismiss();
                    retouchActivity.openShare();
                    return;
                }
                return;
            case 20:
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.getProgressDialog().dismiss();
                    retouchActivity.openShare();
                    return;
                }
                return;
            case 21:
                retouchActivity.cleanserProgram.reset();
                retouchActivity.surfaceView.updateTexture(retouchActivity.surfaceTexture);
                retouchActivity.isRenderDone = true;
                return;
            case 22:
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.topLoading.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 23:
                if (!retouchActivity.isFinishing() && !retouchActivity.isDestroyed()) {
                    retouchActivity.topLoading.setVisibility(View.GONE);
                    return;
                }
                return;
            case 24:
                TargetMeshView targetMeshView = retouchActivity.meshView;
                Bitmap bitmap13 = retouchActivity.resultBitmap;
                // The mesh view and the touch view each get their own copy of resultBitmap, so
                // neither shares pixels with the other or with the activity's bitmap.
                // syncTransform runs after the mesh bitmap is set.
                targetMeshView.setBitmap(bitmap13.copy(bitmap13.getConfig(), true));
                retouchActivity.syncTransform();
                CleanserTouchView cleanserTouchView = retouchActivity.cleanserTouchView;
                Bitmap bitmap14 = retouchActivity.resultBitmap;
                cleanserTouchView.loadBitmap(bitmap14.copy(bitmap14.getConfig(), true));
                // Switches from the tab content to the cleanser layout. 100 ms later, action 29
                // reaches the default branch to show the tap hint.
                retouchActivity.cleanserLayout.setVisibility(View.VISIBLE);
                retouchActivity.tabContent.setVisibility(View.INVISIBLE);
                retouchActivity.touchBanView.setVisibility(View.GONE);
                retouchActivity.topLoading.setVisibility(View.GONE);
                ThreadUtil.mainHandler.postDelayed(new RetouchActionTask(retouchActivity, 29), 100L);
                return;
            case 25:
                if (retouchActivity.isFinishing() || retouchActivity.isDestroyed()) {
                    return;
                }
                // Action 25 returns to the quick-repair tool, hides crop and clears the undo and
                // redo selection. It also resets frameCounter to 0, which re-arms the default
                // branch's hint toast.
                retouchActivity.selectMainTool(retouchActivity.ivquickRepair);
                retouchActivity.btnCrop.setVisibility(View.GONE);
                retouchActivity.frameCounter = 0;
                retouchActivity.ivRedo.setSelected(false);
                retouchActivity.ivUndo.setSelected(false);
                return;
            case 26:
                if (retouchActivity.isFinishing() || retouchActivity.isDestroyed()) {
                    return;
                }
                // Action 26 sets up the cleanser screen: it sizes views to frameRect, loads
                // bitmaps, wires listeners and callbacks, and queues action 28 on the GL thread
                // after 48 ms.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(retouchActivity.frameRect.wInt(), retouchActivity.frameRect.hInt());
                // The same params object sizes both imageView and tabContent to frameRect.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                retouchActivity.imageView.setLayoutParams(layoutParams);
                retouchActivity.tabContent.setLayoutParams(layoutParams);
                retouchActivity.meshView.setBitmap(RenderManager.shared.previewBitmap);
                retouchActivity.backImageView.setImageBitmap(retouchActivity.baseBitmap);
                retouchActivity.imageView.setImageBitmap(retouchActivity.baseBitmap);
                CleanserTouchView touchView = retouchActivity.cleanserTouchView;
                touchView.targetMesh = retouchActivity.meshView;
                touchView.circles = new ArrayList<>();
                touchView.project = retouchActivity.project;
                retouchActivity.cleanserTouchView.setView(retouchActivity.ivCleanserSize);
                // The big offset radius is 5.375% of the frame width, truncated; an 800 px frame
                // gives 800 × 0.05375 = 43 px.
                retouchActivity.offsetBigView.setRadius((int) (retouchActivity.frameRect.width * 0.05375d));
                retouchActivity.offsetSmallView.setRadius(AppUtils.dpToPx(3.0f));
                // Places the offset view at the frame centre, for example (400, 300) for an 800 ×
                // 600 frame.
                retouchActivity.adjustOffsetViewPosition(retouchActivity.frameRect.width / 2.0f, retouchActivity.frameRect.height / 2.0f, true);
                retouchActivity.surfaceView.postOnGlThread(new RetouchActionTask(retouchActivity, 28), 48L);
                retouchActivity.touchBanView.touchListener = new RetouchTouchListener(retouchActivity);
                retouchActivity.touchPointView.gestureListener = new RetouchTouchCallback(retouchActivity);
                retouchActivity.touchPointView.touchListener = new RetouchEditTouchListener(retouchActivity);
                retouchActivity.ivCompare.setOnTouchListener(new RetouchCompareTouchListener(retouchActivity));
                retouchActivity.gradeView.listener = new CleanserGradeListener(retouchActivity);
                retouchActivity.radiusSeekBar.setOnSeekBarChangeListener(new RetouchSeekBarListener(retouchActivity));
                // onRadiusChanged is called directly because setProgress does not notify the
                // listener when the progress already equals frameLimit.
                retouchActivity.radiusSeekBar.setProgress(RenderManager.frameLimit);
                retouchActivity.onRadiusChanged(RenderManager.frameLimit);
                retouchActivity.offsetSeekBar.setOnSeekBarChangeListener(new RetouchOffsetSeekBarListener(retouchActivity));
                retouchActivity.offsetSeekBar.setProgress(RenderManager.uploadCount);
                // These callbacks live on the shared singletons and keep this activity reachable
                // until something replaces them.
                RenderManager instance = RenderManager.shared;
                instance.secondaryCallback = new RetouchHistoryListener(retouchActivity);
                instance.primaryCallback = new RetouchUndoListener(retouchActivity);
                instance.stateListener = new RetouchCallback(retouchActivity);
                RenderCache.instance.listener = new RetouchListener(retouchActivity);
                RenderCache.instance.callback = new RetouchResultCallback(retouchActivity);
                retouchActivity.cleanserTouchView.setDoubleEventCallback(new RetouchCleanserCallback(retouchActivity));
                return;
            case 27:
                String generateFileName = FileUtils.generateFileName();
                // Action 27 writes originBitmap to a newly generated .png path and keeps that path
                // in tempPath.
                retouchActivity.tempPath = generateFileName + ".png";
                BitmapUtil.saveAsPng(retouchActivity.originBitmap, retouchActivity.tempPath);
                return;
            case 28:
                RenderManager renderManager = RenderManager.shared;
                // Action 28 runs on the GL thread because GLES20 calls need the current context.
                // Both stacks must be non-null for the cleanup and the undo/redo state report.
                if (renderManager.redoStack != null && renderManager.undoStack != null) {
                    // 释放重做栈和撤销栈中除当前结果与图层之外的纹理及帧缓冲
                    while (!renderManager.redoStack.isEmpty()) {
                        FrameInfo frameInfo = renderManager.redoStack.pop();
                        int textureId = frameInfo.sourceId;
                        // Textures with id -1, reserveTexture or activeTexture are skipped. A
                        // frame's output buffer is destroyed only when its texture is deleted.
                        if (textureId != -1 && textureId != renderManager.reserveTexture && textureId != renderManager.activeTexture) {
                            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                            GLFrameBuffer frameBuffer = frameInfo.outputBuffer;
                            if (frameBuffer != null) {
                                frameBuffer.destroyFrameBuffer();
                            }
                        }
                    }
                    while (!renderManager.undoStack.isEmpty()) {
                        FrameInfo frameInfo = renderManager.undoStack.pop();
                        int textureId = frameInfo.sourceId;
                        if (textureId != -1 && textureId != renderManager.reserveTexture && textureId != renderManager.activeTexture) {
                            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                            GLFrameBuffer frameBuffer = frameInfo.outputBuffer;
                            if (frameBuffer != null) {
                                frameBuffer.destroyFrameBuffer();
                            }
                        }
                    }
                    RenderManager.StateListener stateListener = renderManager.stateListener;
                    if (stateListener != null) {
                        try {
                            // A stack holding a single frame with index 7 counts as empty. After
                            // the loops above both stacks are empty, so both flags come out true,
                            // the same result the catch branch reports.
                            boolean undoEmpty = renderManager.undoStack.empty() || renderManager.undoStack.size() == 1 && RenderManager.shared.undoStack.peek().index == 7;
                            ((RetouchCallback) stateListener).notifyDisabled(undoEmpty);
                            RenderManager.StateListener stateListener2 = renderManager.stateListener;
                            boolean redoEmpty = renderManager.redoStack.empty() || renderManager.redoStack.size() == 1 && RenderManager.shared.redoStack.peek().index == 7;
                            ((RetouchCallback) stateListener2).notifyEnabled(redoEmpty);
                        } catch (Exception e) {
                            ((RetouchCallback) renderManager.stateListener).notifyDisabled(true);
                            ((RetouchCallback) renderManager.stateListener).notifyEnabled(true);
                        }
                    }
                }
                // New textures are loaded for baseBitmap, resultBitmap and the snapshot, replacing
                // the ids the loops above kept from deletion. The renderer is then rebuilt and
                // resized to curFrameRect.
                renderManager.primaryTexture = TextureLoader.loadTexture(retouchActivity.baseBitmap, -1, false);
                renderManager.activeTexture = TextureLoader.loadTexture(retouchActivity.resultBitmap, -1, false);
                renderManager.reserveTexture = TextureLoader.loadTexture(RenderManager.shared.snapshot, -1, false);
                retouchActivity.setupRenderer(true);
                retouchActivity.surfaceView.onSurfaceTextureSizeChanged(retouchActivity.surfaceTexture, retouchActivity.curFrameRect.wInt(), retouchActivity.curFrameRect.hInt());
                retouchActivity.surfaceView.updateTexture(retouchActivity.surfaceTexture);
                // After 1000 ms, RetouchActivityTask action 2 runs on the main handler.
                ThreadUtil.mainHandler.postDelayed(new RetouchActivityTask(retouchActivity, 2), 1000L);
                return;
            default:
                // The default branch, reached by 29 and any unlisted code, shows the acne hint
                // toast only while frameCounter is 0 and then increments it. The hint therefore
                // appears once until action 25 resets the counter.
                if (retouchActivity.isFinishing() || retouchActivity.isDestroyed() || retouchActivity.frameCounter != 0) {
                    return;
                }
                ToastUtil.showToastResource(R.string.Tap_to_remove_acne);
                retouchActivity.frameCounter++;
                return;
        }
    }
}
