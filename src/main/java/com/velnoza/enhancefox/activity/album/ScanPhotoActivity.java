/*
 * Runs a photo-scanning screen. A Camera2 preview fills a 3:4 frame, and both saved camera frames
 * and photos picked in an album picker are passed to PhotoDecodeTask. Each detected cut is then
 * flown from its place on the source image to the middle of the screen, compared, and shrunk into
 * the album button while a counter grows. Camera open and close and frame saving run on the
 * TaskQueue executor, and the opener's listener starts the CameraSession with the texture that
 * onSurfaceTextureAvailable stored. Cut results wait in pendingResults, which the two-second
 * progress timer polls, restarting itself until the list appears; it then hands the batch to
 * playResultAnimation and playCollectAnimation, whose end handler walks resultIndex and finally
 * calls processNext. The shared processing flag swallows every touch and hides hints, and hint
 * flags with timestamps are re-evaluated by updateHint on each accepted accelerometer sample.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.databinding.ActivityScanPhotoBinding;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.AspectFrameLayout;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.ReshapeView;
import com.velnoza.enhancefox.view.VerticalTextView;
import com.velnoza.enhancefox.view.album.PhotoRectView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

import app.garranor.AnimUpdateListener;

import callback.CameraCallback;

import camera.Camera2Opener;
import camera.CameraOpener;
import camera.CameraSession;
import camera.CameraSurfaceHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.CloseCameraTask;
import app.camera.prefs.OpenCameraTask;

import app.callback3.ActivityClickListener;
import common.ScanLifecycleTask;

import dialog.ScanCourseDialog;
import dialog.ScanPromptDialog;

import app.model2.ProjectUpdateEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import app.billing.Analytics;
import app.billing.AlbumSession;


import org.greenrobot.eventbus.EventBus;

import preview.CameraPreviewView;

import app.album.listener.AnimationSetUtil;
import scan.ContrastTimer;
import app.album.listener.TaskRunnable;
import app.album.listener.PhotoDecodeTask;
import app.album.listener.SaveImageTask;
import app.album.listener.ScanActionClickListener;

import worker.CallbackDispatcher;
import worker.QueuedTask;
import worker.TaskQueue;
import app.saver.PictureSaver;

public class ScanPhotoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, CallbackDispatcher.Callback {
    public static final int DEFAULT_STATE;
    /**
     * Default accelerometer, fetched in onCreate; sensorListener is bound to it in onResume and
     * unbound in onStop and onDestroy.
     */
    public Sensor accelerometer;
    /**
     * Wall-clock time of the last sample the listener accepted. It starts at 0, so the first
     * sample always passes the 100 ms gate; that first interval then spans the whole epoch, which
     * makes the first computed speed close to zero.
     */
    public long lastSensorTime;
    /**
     * Accelerometer axes of the last accepted sample, used to form the deltas of the next one; all
     * three start at 0.
     */
    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * Photos in the album as shown in tvCount: refreshAlbum resets it to the album size and each
     * finished collect animation adds one. finishScan refuses to leave while it is 0, and
     * onActivityResult hides back once it is positive.
     */
    public int photoCount;
    /**
     * Chooses the import set of per-batch analytics events in startProgress; onActivityResult sets
     * it once the picker returns photos.
     */
    public boolean fromImport = false;
    public ScanPromptDialog promptDialog;
    /**
     * Created lazily in onCreate and shown only on a launch that finds the showScanCourse
     * preference still true.
     */
    public ScanCourseDialog courseDialog;
    public app.dialog4.ScanTipsDialog helpDialog;
    /**
     * Cut results waiting to be shown. processNext shows element 0 as the backdrop image, and the
     * progress timer's onFinish takes the whole list, animates it and sets this back to null;
     * while it is null that timer keeps restarting itself.
     */
    public List<PhotoCutResult> pendingResults;
    /**
     * Batch currently being animated. Element 0 is the source image: when the batch has more than
     * one element, animation starts at index 1 and the analytics count uses size minus one. The
     * collect end handler releases every element and nulls this field.
     */
    public List<PhotoCutResult> currentResults;
    /**
     * Element of currentResults being animated; the fly-in end handler reads its left and right
     * images, and the collect animation shows and copies its right image.
     */
    public PhotoCutResult currentResult;
    /**
     * Index of currentResult within currentResults; advanced by one after each collect animation
     * and reset to 0 when processNext finds no more work.
     */
    public int resultIndex;
    /**
     * True from importPhoto until processNext runs out of pending results and imports. While it is
     * set, dispatchTouchEvent swallows every touch and updateHint fades the hint out instead of
     * updating it.
     */
    public boolean processing = false;
    /**
     * Whether rlHint has been faded in; keeps showHint from restarting the fade-in and updateHint
     * from fading out twice.
     */
    public boolean hintShowing = false;
    /**
     * Raised by showHint(0); unlike the flags below it has no timestamp and no expiry, so the tap
     * text remains the fallback once higher-priority hints have expired.
     */
    public boolean showTapHint = false;
    /**
     * The least, still, closer and multiple flags each pair with a timestamp below; updateHint
     * clears them 3 s after they were raised, or after 1 s for the still hint.
     */
    public boolean showLeastHint = false;
    public boolean showStillHint = false;
    public boolean showCloserHint = false;
    public boolean showMultipleHint = false;
    /**
     * Times at which showHint last raised the matching flag, compared against the current time in
     * updateHint.
     */
    public long leastHintTime;
    public long stillHintTime;
    public long closerHintTime;
    public long multipleHintTime;
    /**
     * Consecutive batches that held exactly one result; a batch of any other size resets it. At 3,
     * processNext raises the multiple hint (type 4), unless the closer hint takes precedence.
     */
    public int singleResultCount;
    /**
     * Consecutive batches whose combined bounding box is both narrower and shorter than 0.6 of the
     * frame; at 3, processNext raises the closer hint (type 3).
     */
    public int smallResultCount;
    /**
     * Copy of the last collected cut's right image, shown in ivAlbum. A copy is kept because the
     * collect handler releases every result once the batch ends. It is recycled when replaced,
     * when refreshAlbum loads the album cover, and in onDestroy.
     */
    public Bitmap albumThumb;
    /**
     * Project the scan adds to, written back to AlbumSession in onCreate so later readers of the
     * session get the same instance.
     */
    public Project project;
    public ProjectAlbum projectAlbum;
    /**
     * Intent extra; the value DETAIL stops finishScan from opening AlbumDetailActivity.
     */
    public String fromPlace;
    public float[] matrixValues = new float[9];
    public boolean cameraOpened = false;
    /** True while a camera shot is being taken; cleared when its result arrives (DispatchRunnable kind 4). */
    public boolean capturing = false;
    /**
     * Image that processNext shows behind the loading overlay while imported photos remain but no
     * results are pending.
     */
    public Bitmap importBitmap;
    /**
     * True from the moment startProgress hands a batch to the animations until the collect handler
     * passes its last element.
     */
    public boolean showingResults = false;
    /**
     * Number of picked photos still to scan, computed in onActivityResult as picked minus already
     * handled; for example, 5 picked with 2 handled gives 3.
     */
    public int importTotal;
    /**
     * Import batches started so far: processNext adds one each time it takes pending results, and
     * keeps the loading overlay up while this is below importTotal.
     */
    public int importIndex;
    public ActivityScanPhotoBinding binding;
    /**
     * Preview view created in onCreate inside layoutAspect; its surface callback opens the camera,
     * and onDestroy stops its render thread.
     */
    public CameraPreviewView textureView;
    /**
     * Preview texture, null until onSurfaceTextureAvailable. onResume opens the camera only once
     * it is set, and because onSurfaceTextureDestroyed returns false, TextureView leaves releasing
     * it to onDestroy.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Holds the capture session and image reader; onStop closes both and nulls them.
     */
    public CameraSession cameraSession;
    public CameraSurfaceHelper cameraSurfaceHelper;
    /**
     * Main-looper handler passed to the camera session, the callback dispatcher, the picture saver
     * and each OpenCameraTask.
     */
    public Handler handler;
    public Camera2Opener cameraOpener;
    /**
     * Runs camera open, camera close and frame saving on its executor, each wrapped in a
     * QueuedTask. Every call site checks the executor for null first, and skips the task when it
     * is null.
     */
    public TaskQueue taskQueue;
    /**
     * Its callback is this activity; onDestroy clears that reference so later dispatches no longer
     * reach it.
     */
    public CallbackDispatcher callbackDispatcher;
    /**
     * Comparison timer, started for 1 s with 8 ms ticks after each fly-in; onDestroy cancels it.
     */
    public CountDownTimer contrastTimer;
    /**
     * Two-second loading progress. startProgress creates it; its own onFinish, showLoading and
     * onDestroy cancel it and null it.
     */
    public CountDownTimer progressTimer;
    // The result mask's fade (ScanFadeTimer); the timer drops it when it ends.
    public CountDownTimer fadeTimer;
    public SensorManager sensorManager;
    public CutCallback cutCallback = new CutCallback() {
        @Override
        public void onCutFinished(List<PhotoCutResult> list) {
            HandlerUtil.runOnMainDelayed(new TaskRunnable(this, list), 0L);
        }
    };
    public SensorEventListener sensorListener = new SensorEventListener() {
        // Throttles to one sample per 100 ms, turns the change in acceleration into a speed, and
        // raises the still hint when that speed tops 100. Example: deltas of 1.2, 1.6 and 0 over
        // 100 ms give a magnitude of 2.0, and 2.0 / 100 * 10000 = 200, so the hint shows. Deltas
        // of 0.3, 0.4 and 0 give 50, so it does not.
        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTimeMillis = System.currentTimeMillis();
            ScanPhotoActivity activity = ScanPhotoActivity.this;
            long interval = currentTimeMillis - activity.lastSensorTime;
            // Dropped samples leave the stored time and axes untouched, so the next accepted
            // sample is compared with the last accepted one. The gate also keeps the interval at
            // 100 ms or more, so the division below never sees zero.
            if (interval < 100L) {
                return;
            }
            activity.lastSensorTime = currentTimeMillis;
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            float deltaX = x - activity.lastX;
            float deltaY = y - activity.lastY;
            float deltaZ = z - activity.lastZ;
            activity.lastX = x;
            activity.lastY = y;
            activity.lastZ = z;
            // movement speed of the device since the last sample
            double speed = Math.sqrt(deltaZ * deltaZ + (deltaY * deltaY + deltaX * deltaX)) / interval * 10000.0;
            // Called on every accepted sample, about ten times a second. updateHint has no timer
            // of its own, so this call is what lets timed hints expire.
            ScanPhotoActivity.this.updateHint();
            if (speed > 100.0) {
                ScanPhotoActivity.this.showHint(2);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };
    public CameraPrefs cameraPrefs;
    public PictureSaver pictureSaver;
    // The opened device gets the preview session; scan clicks work from then on.
    public CameraOpener.Listener cameraListener = new CameraOpener.Listener() {
        @Override
        public void onOpened(android.hardware.camera2.CameraDevice device) {
            // Both callers of openCamera in this class run it only after surfaceTexture is stored,
            // so the session starts on a live preview texture.
            cameraSession.start(device, surfaceTexture, cameraCallback);
            cameraOpened = true;
        }
    };
    public CameraCallback cameraCallback = new CameraCallback() {
        // Autofocus changes are only logged.
        @Override
        public void onAfStateChanged(int state) {
            android.util.Log.e("ScanPhotoActivity", "onAFStateChanged: " + state);
        }

        // Hands the raw frame to a SaveImageTask on the task queue, together with the current
        // camera id, the picture format preference key and the CAMERA source tag. It then sends
        // state 7 to the session at once, without waiting for the save.
        @Override
        public void onPictureTaken(byte[] data, int width, int height) {
            ScanPhotoActivity activity = ScanPhotoActivity.this;
            String cameraId = activity.cameraOpener.cameraId;
            TaskQueue queue = activity.taskQueue;
            SaveImageTask saveTask = new SaveImageTask(activity, cameraId, "pref_picture_format", width, height, data, "CAMERA");
            ThreadPoolExecutor executor = queue.executor;
            if (executor != null) {
                executor.execute(new QueuedTask(queue, saveTask));
            }
            ScanPhotoActivity.this.cameraSession.sendState(7, null, null);
        }

        // Only when the reported preview is larger than rlCard in either dimension does this
        // resize layoutAspect, to fitRect of rlCard's size at 0.75, the ratio onCreate gives
        // layoutAspect; the layout request goes to rlCard, the parent. In every other case the
        // method only logs.
        @Override
        public void onPreviewSizeChanged(int width, int height) {
            if (width > ScanPhotoActivity.this.binding.rlCard.getWidth() || height > ScanPhotoActivity.this.binding.rlCard.getHeight()) {
                GeometryUtil.FloatRect size = GeometryUtil.fitRect(ScanPhotoActivity.this.binding.rlCard.getWidth(), ScanPhotoActivity.this.binding.rlCard.getHeight(),
                        0.75F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ScanPhotoActivity.this.binding.layoutAspect.getLayoutParams();
                layoutParams.width = size.wInt();
                layoutParams.height = size.hInt();
                ScanPhotoActivity.this.binding.rlCard.requestLayout();
                Log.e("ScanPhotoActivity", "onViewChange: " + size);
            }
            Log.e("ScanPhotoActivity", "onViewChange: " + width + " " + height);
            Log.e("ScanPhotoActivity",
                    "onViewChange: " + ScanPhotoActivity.this.binding.rlCard.getWidth() + " "
                    + ScanPhotoActivity.this.binding.rlCard.getHeight());
            Log.e("ScanPhotoActivity",
                    "onViewChange: " + ScanPhotoActivity.this.textureView.getWidth() + " " + ScanPhotoActivity.this.textureView.getHeight());
        }
    };

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Recomputes which hint text rlHint shows, in priority order: least, multiple, closer, still,
     * then tap. Flags older than their lifetime are cleared first. With nothing left to show, it
     * fades rlHint to transparent but leaves it VISIBLE. It never fades in; showHint does that.
     * Callers are showHint and each accepted sensor sample.
     */
    public final void updateHint() {
        if (!isFinishing() && !isDestroyed()) {
            // While a batch is processing, the hint is hidden rather than updated, and the flags
            // keep their values for when processing ends.
            if (processing) {
                if (hintShowing) {
                    hintShowing = false;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rlHint, "alpha", new float[]{1.0F, 0.0F});
                    animator.setDuration(500L);
                    animator.start();
                }
                return;
            }
            // Expiry example: a closer hint raised at time t is cleared by the first call after t
            // + 3000 ms. A still hint lasts only 1000 ms, and each new fast movement refreshes its
            // time.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - multipleHintTime > 3000L) {
                showMultipleHint = false;
            }
            if (currentTimeMillis - closerHintTime > 3000L) {
                showCloserHint = false;
            }
            if (currentTimeMillis - leastHintTime > 3000L) {
                showLeastHint = false;
            }
            if (currentTimeMillis - stillHintTime > 1000L) {
                showStillHint = false;
            }
            // visible, withIcon and withGuide act as booleans, and every branch sets all three.
            // Only the still hint shows ivHint, and only the tap hint shows ivGuide.
            boolean least = showLeastHint;
            int visible = 1;
            int withIcon;
            int withGuide;
            if (least) {
                binding.tvHint.setText(com.velnoza.enhancefox.cn.R.string.scan_activity_hint_least);
                withIcon = 0;
                withGuide = 0;
            } else if (showMultipleHint) {
                binding.tvHint.setText(com.velnoza.enhancefox.cn.R.string.scan_activity_hint_multiple);
                withIcon = 0;
                withGuide = 0;
            } else if (!showCloserHint) {
                if (showStillHint) {
                    binding.tvHint.setText(com.velnoza.enhancefox.cn.R.string.scan_activity_hint_still);
                    withIcon = 1;
                    withGuide = 0;
                } else if (showTapHint) {
                    binding.tvHint.setText(com.velnoza.enhancefox.cn.R.string.scan_activity_hint_tap);
                    withIcon = 0;
                    withGuide = 1;
                } else {
                    withIcon = 0;
                    visible = 0;
                    withGuide = 0;
                }
            } else {
                binding.tvHint.setText(com.velnoza.enhancefox.cn.R.string.scan_activity_hint_closer);
                withIcon = 0;
                withGuide = 0;
            }
            // Showing a hint only sets VISIBLE, the text and the layout; alpha is left to the fade
            // animations.
            if (visible != 0) {
                binding.rlHint.setVisibility(View.VISIBLE);
                if (withIcon != 0) {
                    binding.ivHint.setVisibility(View.VISIBLE);
                } else {
                    binding.ivHint.setVisibility(View.INVISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvHint.getLayoutParams();
                // The tap hint detaches the text from the bottom to make room for ivGuide, with a
                // 10 dp bottom margin instead of 20.
                if (withGuide != 0) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins(AppUtils.dpToPx(50.0F), 0, AppUtils.dpToPx(50.0F), AppUtils.dpToPx(10.0F));
                    binding.ivGuide.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins(AppUtils.dpToPx(50.0F), 0, AppUtils.dpToPx(50.0F), AppUtils.dpToPx(20.0F));
                    binding.ivGuide.setVisibility(View.GONE);
                }
            } else if (hintShowing) {
                hintShowing = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rlHint, "alpha", new float[]{1.0F, 0.0F});
                animator.setDuration(500L);
                animator.start();
            }
        }
    }

    /**
     * Swaps the camera card for a still of the source image. The result container is sized by
     * fitRect from rlCard's size and the bitmap's width-to-height ratio; for example, 3000 x 4000
     * gives 0.75. An invalid bitmap returns before any view changes, so the card stays up.
     */
    public final void showResultBitmap(Bitmap bitmap) {
        if (!BitmapUtil.isBitmapValid(bitmap)) {
            return;
        }
        GeometryUtil.FloatRect size = GeometryUtil.fitRect(binding.rlCard.getWidth(), binding.rlCard.getHeight(), bitmap.getWidth() * 1.0F / bitmap.getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.rlResultContainer.getLayoutParams();
        layoutParams.width = size.wInt();
        layoutParams.height = size.hInt();
        binding.rlResultContainer.requestLayout();
        binding.ivResult.setImageBitmap(bitmap);
        binding.rlAnimation.setVisibility(View.VISIBLE);
        binding.rlResult.setVisibility(View.VISIBLE);
        binding.rlCard.setVisibility(View.INVISIBLE);
    }

    /**
     * While processing is true, every touch is consumed before any view sees it, so no button,
     * back included, reacts mid-batch. Otherwise dispatch proceeds as normal.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (processing) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * On a successful pick, importTotal counts the picked photos not yet handled, and the first
     * one is fetched from AlbumSession and imported. The progress timer fetches later ones one at
     * a time. If nextPhoto returns null, nothing is imported, although importTotal still holds its
     * count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 is the import request. On cancel, the album is still refreshed below.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                List<Photo> photos = AlbumSession.getInstance().photos;
                if (photos != null && photos.size() != 0) {
                    importTotal = photos.size() - AlbumSession.getInstance().handledPhotos.size();
                    importIndex = 0;
                    fromImport = true;
                    Photo photo = AlbumSession.getInstance().nextPhoto();
                    if (photo != null) {
                        importPhoto(photo.getPath());
                    }
                }
            }
            refreshAlbum();
            // Once the album holds photos, back and its label are disabled and hidden, leaving
            // done as the way out.
            if (photoCount > 0) {
                binding.ivBack.setEnabled(false);
                binding.ivBack.setVisibility(View.INVISIBLE);
                findViewById(com.velnoza.enhancefox.cn.R.id.tv_back_word).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds every view by hand, then sets up the project, the camera objects, the first-run
     * dialog, the preview and the click handlers. A layout lacking any required view ends in a
     * NullPointerException that names that view's resource.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = getLayoutInflater().inflate(com.velnoza.enhancefox.cn.R.layout.activity_scan_photo, null, false);
        // missingId ends up holding the id of the first lookup that returned null. Successful
        // lookups move it on to the next id, and a failed one drops control out of the nesting to
        // the throw at the end.
        int missingId = com.velnoza.enhancefox.cn.R.id.bt_album;
        RelativeLayout btAlbum = (RelativeLayout) ViewBindings.findChildViewById(view,
                com.velnoza.enhancefox.cn.R.id.bt_album);
        if (btAlbum != null) {
            missingId = com.velnoza.enhancefox.cn.R.id.bt_done;
            TextView btDone = (TextView) ViewBindings.findChildViewById(view, com.velnoza.enhancefox.cn.R.id.bt_done);
            if (btDone != null) {
                missingId = com.velnoza.enhancefox.cn.R.id.contrast_view;
                ScanContrastView contrastView = (ScanContrastView) ViewBindings.findChildViewById(view,
                        com.velnoza.enhancefox.cn.R.id.contrast_view);
                if (contrastView != null) {
                    missingId = com.velnoza.enhancefox.cn.R.id.iv_album;
                    MyImageView ivAlbum = (MyImageView) ViewBindings.findChildViewById(view,
                            com.velnoza.enhancefox.cn.R.id.iv_album);
                    if (ivAlbum != null) {
                        missingId = com.velnoza.enhancefox.cn.R.id.iv_animation;
                        ReshapeView ivAnimation = (ReshapeView) ViewBindings.findChildViewById(view,
                                com.velnoza.enhancefox.cn.R.id.iv_animation);
                        if (ivAnimation != null) {
                            missingId = com.weltetec.moledetect.R.id.iv_back;
                            MyImageView ivBack = (MyImageView) ViewBindings.findChildViewById(view,
                                    com.weltetec.moledetect.R.id.iv_back);
                            if (ivBack != null) {
                                missingId = com.velnoza.enhancefox.cn.R.id.iv_flash_mask;
                                View ivFlashMask = ViewBindings.findChildViewById(view,
                                        com.velnoza.enhancefox.cn.R.id.iv_flash_mask);
                                if (ivFlashMask != null) {
                                    missingId = com.velnoza.enhancefox.cn.R.id.iv_guide;
                                    ImageView ivGuide = (ImageView) ViewBindings.findChildViewById(view,
                                            com.velnoza.enhancefox.cn.R.id.iv_guide);
                                    if (ivGuide != null) {
                                        missingId = com.velnoza.enhancefox.cn.R.id.iv_hint;
                                        MyImageView ivHint = (MyImageView) ViewBindings.findChildViewById(view,
                                                com.velnoza.enhancefox.cn.R.id.iv_hint);
                                        if (ivHint != null) {
                                            missingId = com.velnoza.enhancefox.cn.R.id.iv_import;
                                            MyImageView ivImport = (MyImageView) ViewBindings.findChildViewById(view,
                                                    com.velnoza.enhancefox.cn.R.id.iv_import);
                                            if (ivImport != null) {
                                                missingId = com.velnoza.enhancefox.cn.R.id.iv_mask;
                                                MyImageView ivMask = (MyImageView) ViewBindings.findChildViewById(view,
                                                        com.velnoza.enhancefox.cn.R.id.iv_mask);
                                                if (ivMask != null) {
                                                    missingId = com.velnoza.enhancefox.cn.R.id.iv_mask2;
                                                    View ivMask2 = ViewBindings.findChildViewById(view,
                                                            com.velnoza.enhancefox.cn.R.id.iv_mask2);
                                                    if (ivMask2 != null) {
                                                        missingId = com.velnoza.enhancefox.cn.R.id.iv_rect;
                                                        PhotoRectView ivRect = (PhotoRectView) ViewBindings.findChildViewById(view,
                                                                com.velnoza.enhancefox.cn.R.id.iv_rect);
                                                        if (ivRect != null) {
                                                            missingId = com.velnoza.enhancefox.cn.R.id.iv_result;
                                                            MyImageView ivResult = (MyImageView) ViewBindings.findChildViewById(view,
                                                                    com.velnoza.enhancefox.cn.R.id.iv_result);
                                                            if (ivResult != null) {
                                                                missingId = com.velnoza.enhancefox.cn.R.id.iv_scan;
                                                                MyImageView ivScan = (MyImageView) ViewBindings.findChildViewById(view,
                                                                        com.velnoza.enhancefox.cn.R.id.iv_scan);
                                                                if (ivScan != null) {
                                                                    missingId = com.velnoza.enhancefox.cn.R.id.iv_tutorial;
                                                                    MyImageView ivTutorial = (MyImageView) ViewBindings.findChildViewById(view,
                                                                            com.velnoza.enhancefox.cn.R.id.iv_tutorial);
                                                                    if (ivTutorial != null) {
                                                                        missingId = com.velnoza.enhancefox.cn.R.id.layout_aspect;
                                                                        AspectFrameLayout layoutAspect = (AspectFrameLayout) ViewBindings.findChildViewById(view,
                                                                                com.velnoza.enhancefox.cn.R.id.layout_aspect);
                                                                        if (layoutAspect != null) {
                                                                            missingId = com.velnoza.enhancefox.cn.R.id.loading_view;
                                                                            LottieAnimationView loadingView = (LottieAnimationView) ViewBindings.findChildViewById(view,
                                                                                    com.velnoza.enhancefox.cn.R.id.loading_view);
                                                                            if (loadingView != null) {
                                                                                missingId = com.velnoza.enhancefox.cn.R.id.rl_animation;
                                                                                RelativeLayout rlAnimation = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                        com.velnoza.enhancefox.cn.R.id.rl_animation);
                                                                                if (rlAnimation != null) {
                                                                                    missingId = com.velnoza.enhancefox.cn.R.id.rl_bottom;
                                                                                    RelativeLayout rlBottom = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                            com.velnoza.enhancefox.cn.R.id.rl_bottom);
                                                                                    if (rlBottom != null) {
                                                                                        missingId = com.velnoza.enhancefox.cn.R.id.rl_card;
                                                                                        CardView rlCard = (CardView) ViewBindings.findChildViewById(view,
                                                                                                com.velnoza.enhancefox.cn.R.id.rl_card);
                                                                                        if (rlCard != null) {
                                                                                            missingId = com.velnoza.enhancefox.cn.R.id.rl_edit;
                                                                                            RelativeLayout rlEdit = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                                    com.velnoza.enhancefox.cn.R.id.rl_edit);
                                                                                            if (rlEdit != null) {
                                                                                                missingId = com.velnoza.enhancefox.cn.R.id.rl_hint;
                                                                                                RelativeLayout rlHint = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                                        com.velnoza.enhancefox.cn.R.id.rl_hint);
                                                                                                if (rlHint != null) {
                                                                                                // The root itself is cast to RelativeLayout and
                                                                                                // passed both as the binding root and as its rlMain
                                                                                                // field; it is not looked up by id.
                                                                                                RelativeLayout rlMain = (RelativeLayout) view;
                                                                                                RelativeLayout rlResult = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                                        com.velnoza.enhancefox.cn.R.id.rl_result);
                                                                                                if (rlResult != null) {
                                                                                                RelativeLayout rlResultContainer = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                                        com.velnoza.enhancefox.cn.R.id.rl_result_container);
                                                                                                if (rlResultContainer != null) {
                                                                                                RelativeLayout rlTopBar = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                                        com.weltetec.moledetect.R.id.rl_top_bar);
                                                                                                if (rlTopBar != null) {
                                                                                                RelativeLayout topLoadingView = (RelativeLayout) ViewBindings.findChildViewById(view,
                                                                                                        com.velnoza.enhancefox.cn.R.id.top_loading_view);
                                                                                                if (topLoadingView != null) {
                                                                                                ContrastTextView tvContent = (ContrastTextView) ViewBindings.findChildViewById(view,
                                                                                                        com.weltetec.moledetect.R.id.tv_content);
                                                                                                if (tvContent != null) {
                                                                                                VerticalTextView tvCount = (VerticalTextView) ViewBindings.findChildViewById(view,
                                                                                                        com.weltetec.moledetect.R.id.tv_count);
                                                                                                if (tvCount != null) {
                                                                                                TextView tvHint = (TextView) ViewBindings.findChildViewById(view,
                                                                                                        com.velnoza.enhancefox.cn.R.id.tv_hint);
                                                                                                if (tvHint != null) {
                                                                                                binding = new ActivityScanPhotoBinding(rlMain,
                                                                                                        btAlbum, btDone, contrastView, ivAlbum, ivAnimation,
                                                                                                        ivBack, ivFlashMask, ivGuide, ivHint, ivImport,
                                                                                                        ivMask, ivMask2, ivRect, ivResult, ivScan,
                                                                                                        ivTutorial, layoutAspect, loadingView, rlAnimation,
                                                                                                        rlBottom, rlCard, rlEdit, rlHint,
                                                                                                        rlMain, rlResult, rlResultContainer, rlTopBar,
                                                                                                        topLoadingView, tvContent, tvCount, tvHint);
                                                                                                setContentView(rlMain);
                                                                                                // Reuses the project AlbumSession already holds, or
                                                                                                // builds new Project(7) with an id taken from the
                                                                                                // low 64 bits of a random UUID.
                                                                                                if ((project = AlbumSession.getInstance().project) == null) {
                                                                                                (project = new Project(7)).id = UUID.randomUUID()
                                                                                                        .getLeastSignificantBits();
                                                                                                }
                                                                                                projectAlbum = project.projectAlbum;
                                                                                                AlbumSession.getInstance().project = project;
                                                                                                fromPlace = getIntent().getStringExtra("fromPlace");
                                                                                                com.google.android.play.core.assetpacks.AssetPackManager assetPacks = com.velnoza.enhancefox.util.AssetPackManager.packManager;
                                                                                                // The CREATE lifecycle task runs on HandlerUtil's
                                                                                                // pool; onDestroy submits the matching DESTROY task.
                                                                                                ScanLifecycleTask createTask = ScanLifecycleTask.CREATE;
                                                                                                HandlerUtil.threadPool.submit(createTask);
                                                                                                // Construction order follows the dependencies: the
                                                                                                // opener needs taskQueue, the session and the
                                                                                                // dispatcher need the main handler, and the session
                                                                                                // also needs the surface helper.
                                                                                                TaskQueue queue = taskQueue = new TaskQueue();
                                                                                                cameraOpener = new Camera2Opener(this, queue, cameraListener);
                                                                                                handler = new Handler(Looper.getMainLooper());
                                                                                                CameraSurfaceHelper surfaceHelper = cameraSurfaceHelper = new CameraSurfaceHelper(this);
                                                                                                cameraSession = new CameraSession(this, handler, surfaceHelper);
                                                                                                (callbackDispatcher = new CallbackDispatcher(this, handler)).callback = this;
                                                                                                cameraPrefs = new CameraPrefs(this);
                                                                                                // A saved frame is imported like a picked photo.
                                                                                                pictureSaver = new PictureSaver(handler, this::importPhoto);
                                                                                                // The tutorial dialog shows only while the
                                                                                                // preference is still true, because the preference
                                                                                                // is cleared straight after showing; the analytics
                                                                                                // event records that entry.
                                                                                                if (SpUtil.getBoolean("showScanCourse", true)) {
                                                                                                if (courseDialog == null) {
                                                                                                courseDialog = new ScanCourseDialog(this);
                                                                                                }
                                                                                                courseDialog.show();
                                                                                                SpUtil.putBoolean("showScanCourse", false);
                                                                                                Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u65b0\u624b\u5f15\u5bfc_\u89c6\u9891\u8fdb\u5165",
                                                                                                        "3.1");
                                                                                                }
                                                                                                // Runs before the preview exists, so the count and
                                                                                                // cover reflect whatever the reused project's album
                                                                                                // already holds.
                                                                                                refreshAlbum();
                                                                                                // The preview is held to a 0.75 width-to-height
                                                                                                // frame, which onPreviewSizeChanged may shrink
                                                                                                // later. Setting the surface listener after adding
                                                                                                // the view lets onSurfaceTextureAvailable call
                                                                                                // openCamera once the texture exists.
                                                                                                binding.layoutAspect.setAspectRatio(0.75);
                                                                                                CameraPreviewView previewView = textureView = new CameraPreviewView(this);
                                                                                                binding.layoutAspect.addView(previewView);
                                                                                                binding.layoutAspect.requestLayout();
                                                                                                textureView.setSurfaceTextureListener(this);
                                                                                                // The tap hint is offered only while the stored
                                                                                                // SCAN_CAMERA_TIME count is below 20; this method
                                                                                                // does not change that count.
                                                                                                if (SpUtil.getInt2("SCAN_CAMERA_TIME", 0) < 20) {
                                                                                                showHint(0);
                                                                                                }
                                                                                                // Any earlier translation is cleared so the bob
                                                                                                // starts from 0.
                                                                                                binding.ivGuide.clearAnimation();
                                                                                                binding.ivGuide.setTranslationY(0.0F);
                                                                                                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.ivGuide,
                                                                                                        "translationY",
                                                                                                        new float[]{0.0F, 20.0F});
                                                                                                animator.start();
                                                                                                // The guide bobs 20 px down and back indefinitely.
                                                                                                animator.setRepeatCount(ValueAnimator.INFINITE);
                                                                                                animator.setRepeatMode(ValueAnimator.REVERSE);
                                                                                                // Giving the loading overlay a click listener makes
                                                                                                // it clickable, so taps on it are consumed instead
                                                                                                // of reaching the buttons beneath.
                                                                                                binding.topLoadingView.setOnClickListener(ActivityClickListener.EMPTY);
                                                                                                // Each button gets the same listener type with its
                                                                                                // own action index from 0 to 5; the index decides
                                                                                                // what ScanActionClickListener does.
                                                                                                binding.btDone.setOnClickListener(new ScanActionClickListener(this, 0));
                                                                                                binding.btAlbum.setOnClickListener(new ScanActionClickListener(this, 1));
                                                                                                binding.ivScan.setOnClickListener(new ScanActionClickListener(this, 2));
                                                                                                binding.ivImport.setOnClickListener(new ScanActionClickListener(this, 3));
                                                                                                binding.ivBack.setOnClickListener(new ScanActionClickListener(this, 4));
                                                                                                binding.ivTutorial.setOnClickListener(new ScanActionClickListener(this, 5));
                                                                                                // "sensor" is Context.SENSOR_SERVICE. The listener is
                                                                                                // registered in onResume, not here.
                                                                                                accelerometer = (sensorManager = (SensorManager) getSystemService("sensor"))
                                                                                                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                                                                                return;
                                                                                                }
                                                                                                missingId = com.velnoza.enhancefox.cn.R.id.tv_hint;
                                                                                                } else {
                                                                                                missingId = com.weltetec.moledetect.R.id.tv_count;
                                                                                                }
                                                                                                } else {
                                                                                                missingId = com.weltetec.moledetect.R.id.tv_content;
                                                                                                }
                                                                                                } else {
                                                                                                missingId = com.velnoza.enhancefox.cn.R.id.top_loading_view;
                                                                                                }
                                                                                                } else {
                                                                                                missingId = com.weltetec.moledetect.R.id.rl_top_bar;
                                                                                                }
                                                                                                } else {
                                                                                                missingId = com.velnoza.enhancefox.cn.R.id.rl_result_container;
                                                                                                }
                                                                                                } else {
                                                                                                missingId = com.velnoza.enhancefox.cn.R.id.rl_result;
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message names that view's resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Tears down in this order: sensor callbacks, the DESTROY lifecycle task, the preview's render
     * thread, and then the texture that onSurfaceTextureDestroyed left unreleased. It then
     * detaches the dispatcher callback, recycles the album thumbnail and cancels both timers. The
     * final event asks subscribers to reload projects, since this screen may have added photos.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SensorManager manager = sensorManager;
        if (manager != null) {
            manager.unregisterListener(sensorListener, accelerometer);
        }
        ScanLifecycleTask destroyTask = ScanLifecycleTask.DESTROY;
        HandlerUtil.threadPool.submit(destroyTask);
        VideoTextureView textureView = this.textureView;
        if (textureView != null) {
            textureView.quitRenderThread();
        }
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        CallbackDispatcher dispatcher = this.callbackDispatcher;
        if (dispatcher != null) {
            dispatcher.callback = null;
        }
        BitmapUtil.recycleBitmap(albumThumb);
        albumThumb = null;
        CountDownTimer contrastTimer = this.contrastTimer;
        if (contrastTimer != null) {
            contrastTimer.cancel();
            this.contrastTimer = null;
        }
        CountDownTimer progressTimer = this.progressTimer;
        if (progressTimer != null) {
            progressTimer.cancel();
            this.progressTimer = null;
        }
        EventBus.getDefault().post(new ProjectUpdateEvent("update projects when ScanPhotoActivity onDestroy"));
    }

    /**
     * On the first resume the texture does not exist yet, so the camera opens from
     * onSurfaceTextureAvailable instead. After onStop has closed the camera, the stored texture
     * lets this method reopen it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (surfaceTexture != null) {
            openCamera();
        }
        SensorManager manager = sensorManager;
        if (manager != null) {
            // The listener still drops samples closer than 100 ms.
            manager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Closes the capture session and image reader and nulls them, so a later start builds new
     * ones. It then queues the camera close on the opener's task queue and clears cameraOpened.
     */
    @Override
    public void onStop() {
        super.onStop();
        SensorManager manager = sensorManager;
        if (manager != null) {
            // onResume registers the listener again.
            manager.unregisterListener(sensorListener, accelerometer);
        }
        CameraSession session = this.cameraSession;
        CameraCaptureSession captureSession = session.captureSession;
        if (captureSession != null) {
            captureSession.close();
            session.captureSession = null;
        }
        ImageReader imageReader = session.imageReader;
        if (imageReader != null) {
            imageReader.close();
            session.imageReader = null;
        }
        Camera2Opener opener = this.cameraOpener;
        TaskQueue queue = opener.taskQueue;
        CloseCameraTask closeTask = new CloseCameraTask(opener);
        ThreadPoolExecutor executor = queue.executor;
        if (executor != null) {
            executor.execute(new QueuedTask(queue, closeTask));
        }
        cameraOpened = false;
    }

    /**
     * Stores the texture for the session and for later onResume calls, then opens the camera.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        openCamera();
    }

    /**
     * Raises one hint by type: 0 tap, 1 least, 2 still, 3 closer, 4 multiple. Any other value
     * raises nothing but still refreshes the hint and may fade it in. Timed types record the
     * current time for expiry. The fade-in is skipped while processing or while a hint is already
     * showing. For example, finishScan with an empty album calls showHint(1), and updateHint then
     * shows the least text ahead of every other hint.
     */
    public void showHint(int type) {
        if (!isFinishing() && !isDestroyed()) {
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type != 3) {
                            if (type == 4) {
                                showMultipleHint = true;
                                multipleHintTime = System.currentTimeMillis();
                            }
                        } else {
                            showCloserHint = true;
                            closerHintTime = System.currentTimeMillis();
                        }
                    } else {
                        showStillHint = true;
                        stillHintTime = System.currentTimeMillis();
                    }
                } else {
                    showLeastHint = true;
                    leastHintTime = System.currentTimeMillis();
                }
            } else {
                showTapHint = true;
                System.currentTimeMillis();
            }
            updateHint();
            if (!processing && !hintShowing) {
                hintShowing = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rlHint, "alpha", new float[]{0.0F, 1.0F});
                animator.setDuration(500L);
                animator.start();
            }
        }
    }

    /**
     * Puts up the loading overlay and starts the two-second progress loop. The visibility check
     * makes repeat calls do nothing, so a running loop is not restarted while the overlay is up.
     */
    public final void showLoading() {
        if (binding.topLoadingView.getVisibility() != View.VISIBLE) {
            binding.loadingView.setAlpha(0.0F);
            binding.topLoadingView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.loadingView, "alpha", new float[]{0.0F, 1.0F});
            animator.setDuration(300L);
            animator.start();
            binding.loadingView.playAnimation();
            CountDownTimer progressTimer = this.progressTimer;
            if (progressTimer != null) {
                progressTimer.cancel();
                this.progressTimer = null;
            }
            startProgress();
        }
    }

    /**
     * Shrinks ivAnimation, showing the right image of currentResult, into the album button over
     * 800 ms; the translation runs from the screen centre to ivAlbum's centre. Example: ivAlbum
     * 120 px wide and ivAnimation 600 x 800 give scale 120 / 600 = 0.2, since the smaller side of
     * ivAnimation is the divisor.
     */
    public final void playCollectAnimation() {
        binding.ivAnimation.setImageBitmap(currentResult.right);
        binding.contrastView.setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        binding.ivAlbum.getLocationInWindow(location);
        int left = location[0];
        int targetX = binding.ivAlbum.getWidth() / 2 + left;
        int top = location[1];
        int targetY = binding.ivAlbum.getHeight() / 2 + top;
        int screenCenterX = AppUtils.getScreenWidth() / 2;
        int screenCenterY = AppUtils.getScreenHeight() / 2;
        float scale = binding.ivAlbum.getWidth() * 1.0F / Math.min(binding.ivAnimation.getWidth(), binding.ivAnimation.getHeight());
        AnimationSet set = AnimationSetUtil.createAnimationSet(true, 800L);
        set.addAnimation(new ScaleAnimation(1.0F, scale, 1.0F, scale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
        set.addAnimation(new TranslateAnimation(0.0F, targetX - screenCenterX, 0.0F, targetY - screenCenterY));
        set.setAnimationListener(new Animation.AnimationListener() {
            // Counts the collected photo, makes it the album thumbnail and resets the comparison
            // view. It then either starts the next result of the batch or closes the batch.
            @Override
            public void onAnimationEnd(Animation animation) {
                ScanPhotoActivity activity = ScanPhotoActivity.this;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.resultIndex++;
                    activity.photoCount++;
                    BitmapUtil.recycleBitmap(activity.albumThumb);
                    activity.albumThumb = null;
                    Bitmap right = activity.currentResult.right;
                    // A private copy is taken because the results are released when the batch
                    // ends.
                    activity.albumThumb = right.copy(right.getConfig(), true);
                    // Clearing Glide first cancels any cover load still pending into ivAlbum, so
                    // that load cannot replace the new thumbnail.
                    Glide.with(activity).clear(activity.binding.ivAlbum);
                    activity.binding.ivAlbum.setImageBitmap(activity.albumThumb);
                    activity.binding.ivAnimation.setImageBitmap(null);
                    activity.binding.ivAnimation.setVisibility(View.INVISIBLE);
                    activity.binding.contrastView.clearImages();
                    ActivityScanPhotoBinding binding = activity.binding;
                    ScanContrastView contrastView = binding.contrastView;
                    contrastView.contrastBitmap = null;
                    contrastView.contrasting = false;
                    binding.tvCount.setText(String.valueOf(activity.photoCount));
                    List<PhotoCutResult> list = activity.currentResults;
                    // More results remain: animate the next one, which goes through the fly-in
                    // unless it has no points.
                    if (list != null && activity.resultIndex < list.size()) {
                        activity.playResultAnimation(activity.currentResult = activity.currentResults.get(activity.resultIndex));
                    } else {
                        // Batch done: update the streak counters that processNext checks, release
                        // all results and move on.
                        activity.showingResults = false;
                        activity.binding.ivRect.clearPaths();
                        List<PhotoCutResult> results = activity.currentResults;
                        if (results != null) {
                            if (results.size() == 1) {
                                activity.singleResultCount++;
                            } else {
                                activity.singleResultCount = 0;
                            }
                            // bounding box of all detected photos, in relative coordinates
                            float minX = 1.0F;
                            float minY = 1.0F;
                            float maxX = 0.0F;
                            float maxY = 0.0F;
                            // Only points[0] and [6] feed the minimum x, [1] and [3] the minimum
                            // y, [2] and [4] the maximum x, and [5] and [7] the maximum y.
                            // Example: a single cut spanning x 0.2 to 0.6 and y 0.3 to 0.7 spans
                            // 0.4 both ways, so smallResultCount grows. If no result has points,
                            // the box stays inverted and the maxX > minX test resets the count.
                            for (PhotoCutResult result : activity.currentResults) {
                                float[] points = result.points;
                                if (points != null) {
                                    minX = Math.min(Math.min(minX, points[0]), result.points[6]);
                                    minY = Math.min(Math.min(minY, result.points[1]), result.points[3]);
                                    maxX = Math.max(Math.max(maxX, result.points[2]), result.points[4]);
                                    maxY = Math.max(Math.max(maxY, result.points[5]), result.points[7]);
                                }
                            }
                            if (maxX - minX < 0.6F && maxY - minY < 0.6F && maxX > minX && maxY > minY) {
                                activity.smallResultCount++;
                            } else {
                                activity.smallResultCount = 0;
                            }
                            android.util.Log.e("ScanPhotoActivity", new StringBuilder().append("checkPhoto: ").append(minX)
                                    .append(" ").append(minY).append(" ").append(maxX).append(" ").append(maxY).append(" ").append(activity.smallResultCount).toString());
                        }
                        // Every result of the batch is released here, which is why albumThumb
                        // holds a copy rather than the result's own image.
                        List<PhotoCutResult> finished = activity.currentResults;
                        if (finished != null) {
                            for (PhotoCutResult result : finished) {
                                result.release();
                            }
                        }
                        activity.currentResult = null;
                        activity.currentResults = null;
                        activity.processNext();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        binding.ivAnimation.startAnimation(set);
    }

    /**
     * Runs a 2 s timer that sweeps tvContent's split from 0 to 1 in 8 ms ticks, then checks
     * pendingResults. If no results are there yet, it starts itself again, so the sweep repeats
     * every two seconds until results arrive. If results are there, it hides the overlay, logs the
     * batch, animates it and requests the next picked photo.
     */
    public final void startProgress() {
        binding.tvContent.setSplitPosition(0.0F);
        progressTimer = new CountDownTimer(2000L, 8L) {
            @Override
            public void onFinish() {
                // The timer can finish while the activity is finishing or destroyed; then nothing
                // is touched.
                if (!ScanPhotoActivity.this.isFinishing() && !ScanPhotoActivity.this.isDestroyed()) {
                    ScanPhotoActivity.this.binding.tvContent.setSplitPosition(1.0F);
                    CountDownTimer progressTimer = ScanPhotoActivity.this.progressTimer;
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        ScanPhotoActivity.this.progressTimer = null;
                    }
                    ScanPhotoActivity activity = ScanPhotoActivity.this;
                    List<PhotoCutResult> list = activity.pendingResults;
                    if (list != null) {
                        activity.binding.topLoadingView.setVisibility(View.INVISIBLE);
                        if (list.size() != 0) {
                            // cutCount leaves out element 0, the source image. The events fall
                            // into buckets of at most 1, 2 to 5, 6 to 8 and more than 8, with
                            // separate events for imports. For example, 4 results give cutCount 3
                            // and the 2-to-5 bucket.
                            int cutCount = list.size() - 1;
                            if (activity.fromImport) {
                                if (cutCount <= 1) {
                                    Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5bfc\u5165_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65701",
                                            "3.1");
                                } else if (cutCount <= 5) {
                                    Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5bfc\u5165_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65702_5",
                                            "3.1");
                                } else if (cutCount <= 8) {
                                    Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5bfc\u5165_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65705_8",
                                            "3.1");
                                } else {
                                    Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5bfc\u5165_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65708\u4ee5\u4e0a",
                                            "3.1");
                                }
                            } else if (cutCount <= 1) {
                                Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65701",
                                        "3.1");
                            } else if (cutCount <= 5) {
                                Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65702_5",
                                        "3.1");
                            } else if (cutCount <= 8) {
                                Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65705_8",
                                        "3.1");
                            } else {
                                Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u5355\u6b21\u626b\u63cf\u7167\u7247\u65708\u4ee5\u4e0a",
                                        "3.1");
                            }
                            activity.currentResults = list;
                            activity.showingResults = true;
                            // With cuts present, all results are drawn as outlines on ivRect, and
                            // animation starts at index 1, skipping the source image.
                            if (list.size() > 1) {
                                activity.binding.ivRect.setResultList(activity.currentResults);
                                activity.resultIndex = 1;
                                activity.playResultAnimation(activity.currentResult = activity.currentResults.get(1));
                            } else {
                                // A lone result skips the fly-in. ivAnimation and contrastView are
                                // placed over ivResult, sized like the result container, given
                                // full-rectangle corners and collected at once.
                                activity.resultIndex = 0;
                                PhotoCutResult result = activity.currentResult = activity.currentResults.get(0);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.binding.contrastView.getLayoutParams();
                                layoutParams.width = activity.binding.ivResult.getWidth();
                                layoutParams.height = activity.binding.ivResult.getHeight();
                                activity.binding.contrastView.syncLayoutParams();
                                // Offset of ivResult's centre from rlAnimation's centre. Example:
                                // rlResult left 0, container left 40, ivResult 600 wide and
                                // rlAnimation 680 wide give 0 + 40 + 300 - 340 = 0.
                                int left = activity.binding.rlResult.getLeft();
                                int containerLeft = activity.binding.rlResultContainer.getLeft() + left;
                                int offsetX = activity.binding.ivResult.getWidth() / 2 + containerLeft - activity.binding.rlAnimation.getWidth() / 2;
                                int top = activity.binding.rlResult.getTop();
                                int containerTop = activity.binding.rlResultContainer.getTop() + top;
                                int offsetY = activity.binding.ivResult.getHeight() / 2 + containerTop - activity.binding.rlAnimation.getHeight() / 2;
                                View animationView = activity.binding.ivAnimation;
                                float translationX = offsetX;
                                animationView.setTranslationX(translationX);
                                View animationView1 = activity.binding.ivAnimation;
                                float translationY = offsetY;
                                animationView1.setTranslationY(translationY);
                                activity.binding.contrastView.setTranslationX(translationX);
                                activity.binding.contrastView.setTranslationY(translationY);
                                RelativeLayout.LayoutParams animationParams = (RelativeLayout.LayoutParams) activity.binding.ivAnimation.getLayoutParams();
                                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) activity.binding.rlResultContainer.getLayoutParams();
                                animationParams.width = containerParams.width;
                                animationParams.height = containerParams.height;
                                activity.binding.ivAnimation.requestLayout();
                                ReshapeView reshapeView = activity.binding.ivAnimation;
                                RelativeLayout.LayoutParams reshapeParams = (RelativeLayout.LayoutParams) reshapeView.getLayoutParams();
                                // Corners reset to the full rectangle: (0,0), (w,0), (0,h) and
                                // (w,h), the same top-left, top-right, bottom-left, bottom-right
                                // order in which playResultAnimation passes corners to setCorners.
                                float[] vertices = reshapeView.corners;
                                vertices[0] = 0.0F;
                                vertices[1] = 0.0F;
                                float width = vertices[2] = reshapeParams.width;
                                vertices[3] = 0.0F;
                                vertices[4] = 0.0F;
                                float height = vertices[5] = reshapeParams.height;
                                vertices[6] = width;
                                vertices[7] = height;
                                reshapeView.updateMatrix();
                                reshapeView.invalidate();
                                activity.binding.ivAnimation.setImageBitmap(result.bitmap);
                                activity.binding.ivAnimation.setVisibility(View.VISIBLE);
                                activity.playCollectAnimation();
                            }
                        }
                        // The batch has been handed over, so pendingResults is cleared before the
                        // next picked photo is requested. That decode runs with mode 1, whereas
                        // importPhoto uses 0.
                        ScanPhotoActivity.this.pendingResults = null;
                        Photo photo = AlbumSession.getInstance().nextPhoto();
                        if (photo != null) {
                            ScanPhotoActivity scanActivity = ScanPhotoActivity.this;
                            String path = photo.getPath();
                            Objects.requireNonNull(scanActivity);
                            PhotoDecodeTask loadTask = new PhotoDecodeTask(scanActivity, path, 1);
                            HandlerUtil.threadPool.submit(loadTask);
                        }
                    } else {
                        // No results yet: start another two-second sweep.
                        activity.startProgress();
                    }
                }
            }

            // Elapsed fraction of the 2 s run, mapped through lerp onto 0 to 1. With 500 ms left
            // it is (2000 - 500) / 2000 = 0.75.
            @Override
            public void onTick(long millisUntilFinished) {
                float progress = app.util2.AppUtils.lerp((2000L - millisUntilFinished) / 2000.0F, 0.0F, 1.0F);
                ScanPhotoActivity.this.binding.tvContent.setSplitPosition(progress);
            }
        }.start();
    }

    /**
     * Decides what follows a finished batch. If results are pending, it counts an import batch and
     * shows element 0 as the backdrop under the loading overlay, whose timer then starts the
     * animations. If none are pending but imports remain, it keeps loading over importBitmap.
     * Otherwise it ends processing and brings the camera card back. It then raises the closer hint
     * after three small batches or, failing that, the multiple hint after three single-result
     * ones.
     */
    public final void processNext() {
        List<PhotoCutResult> list = pendingResults;
        if (list != null) {
            importIndex++;
            showResultBitmap(list.get(0).bitmap);
            showLoading();
        } else if (importIndex < importTotal) {
            showLoading();
            showResultBitmap(importBitmap);
        } else {
            processing = false;
            binding.ivRect.clearPaths();
            binding.rlCard.setVisibility(View.VISIBLE);
            binding.rlResult.setVisibility(View.GONE);
            binding.rlAnimation.setVisibility(View.GONE);
            resultIndex = 0;
            binding.btDone.setSelected(true);
            if (smallResultCount >= 3) {
                showHint(3);
            } else if (singleResultCount >= 3) {
                showHint(4);
            }
        }
    }

    /**
     * Starts scanning the image at path. It hides and disables back, sets processing so touches
     * are swallowed, and submits a PhotoDecodeTask with mode 0 to HandlerUtil's pool. It serves
     * both the import picker and the frames the picture saver wrote.
     */
    public final void importPhoto(String path) {
        binding.ivBack.setEnabled(false);
        binding.ivBack.setVisibility(View.INVISIBLE);
        findViewById(com.velnoza.enhancefox.cn.R.id.tv_back_word).setVisibility(View.INVISIBLE);
        processing = true;
        PhotoDecodeTask loadTask = new PhotoDecodeTask(this, path, 0);
        HandlerUtil.threadPool.submit(loadTask);
    }

    /**
     * Flies one cut from its place on the source image to the centre of rlAnimation over 800 ms,
     * then starts the comparison. The target size fits the bitmap's ratio into 80% of rlAnimation.
     * The start scale treats result.getWidth() as a fraction of ivResult's width: 0.25 of an 800
     * px view is 200 px, which against a fitted width of 500 px gives 0.4.
     */
    public final void playResultAnimation(PhotoCutResult result) {
        // Results without corner points cannot be placed, so they skip the fly-in and are collected
        // directly. The collect end handler then advances the batch.
        if (result.points == null) {
            binding.ivAnimation.setImageBitmap(result.bitmap);
            binding.ivAnimation.setVisibility(View.VISIBLE);
            playCollectAnimation();
            return;
        }
        // Translations are zeroed because the single-result path in startProgress leaves
        // ivAnimation and contrastView offset.
        binding.ivAnimation.setTranslationX(0.0F);
        binding.ivAnimation.setTranslationY(0.0F);
        binding.contrastView.setTranslationX(0.0F);
        binding.contrastView.setTranslationY(0.0F);
        Bitmap bitmap = result.bitmap;
        GeometryUtil.FloatRect size = GeometryUtil.fitRect(binding.rlAnimation.getWidth() * 0.8F, binding.rlAnimation.getHeight() * 0.8F,
                bitmap.getWidth() * 1.0F / bitmap.getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ivAnimation.getLayoutParams();
        layoutParams.width = size.wInt();
        layoutParams.height = size.hInt();
        binding.ivAnimation.requestLayout();
        RelativeLayout.LayoutParams contrastParams = (RelativeLayout.LayoutParams) binding.contrastView.getLayoutParams();
        contrastParams.width = size.wInt();
        contrastParams.height = size.hInt();
        binding.contrastView.syncLayoutParams();
        int[] location = new int[2];
        binding.ivResult.getLocationInWindow(location);
        // The start position is the result's centre in window pixels: its fractional centre times
        // ivResult's size, added to ivResult's window location. The translation then runs from
        // there, measured against the screen centre.
        int startX = location[0] + (int) (result.getCenterX() * binding.ivResult.getWidth());
        int startY = location[1] + (int) (result.getCenterY() * binding.ivResult.getHeight());
        int screenCenterX = AppUtils.getScreenWidth() / 2;
        int screenCenterY = AppUtils.getScreenHeight() / 2;
        float scale = result.getWidth() * binding.ivResult.getWidth() / layoutParams.width;
        // ReshapeView receives the cut's four corners in top-left, top-right, bottom-left,
        // bottom-right order.
        binding.ivAnimation.setCorners(result.getTl(), result.getTr(), result.getBl(), result.getBr());
        binding.ivAnimation.setImageBitmap(result.bitmap);
        binding.ivAnimation.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.setDuration(800L);
        set.addAnimation(new ScaleAnimation(scale, 1.0F, scale, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
        set.addAnimation(new TranslateAnimation(startX - screenCenterX, 0.0F, startY - screenCenterY, 0.0F));
        set.setAnimationListener(new Animation.AnimationListener() {
            // When the cut arrives, the comparison view takes its left and right images and starts
            // at split 0. A 1 s ContrastTimer with 8 ms ticks then drives it; the timer is kept in
            // contrastTimer so onDestroy can cancel it.
            @Override
            public void onAnimationEnd(Animation animation) {
                ScanPhotoActivity activity = ScanPhotoActivity.this;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.contrastView.setIvLeft(activity.currentResult.left);
                    activity.binding.contrastView.setIvRight(activity.currentResult.right);
                    activity.binding.contrastView.setSplitPosition(0);
                    activity.binding.contrastView.setVisibility(View.VISIBLE);
                    activity.contrastTimer = new ContrastTimer(activity, 1000L, 8L).start();
                }
            }

            // Runs a 600 ms 0-to-1 animator alongside the fly-in, each update going to an
            // AnimUpdateListener bound to this activity.
            @Override
            public void onAnimationStart(Animation animation) {
                ScanPhotoActivity activity = ScanPhotoActivity.this;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    animator.setDuration(600L);
                    animator.start();
                    animator.addUpdateListener(new AnimUpdateListener(activity));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        binding.ivAnimation.startAnimation(set);
    }

    /**
     * Opens the first id that CameraManager lists. If listing throws CameraAccessException or
     * returns no ids, nothing is opened and only a stack trace is printed. Otherwise the id is
     * stored on the opener, where onPictureTaken also reads it. An OpenCameraTask carrying the
     * main handler is then queued; onCreate built the opener with cameraListener.
     */
    public final void openCamera() {
        CameraOpener opener = this.cameraOpener;
        Objects.requireNonNull(opener);
        String[] cameraIdList;
        try {
            cameraIdList = opener.cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            e.printStackTrace();
            cameraIdList = null;
        }
        if (cameraIdList != null && cameraIdList.length > 0) {
            String cameraId = cameraIdList[0];
            Camera2Opener camera2Opener = this.cameraOpener;
            camera2Opener.cameraId = cameraId;
            Handler handler = this.handler;
            TaskQueue queue = camera2Opener.taskQueue;
            OpenCameraTask openTask = new OpenCameraTask(camera2Opener, handler);
            ThreadPoolExecutor executor = queue.executor;
            if (executor != null) {
                executor.execute(new QueuedTask(queue, openTask));
            }
        }
    }

    /**
     * Leaves the scan. An empty album raises the least hint and stays on the screen. Otherwise the
     * photo count is logged in buckets of up to 10, 11 to 20, 21 to 50, 51 to 100 and more; for
     * example, 15 lands in the second. AlbumDetailActivity then opens unless the screen came from
     * DETAIL, and the activity finishes either way.
     */
    public final void finishScan() {
        int count = photoCount;
        if (count == 0) {
            showHint(1);
            return;
        }
        if (count <= 10) {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u7167\u7247\u65700_10", "3.1");
        } else if (count <= 20) {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u7167\u7247\u657010_20", "3.1");
        } else if (count <= 50) {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u7167\u7247\u657020_50", "3.1");
        } else if (count <= 100) {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u7167\u7247\u657050_100", "3.1");
        } else {
            Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u626b\u63cf\u9875_\u7167\u7247\u6570100\u4ee5\u4e0a", "3.1");
        }
        if (!"DETAIL".equals(fromPlace)) {
            startActivity(new Intent(this, AlbumDetailActivity.class));
        }
        finish();
    }

    /**
     * Resets photoCount to the album size, overwriting counts added by collect animations, and
     * shows it. With photos present, it drops the thumbnail copy, marks done as selected and lets
     * Glide load the album cover. With an empty album the count shows 0 and the rest is left as it
     * is.
     */
    public final void refreshAlbum() {
        int count = photoCount = projectAlbum.albumPhotos.size();
        binding.tvCount.setText(String.valueOf(count));
        if (photoCount > 0) {
            BitmapUtil.recycleBitmap(albumThumb);
            albumThumb = null;
            binding.btDone.setSelected(true);
            Glide.with(this).load(projectAlbum.getCover()).into(binding.ivAlbum);
        }
    }

    /**
     * Returning false keeps TextureView from releasing the texture, so onResume can keep reusing
     * it; onDestroy releases it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {}

    /**
     * Gets the cut results of a captured or imported photo; TaskRunnable shows them on the main
     * thread.
     */
    public abstract class CutCallback implements AlbumSession.PhotoSelectListener {
        /**
         * The enclosing activity, captured when an instance of a subclass is created.
         */
        public final ScanPhotoActivity activity = ScanPhotoActivity.this;
    }
}
