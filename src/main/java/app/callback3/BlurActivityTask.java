/*
 * Runs one step of the blur editor on a BlurActivity, picked by the action code fixed at
 * construction. Steps chain by posting new instances: action 8 decodes the image, portrait mask
 * and face count, binds BlurManager to the texture view and posts 12 to the main thread; 12 lays
 * out the panel and listeners and queues 14 with postOnGlThread after 48 ms; 14 builds the preview
 * texture and posts code 15 one second later, which applies the current mode. A missing source
 * image instead ends with 13, closing the screen. Other codes save, share, show dialogs or finish.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.TouchPointView;
import com.prilaren.ncnn4j.SegHelper;
import com.prilaren.utils.ReminiJniUtil;
import app.billing.ProjectDataManager;
import app.dispatch4.UiUpdateTask;
import app.gpu.TextureLoader;
import util.thread.ThreadUtil;

/**
 * One class serves as the runnable for every blur step, so the stored code alone decides which
 * branch of run executes.
 */
public final class BlurActivityTask implements Runnable {
    /**
     * Codes 0 to 14 have their own branches; any other value, such as the 15 posted by action 14,
     * runs the default branch.
     */
    public final int action;
    public final BlurActivity activity;

    public BlurActivityTask(BlurActivity blurActivity, int n) {
        this.action = n;
        this.activity = blurActivity;
    }

