/*
 * Runs one of 24 deferred actions through a single Runnable type. Each constructor fixes kind to a
 * code from 0 to 23 that matches its parameter type, and stores the target object and one int
 * argument. run() switches on kind, casts target back to that type and performs the matching step:
 * updating progress text, opening the share or album screens after a save, sizing guide overlays
 * once their containers are measured, advancing a colorize pipeline, or starting face and body
 * detection before a video export. Several cases compare arg with a counter or token held by the
 * target, so only the most recent scheduled instance acts. Cases 19 and 20 reschedule themselves
 * every 300 ms while a video drawer reports seeking.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.asset.ThreadUtils;
import app.beauty2.BodyReshapeFilter;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.decoder.BodyFrameProcessor;
import app.decoder.PortraitDecoder;
import app.decoder.SegmentDecoder;
import app.dialog4.RatingDialog;
import app.enhance.ColorizeListener;
import app.enhance.ColorizeStepRunnable;
import app.enhance.ColorizeTask;
import app.util3.CommonUtils;
import app.videoexport.BodyEditModule;
import app.videoexport.BodyFaceStepListener;
import app.videoexport.EnhanceExportController;
import app.videoexport.FaceBodyDetectModule;
import app.videoexport.FaceEditModule;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateShareActivity;
import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.prettyo.model.video.EditSegment;
import com.prilaren.prettyo.model.video.SegmentPool;
import com.prilaren.prettyo.view.XConstraintLayout;
import detect.DetectorManager;
import face.overlay.TipToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the action code, the object the action works on and one int argument until run() is
 * called. All three fields are final, so an instance always performs the same action.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Only the constructors set it, each to its own value from 0 to
     * 23, so the cast at the start of every case matches the type that constructor accepted.
     */
    public final int kind;
    /**
     * Object the chosen case acts on. Its declared type is Object, so each case casts it back to
     * the type its kind implies.
     */
    public final Object target;
    /**
     * Meaning depends on kind: a bitmap index, a progress percentage, a layout state, a screen
     * mode, a list position, a colorize step, a retry count or a token compared against a counter
     * on the target.
     */
    public final int arg;

    /**
     * Each case reads target and arg, acts and returns, so no case falls through into the next.
     * The two progress cases and the share-launching cases also check isFinishing and isDestroyed
     * before touching the activity's dialog or starting a screen.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 is set only by the AdjustEditActivity constructor, so this cast
                    // matches. Here arg is the bitmap index forwarded to the share screen.
                    AdjustEditActivity activity = (AdjustEditActivity) target;
                    int bmIndex = arg;
                    // The general save event is sent on every pass, even when projectAdjust is
                    // null.
                    Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58", "2.9");
                    ProjectAdjust projectAdjust = activity.projectAdjust;
                    // The per-option save events depend on the project's flags, so they are
                    // skipped when no ProjectAdjust is attached.
                    if (projectAdjust != null) {
                        if (projectAdjust.isOptimised) {
                            Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58_\u667a\u80fd\u4f18\u5316",
                                    "2.9");
                        }
                        // Exactly one of the on and off events is sent, and likewise exactly one
                        // of the two events below that depend on isFace.
                        if (activity.projectAdjust.isOptimiseOpen) {
                            Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58_\u667a\u80fd\u4f18\u5316_on",
                                    "2.9");
                        } else {
                            Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58_\u667a\u80fd\u4f18\u5316_off",
                                    "2.9");
                        }
                        if (activity.projectAdjust.isFace) {
                            Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58_\u667a\u80fd\u4f18\u5316_\u4eba\u7269",
                                    "2.9");
                        } else {
                            Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58_\u667a\u80fd\u4f18\u5316_\u9759\u7269",
                                    "2.9");
                        }
                        if (activity.projectAdjust.isFiltered) {
                            Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58_\u6ee4\u955c", "2.9");
                        }
                        if (activity.projectAdjust.isRotated) {
                            Analytics.sendEvent("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u4fdd\u5b58_\u89d2\u5ea6\u77eb\u6b63",
                                    "2.9");
                        }
                    }
                    // The loading dialog is closed before the share screen starts, so it does not
                    // stay over the activity when the user comes back.
                    activity.getLoadingDialog().dismiss();
                    // The share screen receives the bitmap index, the history flag, the project's
                    // MIME type and a fixed projectType of 6.
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("bmIndex", bmIndex);
                    intent.putExtra("isFromHistory", activity.isFromHistory);
                    intent.putExtra("saveMimeType", activity.project.saveMimeType);
                    intent.putExtra("projectType", 6);
                    // Request code 102 brings the share screen's result back to this activity
                    // under that code.
                    activity.startActivityForResult(intent, 102);
                    return;
                }
            case 1:
                {
                    ImportDownloadCallback callback = (ImportDownloadCallback) target;
                    int progress = arg;
                    // A progress tick can arrive after the activity has begun to close. The guard
                    // then skips the update instead of touching a dialog that belongs to a dead
                    // window.
                    if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                        // The percentage is shown as plain text; an arg of 42 becomes "42%".
                        BaseActivity.accessProgressDialog(callback.activity).setProgressText(progress + "%");
                    }
                    return;
                }
            case 2:
                {
                    ColorizeEditActivity activity = (ColorizeEditActivity) target;
                    int bmIndex = arg;
                    // A save that completes after the user has left the screen neither dismisses a
                    // dialog nor opens the share screen.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.getLoadingAdDialog().dismiss();
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("bmIndex", bmIndex);
                        intent.putExtra("isFromHistory", activity.isFromHistory);
                        intent.putExtra("saveMimeType", activity.project.saveMimeType);
                        intent.putExtra("projectType", 1);
                        // Only mode 2 adds hasPopRate, set to false. For any other mode the extra
                        // is left out.
                        if (activity.mode == 2) {
                            intent.putExtra("hasPopRate", false);
                        }
                        activity.startActivityForResult(intent, 102);
                        // These two events are sent on every save. At most one more event follows,
                        // chosen by mode 0, 1 or 2; any other mode adds nothing.
                        Analytics.sendEvent("\u9ed1\u767d\u4e0a\u8272_\u4fdd\u5b58", "2.4");
                        Analytics.sendEvent("\u4e3b\u9875_C\u7248_\u9ed1\u767d\u4e0a\u8272_\u4fdd\u5b58", "2.4");
                        int colorizeMode = activity.mode;
                        if (colorizeMode == 0) {
                            Analytics.sendEvent("\u9ed1\u767d\u4e0a\u8272_Basic_\u4fdd\u5b58", "1.8");
                        } else if (colorizeMode == 1) {
                            Analytics.sendEvent("\u9ed1\u767d\u4e0a\u8272_Strengthen_\u4fdd\u5b58", "1.8");
                        } else if (colorizeMode == 2) {
                            Analytics.sendEvent("\u7f16\u8f91\u9875_\u9ed1\u767d\u4e0a\u8272_\u8d85\u5206_\u4fdd\u5b58", "2.6");
                        }
                    }
                    return;
                }
            case 3:
                {
                    DeHazeActivity activity = (DeHazeActivity) target;
                    int state = arg;
                    // Only state 0 repositions the overlay; any other value leaves the layout
                    // untouched.
                    if (state == 0) {
                        // MATCH_PARENT, but width and height are replaced by the measured
                        // values below. Only the 56 dp top and 15 dp left margins come from this
                        // block.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.topMargin = AppUtils.dpToPx(56.0F);
                        params.leftMargin = AppUtils.dpToPx(15.0F);
                        // Measured sizes are zero until the container has gone through a measure
                        // pass, so this must run after layout for the overlay to take the
                        // container's size.
                        params.width = activity.binding.imageContainer.getMeasuredWidth();
                        params.height = activity.binding.imageContainer.getMeasuredHeight();
                        activity.binding.overlayView.setLayoutParams(params);
                    }
                    return;
                }
            case 4:
                {
                    DeScratchActivity activity = (DeScratchActivity) target;
                    int state = arg;
                    // Same overlay sizing as case 3, applied to the scratch-removal screen's
                    // container and overlay.
                    if (state == 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.topMargin = AppUtils.dpToPx(56.0F);
                        params.leftMargin = AppUtils.dpToPx(15.0F);
                        params.width = activity.binding.imageContainer.getMeasuredWidth();
                        params.height = activity.binding.imageContainer.getMeasuredHeight();
                        activity.binding.overlayView.setLayoutParams(params);
                    }
                    return;
                }
            case 5:
                {
                    Activity activity = (EhVideoShareActivity) target;
                    int mode = arg;
                    // Mode 5 opens only the main screen with needDownloadModel set, and sends one
                    // analytics event. No album screen is started.
                    if (mode == 5) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("needDownloadModel", true);
                        activity.startActivity(intent);
                        Analytics.sendEvent("FA\u6a21\u677f\u9009\u62e9\u9875_\u8fdb\u5165_more", "2.7");
                    } else if (mode == 8) {
                        Intent intent = new Intent(activity, AlbumVideoActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        // The main screen is started first and the album second, so the album sits
                        // above the main screen in the back stack and pressing back returns there.
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    } else if (mode == 12) {
                        Intent intent = new Intent(activity, AlbumVideoActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, AlbumActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    }
                    return;
                }
            case 6:
                {
                    EnhanceVideoActivity activity = (EnhanceVideoActivity) target;
                    int progress = arg;
                    // Unlike cases 1, 8 and 12, which set a text label, this case passes the raw
                    // number to the dialog's setProgress.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.getProgressDialog().setProgress(progress);
                    }
                    return;
                }
            case 7:
                {
                    GalleryActivity activity = (GalleryActivity) target;
                    int bmIndex = arg;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("bmIndex", bmIndex);
                        intent.putExtra("isFromHistory", activity.isFromHistory);
                        intent.putExtra("saveMimeType", activity.saveMimeType);
                        intent.putExtra("projectType", activity.projectType);
                        // The useToon extra is added only when the bitmap index is exactly 312.
                        if (bmIndex == 312) {
                            intent.putExtra("useToon", activity.useToon);
                        }
                        // This case uses plain startActivity, so no result comes back, unlike the
                        // save cases that use request code 102.
                        activity.startActivity(intent);
                    }
                    return;
                }
            case 8:
                {
                    IvCodeDownloadCallback callback = (IvCodeDownloadCallback) target;
                    int progress = arg;
                    // Same percentage-text update as case 1, for the dialog reached through
                    // IvCodeImportActivity's accessor.
                    if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                        IvCodeImportActivity.accessProgressDialog(callback.activity).setProgressText(progress + "%");
                    }
                    return;
                }
            case 9:
                {
                    SelfieActivity activity = (SelfieActivity) target;
                    int bmIndex = arg;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.getLoadingDialog().dismiss();
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("bmIndex", bmIndex);
                        intent.putExtra("isFromHistory", activity.isFromHistory);
                        intent.putExtra("saveMimeType", activity.project.saveMimeType);
                        // Same share launch as case 2 without the mode-specific extras, using a
                        // fixed projectType of 4.
                        intent.putExtra("projectType", 4);
                        activity.startActivityForResult(intent, 102);
                    }
                    return;
                }
            case 10:
                {
                    ShareActivity activity = (ShareActivity) target;
                    int mode = arg;
                    // The project type chooses which analytics events are sent before navigation.
                    // Types 0, 1, 4, 9 and 10 each send their own events, and any other type sends
                    // none.
                    int projectType = activity.projectType;
                    if (projectType == 0) {
                        // Only type 0 tells apart an entry from the history page and an entry from
                        // the home page.
                        if (activity.isFromHistory) {
                            Analytics.sendEvent("\u5386\u53f2\u9875_\u5b8c\u6210\u56fe\u7247\u589e\u5f3a_\u518d\u6765\u4e00\u5f20",
                                    "1.2");
                        } else {
                            Analytics.sendEvent("\u4e3b\u9875_\u5b8c\u6210\u56fe\u7247\u589e\u5f3a_\u518d\u6765\u4e00\u5f20",
                                    "1.2");
                        }
                    } else if (projectType == 1) {
                        Analytics.sendEvent("\u5b8c\u6210\u9ed1\u767d\u4e0a\u8272_\u518d\u6765\u4e00\u5f20", "1.7");
                    } else if (projectType == 4) {
                        Analytics.sendEvent("\u5bfc\u5165\u9875_\u4eba\u8138\u589e\u5f3a_\u518d\u6765\u4e00\u5f20\u8fdb\u5165",
                                "2.1");
                        Analytics.sendEvent("\u5b8c\u6210\u9875_\u4eba\u8138\u589e\u5f3a_\u518d\u6765\u4e00\u5f20", "2.1");
                    } else if (projectType == 9) {
                        Analytics.sendEvent("\u5212\u75d5\u4fee\u590d_\u518d\u6765\u4e00\u5f20\u8fdb\u5165", "3.8");
                    } else if (projectType == 10) {
                        Analytics.sendEvent("\u7167\u7247\u53bb\u96fe_\u518d\u6765\u4e00\u5f20\u8fdb\u5165", "3.9");
                    }
                    // From here the navigation is the same as in case 5: mode 5 opens the main
                    // screen alone, modes 8 and 12 open the video album, and any other mode opens
                    // the photo album above a fresh main screen.
                    if (mode == 5) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("needDownloadModel", true);
                        activity.startActivity(intent);
                        Analytics.sendEvent("FA\u6a21\u677f\u9009\u62e9\u9875_\u8fdb\u5165_more", "2.7");
                    } else if (mode == 8) {
                        Intent intent = new Intent(activity, AlbumVideoActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    } else if (mode == 12) {
                        Intent intent = new Intent(activity, AlbumVideoActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, AlbumActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    }
                    return;
                }
            case 11:
                {
                    ToonPhotoActivity activity = (ToonPhotoActivity) target;
                    int state = arg;
                    // Same overlay sizing as case 3, but it copies contentLayout's measured size
                    // onto guideView.
                    if (state == 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.topMargin = AppUtils.dpToPx(56.0F);
                        params.leftMargin = AppUtils.dpToPx(15.0F);
                        params.width = activity.binding.contentLayout.getMeasuredWidth();
                        params.height = activity.binding.contentLayout.getMeasuredHeight();
                        activity.binding.guideView.setLayoutParams(params);
                    }
                    return;
                }
            case 12:
                {
                    BaseShareActivity activity = (BaseShareActivity) target;
                    int progress = arg;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Math.min caps the displayed value at 100, so an arg of 130 shows as 100.
                        // Values below 100, including negatives, pass through unchanged.
                        activity.getProgressDialog().setProgressText(CommonUtils.formatPercent(Math.min(100, progress)));
                    }
                    return;
                }
            case 13:
                {
                    Activity activity = (FrameRateShareActivity) target;
                    int mode = arg;
                    // Same navigation as cases 5 and 10, starting from the frame-rate share
                    // screen.
                    if (mode == 5) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("needDownloadModel", true);
                        activity.startActivity(intent);
                        Analytics.sendEvent("FA\u6a21\u677f\u9009\u62e9\u9875_\u8fdb\u5165_more", "2.7");
                    } else if (mode == 8) {
                        Intent intent = new Intent(activity, AlbumVideoActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    } else if (mode == 12) {
                        Intent intent = new Intent(activity, AlbumVideoActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, AlbumActivity.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("isOneMore", true);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.startActivity(intent);
                    }
                    return;
                }
            case 14:
                {
                    IntellFilterAdapter.IntellFilterViewHolder holder = (IntellFilterAdapter.IntellFilterViewHolder) target;
                    int position = arg;
                    // The payload 2 asks RecyclerView for a partial rebind of that row. A holder
                    // with no bound item skips the refresh.
                    if (holder.item != null) {
                        holder.adapter.notifyItemChanged(position, Integer.valueOf(2));
                    }
                    return;
                }
            case 15:
                {
                    ColorizeTask task = (ColorizeTask) target;
                    int step = arg;
                    // Step 3: when a colorized bitmap already exists, the listener is told the
                    // save succeeded. Otherwise colorizeAndSave() is run to produce it.
                    if (step == 3) {
                        if (task.colorizedBitmap != null) {
                            if (task.listener != null && !task.cancelled) {
                                ((ColorizeListener) task.listener).onSaved(true);
                            }
                        } else {
                            task.colorizeAndSave();
                        }
                    } else if (step == 4) {
                        Bitmap strengthenResult = task.denoisedBitmap;
                        // A denoised bitmap left from an earlier pass is reported as saved at
                        // once, with no work redone.
                        if (strengthenResult != null) {
                            if (task.listener != null && !task.cancelled) {
                                ((ColorizeListener) task.listener).onSaved(true);
                            }
                        } else if (!task.project.projectColorization.isStrengthenColorizeVisible || strengthenResult == null) {
                            if (task.listener != null && !task.cancelled) {
                                task.listener.onMessage("\n\u5f00\u59cb\u6267\u884c\u6ee4\u955c\u7ec4");
                            }
                            // Denoising needs the colorized bitmap as input, so colorization runs
                            // first when it has not run yet.
                            if (task.colorizedBitmap == null) {
                                task.colorizeAndSave();
                            }
                            // If colorizeAndSave() still left the bitmap null, or the task was
                            // cancelled, the denoise step and its messages are skipped.
                            if (task.colorizedBitmap != null && !task.cancelled) {
                                if (task.denoisedBitmap == null) {
                                    // Denoising runs only when no denoised bitmap exists. The
                                    // original, colorized and denoised bitmaps are then saved
                                    // together through ProjectDataManager.
                                    task.denoisedBitmap = ImageEnhancer.denoiseTiled(task.colorizedBitmap, false);
                                    ProjectDataManager.getInstance().saveColorizeBitmaps(task.project, task.originBitmap,
                                            task.colorizedBitmap, task.denoisedBitmap);
                                    if (task.listener != null && !task.cancelled) {
                                        task.listener.onMessage("\ncolorizeBasicDeNoiseResult\u4fdd\u5b58\u4e3a" + task.project.saveMimeType);
                                    }
                                }
                                // Only mode 4 reports success here after denoising. Other modes
                                // send just the timing message below.
                                if (task.mode == 4 && task.listener != null && !task.cancelled) {
                                    ((ColorizeListener) task.listener).onSaved(true);
                                }
                                if (task.listener != null && !task.cancelled) {
                                    // progress is divided by 1000 and printed with two decimals; a
                                    // value of 2345 is shown as 2.35.
                                    task.listener.onMessage(String.format("\n\u9ed1\u767d\u4e0a\u8272Strengthen\u8017\u65f6\uff1a%.2f",
                                            Float.valueOf(task.progress / 1000.0F)));
                                }
                            }
                        }
                    }
                    // onStart() is called here only when the task has been cancelled.
                    if (task.listener != null && task.cancelled) {
                        task.listener.onStart();
                    }
                    // Every pass through case 15, whatever the step value, ends by submitting step
                    // 2 of ColorizeStepRunnable to HandlerUtil.executor.
                    ColorizeStepRunnable nextStep = new ColorizeStepRunnable(task, 2);
                    HandlerUtil.executor.submit(nextStep);
                    return;
                }
            case 16:
                {
                    RatingDialog dialog = (RatingDialog) target;
                    int index = arg;
                    List<ImageView> imageViews = dialog.starsOutline;
                    // The size check skips indices past the end of the list; with five stars, an
                    // index of 5 changes nothing.
                    if (imageViews != null && imageViews.size() > index) {
                        // GONE rather than INVISIBLE, so the star also stops taking layout space.
                        dialog.starsOutline.get(index).setVisibility(View.GONE);
                    }
                    return;
                }
            case 17:
                {
                    BodyEditModule module = (BodyEditModule) target;
                    int clickId = arg;
                    // arg is the click id captured when this was scheduled. If clickCount no
                    // longer equals it, a newer click superseded this one and the delayed tap is
                    // dropped, as it also is when the module is invalid.
                    if (!module.isInvalid() && clickId == module.clickCount) {
                        // callOnClick runs the view's click listener as if the user had tapped the
                        // multi-body button.
                        module.activity.multiBodyIv.callOnClick();
                    }
                    return;
                }
            case 18:
                FaceEditModule faceModule = (FaceEditModule) target;
                int clickId = arg;
                // Same stale-click check as case 17, for the face module's multi-face button.
                if (!faceModule.isInvalid() && clickId == faceModule.clickCount) {
                    faceModule.activity.multiFaceIv.callOnClick();
                    return;
                }
                return;
            case 19:
                EnhanceExportController controller = (EnhanceExportController) target;
                int retryCount = arg;
                // Nothing happens when the playback controller is missing or the export controller
                // is invalid, and in that case nothing is rescheduled either.
                if (controller.controller != null && !controller.isInvalid()) {
                    // retry while the drawer is busy, at most 10 times
                    if (retryCount <= 10) {
                        // While the drawer is seeking, a new instance with retryCount + 1 is
                        // posted 300 ms later. Starting from 0, arguments 0 through 10 are
                        // checked, so the wait is at most eleven checks; past that the export
                        // setup is skipped.
                        if (controller.controller.seeking) {
                            ThreadUtils.runOnMainDelayed(new TaskRunnable(controller, retryCount + 1), 300L);
                            return;
                        }
                        // All progress counters are reset. Both finished flags start as true, so a
                        // kind with no segments, or one already detected, does not hold up the
                        // export.
                        controller.stageIndex = 0;
                        controller.faceProgress = 0;
                        controller.bodyProgress = 0;
                        controller.faceTotal = 0;
                        controller.bodyTotal = 0;
                        controller.faceFinished = true;
                        controller.bodyFinished = true;
                        controller.processingReady = true;
                        controller.processedTime = 0L;
                        // The total time comes from the controller's duration, and the start time
                        // comes from the player's startUs.
                        controller.totalTime = controller.controller.getDuration();
                        controller.startTimeMs = controller.controller.player.startUs;
                        controller.updateProgress(true);
                        // Each face segment becomes a DetectBean carrying its start and end time
                        // in microseconds. An empty pool gives an empty list.
                        List<EditSegment> allFaceSegments = SegmentPool.getInstance().getAllFaceSegments();
                        ArrayList<DetectBean> faceBeans = new ArrayList<>(allFaceSegments.size());
                        if (allFaceSegments.size() > 0) {
                            for (EditSegment faceSegment : allFaceSegments) {
                                DetectBean faceBean = new DetectBean();
                                faceBean.setStartTimeUs(faceSegment.startTime);
                                faceBean.setEndTimeUs(faceSegment.endTime);
                                faceBeans.add(faceBean);
                            }
                        }
                        if (faceBeans.size() > 0) {
                            FaceBodyDetectModule faceDetectModule = controller.activity.detectModule;
                            // Face detection is marked pending, with a total of 100, only when
                            // there are face segments and the detect module has not already found
                            // faces.
                            if (!faceDetectModule.faceDetected) {
                                controller.faceTotal = 100;
                                controller.faceFinished = false;
                            }
                        }
                        // Body segments get the same conversion and the same pending check as face
                        // segments, using bodyDetected.
                        List<EditSegment> allBodySegments = SegmentPool.getInstance().getAllBodySegments();
                        ArrayList<DetectBean> bodyBeans = new ArrayList<>(allBodySegments.size());
                        if (allBodySegments.size() > 0) {
                            for (EditSegment bodySegment : allBodySegments) {
                                DetectBean bodyBean = new DetectBean();
                                bodyBean.setStartTimeUs(bodySegment.startTime);
                                bodyBean.setEndTimeUs(bodySegment.endTime);
                                bodyBeans.add(bodyBean);
                            }
                        }
                        if (bodyBeans.size() > 0) {
                            FaceBodyDetectModule bodyDetectModule = controller.activity.detectModule;
                            if (!bodyDetectModule.bodyDetected) {
                                controller.bodyTotal = 100;
                                controller.bodyFinished = false;
                            }
                        }
                        // The listener is installed before any detector is started or any finish
                        // callback is made, so every completion reaches this controller.
                        controller.activity.detectModule.listener = new BodyFaceStepListener(controller);
                        // With neither face nor body segments there is nothing to detect, so the
                        // export starts at once.
                        if (faceBeans.size() <= 0 && bodyBeans.size() <= 0) {
                            controller.tryStartExport();
                            return;
                        }
                        FaceBodyDetectModule detectModule = controller.activity.detectModule;
                        FaceBodyDetectModule.DetectListener detectListener = detectModule.listener;
                        // If faces were already detected, onFaceFinish() is called at once and
                        // detection is not run again. Otherwise the face beans are handed to
                        // DetectorManager.bodyDetector, when that detector exists.
                        if (detectModule.faceDetected && detectListener != null) {
                            ((BodyFaceStepListener) detectListener).onFaceFinish();
                        } else {
                            SegmentDecoder segmentDecoder = DetectorManager.bodyDetector;
                            if (segmentDecoder != null) {
                                segmentDecoder.active = true;
                                segmentDecoder.setSegments(faceBeans);
                            }
                        }
                        FaceBodyDetectModule.DetectListener detectListener2 = detectModule.listener;
                        // The same choice for bodies: onBodyFinish() at once if already detected,
                        // otherwise the body beans are handed to DetectorManager.skinDetector.
                        if (detectModule.bodyDetected && detectListener2 != null) {
                            ((BodyFaceStepListener) detectListener2).onBodyFinish();
                        } else {
                            BodyFrameProcessor bodyFrameProcessor = DetectorManager.skinDetector;
                            if (bodyFrameProcessor != null) {
                                bodyFrameProcessor.active = true;
                                bodyFrameProcessor.setDetectBeans(bodyBeans);
                            }
                        }
                        // On every path that reaches this point, acneDetector is activated when
                        // present, with null passed as its segments.
                        PortraitDecoder portraitDecoder = DetectorManager.acneDetector;
                        if (portraitDecoder != null) {
                            portraitDecoder.active = true;
                            portraitDecoder.setSegments(null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 20:
                VideoEditActivity videoEditActivity = (VideoEditActivity) target;
                int playCheckId = arg;
                // arg is the play-check id set when this was scheduled. A mismatch with the
                // activity's current id, or a destroyed activity, ends the check.
                if (videoEditActivity.playCheckId != playCheckId || videoEditActivity.isDestroyed()) {
                    return;
                }
                // Playback is started only when the drawer, its player and the player's prepared
                // flag are all in place. Otherwise the check ends and is not retried.
                if (videoEditActivity.videoDrawer != null && videoEditActivity.videoDrawer.player != null && videoEditActivity.videoDrawer.player.prepared) {
                    // While seeking, the same id is re-posted every 300 ms. This loop has no retry
                    // limit and stops only when seeking ends or the id changes.
                    if (videoEditActivity.videoDrawer.seeking) {
                        Log.e("BaseActivity", "loopCheckPlay: " + videoEditActivity.videoDrawer.seeking);
                        ThreadUtils.runOnMainDelayed(new TaskRunnable(videoEditActivity, playCheckId), 300L);
                        return;
                    }
                    videoEditActivity.clickPlay();
                    return;
                }
                return;
            // Stores arg as the filter's faceIndex and does nothing else.
            case 21:
                ((BodyReshapeFilter) target).faceIndex = arg;
                return;
            case 22:
                XConstraintLayout xConstraintLayout = (XConstraintLayout) target;
                // Interception is turned off only when arg still equals the view's interceptToken
                // and the view is attached to a window. A stale token does nothing.
                if (arg == xConstraintLayout.interceptToken && xConstraintLayout.isAttachedToWindow()) {
                    xConstraintLayout.setIntercept(false);
                    return;
                }
                return;
            // Because the constructors set kind only to values from 0 to 23, only the TipToast
            // constructor's kind 23 reaches this default branch.
            default:
                TipToast tipToast = (TipToast) target;
                int tipId = arg;
                Activity activity = tipToast.activity;
                // The tip view is removed from the activity's decor view only while the activity
                // is alive and arg equals tipCount, so an older scheduled removal leaves a newer
                // tip in place.
                if (activity != null && !activity.isFinishing() && !tipToast.activity.isDestroyed() && tipId == tipToast.tipCount) {
                    ((ViewGroup) tipToast.activity.getWindow().getDecorView()).removeView(tipToast.tipView);
                    return;
                }
                return;
        }
    }

    /**
     * Each constructor stores its own kind code. A new target type needs a new constructor with an
     * unused code and a matching case in run(), or its cast there will not match.
     */
    public TaskRunnable(AdjustEditActivity adjustEditActivity, int i) {
        this.kind = 0;
        this.target = adjustEditActivity;
        this.arg = i;
    }

    public TaskRunnable(ImportDownloadCallback importDownloadCallback, int i) {
        this.kind = 1;
        this.target = importDownloadCallback;
        this.arg = i;
    }

    public TaskRunnable(ColorizeEditActivity colorizeEditActivity, int i) {
        this.kind = 2;
        this.target = colorizeEditActivity;
        this.arg = i;
    }

    public TaskRunnable(DeHazeActivity deHazeActivity, int i) {
        this.kind = 3;
        this.target = deHazeActivity;
        this.arg = i;
    }

    public TaskRunnable(DeScratchActivity deScratchActivity, int i) {
        this.kind = 4;
        this.target = deScratchActivity;
        this.arg = i;
    }

    public TaskRunnable(EhVideoShareActivity ehVideoShareActivity, int i) {
        this.kind = 5;
        this.target = ehVideoShareActivity;
        this.arg = i;
    }

    public TaskRunnable(EnhanceVideoActivity enhanceVideoActivity, int i) {
        this.kind = 6;
        this.target = enhanceVideoActivity;
        this.arg = i;
    }

    public TaskRunnable(GalleryActivity galleryActivity, int i) {
        this.kind = 7;
        this.target = galleryActivity;
        this.arg = i;
    }

    public TaskRunnable(IvCodeDownloadCallback ivCodeDownloadCallback, int i) {
        this.kind = 8;
        this.target = ivCodeDownloadCallback;
        this.arg = i;
    }

    public TaskRunnable(SelfieActivity selfieActivity, int i) {
        this.kind = 9;
        this.target = selfieActivity;
        this.arg = i;
    }

    public TaskRunnable(ShareActivity shareActivity, int i) {
        this.kind = 10;
        this.target = shareActivity;
        this.arg = i;
    }

    public TaskRunnable(ToonPhotoActivity toonPhotoActivity, int i) {
        this.kind = 11;
        this.target = toonPhotoActivity;
        this.arg = i;
    }

    public TaskRunnable(BaseShareActivity baseShareActivity, int i) {
        this.kind = 12;
        this.target = baseShareActivity;
        this.arg = i;
    }

    public TaskRunnable(FrameRateShareActivity frameRateShareActivity, int i) {
        this.kind = 13;
        this.target = frameRateShareActivity;
        this.arg = i;
    }

    public TaskRunnable(IntellFilterAdapter.IntellFilterViewHolder intellFilterViewHolder, int i) {
        this.kind = 14;
        this.target = intellFilterViewHolder;
        this.arg = i;
    }

    public TaskRunnable(ColorizeTask colorizeTask, int i) {
        this.kind = 15;
        this.target = colorizeTask;
        this.arg = i;
    }

    public TaskRunnable(RatingDialog ratingDialog, int i) {
        this.kind = 16;
        this.target = ratingDialog;
        this.arg = i;
    }

    public TaskRunnable(BodyEditModule bodyEditModule, int i) {
        this.kind = 17;
        this.target = bodyEditModule;
        this.arg = i;
    }

    public TaskRunnable(FaceEditModule faceEditModule, int i) {
        this.kind = 18;
        this.target = faceEditModule;
        this.arg = i;
    }

    /**
     * Case 19 also constructs this overload to reschedule itself, passing the retry count plus one
     * as arg.
     */
    public TaskRunnable(EnhanceExportController enhanceExportController, int i) {
        this.kind = 19;
        this.target = enhanceExportController;
        this.arg = i;
    }

    /**
     * Case 20 also constructs this overload to reschedule itself, passing the unchanged play-check
     * id as arg.
     */
    public TaskRunnable(VideoEditActivity videoEditActivity, int i) {
        this.kind = 20;
        this.target = videoEditActivity;
        this.arg = i;
    }

    public TaskRunnable(BodyReshapeFilter bodyReshapeFilter, int i) {
        this.kind = 21;
        this.target = bodyReshapeFilter;
        this.arg = i;
    }

    public TaskRunnable(XConstraintLayout xConstraintLayout, int i) {
        this.kind = 22;
        this.target = xConstraintLayout;
        this.arg = i;
    }

    /**
     * Kind 23 has no case label of its own and is handled by the default branch of run().
     */
    public TaskRunnable(TipToast tipToast, int i) {
        this.kind = 23;
        this.target = tipToast;
        this.arg = i;
    }
}