    @Override
    public final void run() {
        Object object;
        // Branches that check isFinishing or isDestroyed skip their work because they can run
        // after a post delay, when the activity's views may already be going away.
        switch (this.action) {
            // Runs on the main thread after action 8 has set renderBitmap and the frame rects: the
            // tab content takes the portrait frame's start margin, top margin, width and height,
            // the rendered image is shown and the seek bars and touch listeners are attached.
            case 12: {
                object = this.activity;
                if (((BlurActivity)object).isFinishing() || ((BlurActivity)object).isDestroyed()) break;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)((BlurActivity)object).tabContent.getLayoutParams();
                layoutParams.setMarginStart(((BlurActivity)object).portraitFrame.xInt());
                layoutParams.topMargin = ((BlurActivity)object).portraitFrame.yInt();
                layoutParams.width = ((BlurActivity)object).portraitFrame.wInt();
                layoutParams.height = ((BlurActivity)object).portraitFrame.hInt();
                ((BlurActivity)object).tabContent.setLayoutParams(layoutParams);
                ((BlurActivity)object).backImageView.setImageBitmap(((BlurActivity)object).renderBitmap);
                ((BlurActivity)object).intensitySeekBar.setProgress(((BlurActivity)object).intensity);
                ((BlurActivity)object).intensitySeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener((BlurActivity)object));
                ((BlurActivity)object).smoothSeekBar.setProgress(((BlurActivity)object).smooth);
                ((BlurActivity)object).smoothSeekBar.setOnSeekBarChangeListener(new BlurSmoothSeekBarListener((BlurActivity)object));
                // Single-touch and gesture callbacks go to separate listener objects on the shared
                // TouchPointView; after this, action 14 is queued with postOnGlThread after 48 ms.
                TouchPointView touchPointView = ((BlurActivity)object).touchPointView;
                touchPointView.touchListener = new BlurTouchListener((BlurActivity)object);
                touchPointView.gestureListener = new BlurDoubleTouchListener((BlurActivity)object);
                ((BlurActivity)object).surfaceView.postOnGlThread(new BlurActivityTask((BlurActivity)object, 14), 48L);
                // these layout params are built but not applied to any view
                layoutParams = new RelativeLayout.LayoutParams((int)(((BlurActivity)object).frameRect.width * 0.4f), (int)(((BlurActivity)object).frameRect.width * 0.4f));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            }
            // Starts the segmentation pass only while the loading dialog is still showing: a fresh
            // SegHelper.SegId is stored on the activity and BlurTaskRunnable with action 2
            // processes renderBitmap on ThreadUtil.scheduler.
            case 11: {
                object = this.activity;
                Bitmap bitmap = ((BlurActivity)object).renderBitmap;
                if (!((BlurActivity)object).getLoadingDialog().isShowing()) break;
                ((BlurActivity)object).segId = new SegHelper.SegId();
                BlurTaskRunnable task = new BlurTaskRunnable((BlurActivity)object, bitmap, 2);
                ThreadUtil.scheduler.execute(task);
                break;
            }
            // Reports a failed save with the save_failed toast and closes the progress dialog.
            case 10: {
                object = this.activity;
                if (((BlurActivity)object).isFinishing() || ((BlurActivity)object).isDestroyed()) break;
                String message = ((BlurActivity)object).getString(R.string.save_failed);
                ToastUtil2.instance.showToast(message);
                ((BlurActivity)object).getProgressDialog().dismiss();
                break;
            }
            // After a successful save, opens ShareActivity for result with request code 102,
            // passing the project id, save MIME type, history flag, projectType 2 and bmIndex 306.
            case 9: {
                object = this.activity;
                if (((Activity)object).isFinishing() || ((Activity)object).isDestroyed()) break;
                ((BlurActivity)object).getProgressDialog().dismiss();
                Intent intent = new Intent((BlurActivity)object, ShareActivity.class);
                intent.putExtra("bmIndex", 306);
                intent.putExtra("isFromHistory", ((BlurActivity)object).fromHistory);
                intent.putExtra("projectId", ((BlurActivity)object).project.id);
                intent.putExtra("saveMimeType", ((BlurActivity)object).project.saveMimeType);
                intent.putExtra("projectType", 2);
                ((BlurActivity)object).startActivityForResult(intent, 102);
                break;
            }
            // Loads the working images, counts faces and sets up the renderer, then hands off to
            // the main thread through ThreadUtil.runOnMain with action 12.
            case 8: {
                object = this.activity;
                // History projects and cropped images are decoded with their stored rotation;
                // fresh album images go through loadBitmap, capped at maxLength. The same bitmap
                // then serves as both renderBitmap and sourceBitmap.
                if (((BlurActivity)object).fromHistory || ((BlurActivity)object).cropped) {
                    ((BlurActivity)object).renderBitmap = BitmapUtil.decodeRotatedFile(((BlurActivity)object).imagePath);
                } else {
                    ((BlurActivity)object).renderBitmap = BitmapUtil.loadBitmap(((BlurActivity)object).imagePath, ((BlurActivity)object).maxLength, new String[]{"png"});
                }
                ((BlurActivity)object).sourceBitmap = ((BlurActivity)object).renderBitmap;
                // A saved portrait mask is reused only for an uncropped image, with its
                // semi-transparent pixels removed; otherwise portraitBitmap is set to null so no
                // earlier mask carries over.
                if (!TextUtils.isEmpty(((BlurActivity)object).project.projectBlur.portraitPath) && !((BlurActivity)object).cropped) {
                    ((BlurActivity)object).portraitBitmap = BitmapUtil.decodeRotatedFile(((BlurActivity)object).project.projectBlur.portraitPath);
                    ((BlurActivity)object).portraitBitmap = BitmapUtil.removeSemiTransparentPixels(((BlurActivity)object).portraitBitmap);
                } else {
                    ((BlurActivity)object).portraitBitmap = null;
                }
                // Without a source image the chain stops here: action 13 runs on the UI thread to
                // cancel and close the screen, and none of the renderer setup below happens.
                if (((BlurActivity)object).sourceBitmap == null) {
                    ((BlurActivity)object).runOnUiThread(new BlurActivityTask((BlurActivity)object, 13));
                    return;
                }
                // For a cropped image the faces are counted afresh and stored both on the activity
                // and in the project's blur data, while holding the activity's monitor.
                if (((BlurActivity)object).cropped) {
                    synchronized (object) {
                        // Starts at zero so that a null thumbnail leaves the count at 0, which
                        // makes the default step switch mode 1 to mode 0.
                        int[] faceCounts = {0};
                        // large images are counted on a half-size thumbnail
                        if (((BlurActivity)object).sourceBitmap.getWidth() > 800 && ((BlurActivity)object).sourceBitmap.getHeight() > 800) {
                            // Both sides must exceed 800: a 1600x1200 image is counted on an
                            // 800x600 thumbnail, while 1600x700 is counted at full size.
                            Bitmap bitmap = ThumbnailUtils.extractThumbnail(((BlurActivity)object).sourceBitmap, ((BlurActivity)object).sourceBitmap.getWidth() / 2, ((BlurActivity)object).sourceBitmap.getHeight() / 2);
                            if (bitmap != null) {
                                faceCounts = ReminiJniUtil.getFaceCount(bitmap);
                                // The thumbnail is needed only for counting, so it is recycled
                                // straight away to free its pixels.
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        } else {
                            faceCounts = ReminiJniUtil.getFaceCount(((BlurActivity)object).sourceBitmap);
                        }
                        ((BlurActivity)object).faceCount = faceCounts[0];
                        ((BlurActivity)object).project.projectBlur.faceCount = faceCounts[0];
                    }
                } else {
                    // History projects restore the album size, crop rect and matrix from the
                    // project; hasCropped is set only when both the rect and the matrix were
                    // saved.
                    if (((BlurActivity)object).fromHistory) {
                        ((BlurActivity)object).imageWidth = ((BlurActivity)object).project.projectBlur.albumPhotoW;
                        ((BlurActivity)object).imageHeight = ((BlurActivity)object).project.projectBlur.albumPhotoH;
                        ((BlurActivity)object).cropRect = ((BlurActivity)object).project.projectBlur.croppedRect;
                        ((BlurActivity)object).cropMatrix = ((BlurActivity)object).project.projectBlur.matrixValue;
                        if (((BlurActivity)object).cropRect != null && ((BlurActivity)object).cropMatrix != null) {
                            ((BlurActivity)object).hasCropped = true;
                        }
                    }
                    // Zero dimensions mean no size was recorded yet: a mutable copy of the source
                    // is kept as originalBitmap, the size goes into the project, and the initial
                    // bitmaps and cover are saved, with the five slots that action 5 fills from
                    // BlurManager's cache left null.
                    if (((BlurActivity)object).imageWidth == 0 || ((BlurActivity)object).imageHeight == 0) {
                        ((BlurActivity)object).originalBitmap = ((BlurActivity)object).sourceBitmap.copy(((BlurActivity)object).sourceBitmap.getConfig(), true);
                        ((BlurActivity)object).imageWidth = ((BlurActivity)object).sourceBitmap.getWidth();
                        ((BlurActivity)object).imageHeight = ((BlurActivity)object).sourceBitmap.getHeight();
                        ((BlurActivity)object).project.projectBlur.albumPhotoW = ((BlurActivity)object).imageWidth;
                        ((BlurActivity)object).project.projectBlur.albumPhotoH = ((BlurActivity)object).imageHeight;
                        ProjectDataManager.getInstance().saveBlurBitmaps(((BlurActivity)object).project, ((BlurActivity)object).originalBitmap, ((BlurActivity)object).sourceBitmap, ((BlurActivity)object).sourceBitmap, ((BlurActivity)object).portraitBitmap, null, null, null, null, null);
                        ((BlurActivity)object).saveProjectCover(((BlurActivity)object).sourceBitmap);
                    }
                }
                // The cropped path never sets the size above, so it falls back to the album size
                // stored in the project; if that is also zero the fields stay zero.
                if (((BlurActivity)object).imageWidth == 0 || ((BlurActivity)object).imageHeight == 0) {
                    ((BlurActivity)object).imageWidth = ((BlurActivity)object).project.projectBlur.albumPhotoW;
                    ((BlurActivity)object).imageHeight = ((BlurActivity)object).project.projectBlur.albumPhotoH;
                }
                Log.e("BlurActivity", "resize: " + ((BlurActivity)object).sourceBitmap.getWidth() + ", " + ((BlurActivity)object).sourceBitmap.getHeight() + " / " + ((BlurActivity)object).renderBitmap.getWidth() + ", " + ((BlurActivity)object).renderBitmap.getHeight() + " / " + ((BlurActivity)object).frameRect.width + ", " + ((BlurActivity)object).frameRect.height + " / " + ((BlurActivity)object).portraitFrame.width + ", " + ((BlurActivity)object).portraitFrame.height);
                // BlurManager is a shared instance: its cached bitmaps from any earlier session
                // are recycled before the new project and source bitmap are assigned, and only
                // then is it installed as the texture view's renderer.
                BlurManager blurManager = BlurManager.getInstance();
                VideoTextureView textureView = ((BlurActivity)object).textureView;
                Project planBProject = ((BlurActivity)object).project;
                Bitmap bitmap = ((BlurActivity)object).sourceBitmap;
                boolean cropped = ((BlurActivity)object).cropped;
                blurManager.recycleCachedBitmaps();
                blurManager.project = planBProject;
                blurManager.cachedBitmap6 = bitmap;
                blurManager.videoView = textureView;
                textureView.setRenderer(blurManager);
                // UiUpdateTask goes onto the texture view's GL queue after 48 ms, while
                // MultiTaskRunnable runs on HandlerUtil.threadPool with the cropped flag and
                // project; action 12 then continues on the main thread.
                UiUpdateTask notifier = new UiUpdateTask(blurManager, bitmap, textureView);
                textureView.postOnGlThread(notifier, 48L);
                MultiTaskRunnable notifier1 = new MultiTaskRunnable(blurManager, cropped, planBProject);
                HandlerUtil.threadPool.submit(notifier1);
                ThreadUtil.runOnMain(new BlurActivityTask((BlurActivity)object, 12));
                break;
            }
            // Closes the screen without setting a result.
            case 7: {
                object = this.activity;
                ((Activity)object).finish();
                break;
            }
            // Renders the preview and delivers it to BlurResultCallback.
            case 6: {
                object = this.activity;
                ((BlurActivity)object).renderPreview(new BlurResultCallback((BlurActivity)object));
                break;
            }
            // Persists the full blur state: original, source, portrait and the five bitmaps cached
            // in BlurManager, then the cover image, then calls finishEdit.
            case 5: {
                object = this.activity;
                ProjectDataManager.getInstance().saveBlurBitmaps(((BlurActivity)object).project, ((BlurActivity)object).originalBitmap, ((BlurActivity)object).sourceBitmap, ((BlurActivity)object).sourceBitmap, ((BlurActivity)object).portraitBitmap, BlurManager.getInstance().cachedBitmap1, BlurManager.getInstance().cachedBitmap2, BlurManager.getInstance().cachedBitmap3, BlurManager.getInstance().cachedBitmap4, BlurManager.getInstance().cachedBitmap5);
                ((BlurActivity)object).saveProjectCover(((BlurActivity)object).sourceBitmap);
                ((BlurActivity)object).finishEdit();
                break;
            }
            // Closes the progress dialog; in shape mode the blur is first rendered again at
            // currentIntensity.
            case 4: {
                object = this.activity;
                if (((BlurActivity)object).isFinishing() || ((BlurActivity)object).isDestroyed()) break;
                if (((BlurActivity)object).isShapeMode()) {
                    ((BlurActivity)object).renderBlurAsync(((BlurActivity)object).currentIntensity);
                }
                ((BlurActivity)object).getProgressDialog().dismiss();
                break;
            }
            // Marks the blur visible and refreshes the preview unless isPressed is set or there is
            // no surface view; shape mode re-renders the blur, other modes redraw the existing
            // surface texture.
            case 3: {
                object = this.activity;
                ((BlurActivity)object).isBlurVisible = true;
                if (((BlurActivity)object).isPressed || ((BlurActivity)object).surfaceView == null) break;
                if (((BlurActivity)object).isShapeMode()) {
                    ((BlurActivity)object).renderBlurAsync(((BlurActivity)object).currentIntensity);
                } else {
                    ((BlurActivity)object).surfaceView.updateTexture(((BlurActivity)object).surfaceTexture);
                }
                break;
            }
            case 2: {
                this.activity.enterEditMode();
                break;
            }
            // Actions 0 and 1 both recompute the frame sizes through the static initFrameSize.
            case 1: {
                object = this.activity;
                BlurActivity.initFrameSize((BlurActivity)object);
                break;
            }
            case 0: {
                object = this.activity;
                BlurActivity.initFrameSize((BlurActivity)object);
                break;
            }
            // Reached through postOnGlThread from action 12: uploads sourceBitmap as a texture,
            // wraps its id in a SurfaceTexture sized to cropFrame and draws it once. The portrait
            // mask is shared with BlurManager as cachedBitmap7.
            case 14: {
                object = this.activity;
                ((BlurActivity)object).pressedTexture = TextureLoader.loadTexture(((BlurActivity)object).sourceBitmap, -1, false);
                ((BlurActivity)object).surfaceTexture = new SurfaceTexture(((BlurActivity)object).pressedTexture);
                ((BlurActivity)object).surfaceView.onSurfaceTextureSizeChanged(((BlurActivity)object).surfaceTexture, ((BlurActivity)object).cropFrame.wInt(), ((BlurActivity)object).cropFrame.hInt());
                ((BlurActivity)object).surfaceView.updateTexture(((BlurActivity)object).surfaceTexture);
                BlurManager.getInstance().cachedBitmap7 = ((BlurActivity)object).portraitBitmap;
                // For a cropped image the radial filter is centred and its height scaled by the
                // file's aspect ratio: a 4000x3000 file gives aspectRatio 1.333, width 1.0 and
                // height 0.75. Inside this branch cropped is true, so getBitmapBounds receives
                // false as its second argument.
                if (((BlurActivity)object).cropped) {
                    ((BlurActivity)object).radiusBlurFilter.setCenter(new PointF(0.5f, 0.5f));
                    BitmapFactory.Options options = BitmapUtil.getBitmapBounds(((BlurActivity)object).imagePath, !((BlurActivity)object).fromHistory && !((BlurActivity)object).cropped);
                    ((BlurActivity)object).aspectRatio = (float)options.outWidth / (float)options.outHeight;
                    ((BlurActivity)object).radiusBlurFilter.width = 1.0f;
                    ((BlurActivity)object).radiusBlurFilter.height = 1.0f / ((BlurActivity)object).aspectRatio;
                }
                // Code 15 is posted to the main handler one second later and runs the default
                // branch.
                ThreadUtil.mainHandler.postDelayed(new BlurActivityTask((BlurActivity)object, 15), 1000L);
                break;
            }
            // Reached when action 8 finds no source image.
            case 13: {
                object = this.activity;
                // Closes the screen with RESULT_CANCELED, dismissing the loading dialog first if it
                // is showing.
                if (((BlurActivity)object).isFinishing() || ((BlurActivity)object).isDestroyed()) break;
                if (((BlurActivity)object).getLoadingDialog() != null && ((BlurActivity)object).getLoadingDialog().isShowing()) {
                    ((BlurActivity)object).getLoadingDialog().dismiss();
                }
                ((BlurActivity)object).setResult(Activity.RESULT_CANCELED);
                ((BlurActivity)object).finish();
                break;
            }
            // Final step of the load chain: marks the activity ready, applies the current mode and
            // hides the top loading indicator.
            default: {
                object = this.activity;
                if (((BlurActivity)object).isFinishing() || ((BlurActivity)object).isDestroyed()) break;
                ((BlurActivity)object).isReady = true;
                // In mode 1, a cropped image with faceCount 0 switches to mode 0, renders at
                // currentIntensity and shows no_portrait_detected; the early return skips nothing
                // needed, since the indicator is already hidden. Mode 2 restores the saved centre
                // icon before radial rendering, and other modes render the plain blur.
                if (((BlurActivity)object).mode == 1) {
                    if (((BlurActivity)object).cropped && ((BlurActivity)object).faceCount == 0) {
                        ((BlurActivity)object).setMode(0);
                        ((BlurActivity)object).renderBlurAsync(((BlurActivity)object).currentIntensity);
                        ((BlurActivity)object).topLoading.setVisibility(View.INVISIBLE);
                        ToastUtil.showToastResource(R.string.no_portrait_detected);
                        return;
                    }
                    ((BlurActivity)object).startBlurMode();
                } else if (((BlurActivity)object).mode == 2) {
                    ((BlurActivity)object).updateCenterIcon(((BlurActivity)object).project.projectBlur.getCenter());
                    ((BlurActivity)object).renderRadialBlur(((BlurActivity)object).currentIntensity);
                } else {
                    ((BlurActivity)object).renderBlurAsync(((BlurActivity)object).currentIntensity);
                }
                ((BlurActivity)object).topLoading.setVisibility(View.INVISIBLE);
            }
        }
    }
}
