/*
 * Runs one AdjustEditActivity job chosen by a kind fixed at construction: starting a save, saving
 * project data and the mask bitmap, arming face detection, restoring the crop rectangle, reporting
 * a failed save, opening the gallery, running the selected mode, or refreshing the filter. Kinds 1
 * and 4 chain into kind 5, kind 6 or a TaskRunnable by posting new tasks through runOnUiThread.
 * They post only while the activity is neither finishing nor destroyed. Every branch works on the
 * activity's own fields, so the task keeps no state beyond the activity and kind.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import app.facedetect.FaceDetectState;

import java.util.Objects;

/**
 * AdjustEditActivity 的各项任务（保存、裁剪框还原、跳转相册、滤镜刷新等），按 kind 区分。
 */
public final class AdjustEditTask implements Runnable {
    public final AdjustEditActivity activity;
    /**
     * Selects the branch in run; values 0 to 7 have their own cases and any other value falls to
     * the filter refresh.
     */
    public final int kind;

    public AdjustEditTask(AdjustEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.startSave();
                break;
            case 1: {
                activity.saveProjectData();
                // Stays false when there is no mask bitmap, so a missing bitmap is reported as a
                // failed save through kind 5.
                boolean hasSuccess = false;
                int whichAdOpen = -1;
                if (null != ImageEditCache.getInstance().maskBitmap) {
                    hasSuccess = MediaUtil.savePhoto(activity, ImageEditCache.getInstance().maskBitmap, activity.project.saveMimeType);
                    // The value 314 is only forwarded to TaskRunnable as its second argument.
                    whichAdOpen = 314;
                }
                activity.cropFlipped = true;
                if (hasSuccess) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.runOnUiThread(new TaskRunnable(activity, whichAdOpen));
                    }
                } else {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.runOnUiThread(new AdjustEditTask(activity, 5));
                    }
                }
                break;
            }
            case 2:
                Objects.requireNonNull(activity);
                FaceDetectState dsState = FaceDetectState.INSTANCE;
                dsState.loaded = true;
                dsState.detecting = true;
                activity.addFaceView(null);
                break;
            case 3:
                // A crop rectangle the activity already holds is reused; only a null one is read
                // back from the crop overlay view.
                if (null == activity.croppedRect) {
                    activity.croppedRect = activity.imgCropRect.getCroppedRect();
                }
                if (activity.cropParamRestored) {
                    // 以图片显示区域为基准
                    RectF displayRect = new RectF(0, 0,
                            activity.imgCrop.getWidth(),
                            activity.imgCrop.getHeight());
                    // croppedRect and displayRect now name the same RectF, so the edits below
                    // change displayRect too; width() and height() are read before the right and
                    // bottom edges move.
                    activity.croppedRect = displayRect;
                    if (null != activity.cropRectInfo) {
                        // Each stored fraction outside 0 to 1 is reset, offsets to 0 and sizes to
                        // 1, so a bad record falls back toward the full image.
                        if (activity.cropRectInfo.x < 0 || activity.cropRectInfo.x > 1) {
                            activity.cropRectInfo.x = 0;
                        }
                        if (activity.cropRectInfo.y < 0 || activity.cropRectInfo.y > 1) {
                            activity.cropRectInfo.y = 0;
                        }
                        if (activity.cropRectInfo.width < 0 || activity.cropRectInfo.width > 1) {
                            activity.cropRectInfo.width = 1;
                        }
                        if (activity.cropRectInfo.height < 0 || activity.cropRectInfo.height > 1) {
                            activity.cropRectInfo.height = 1;
                        }
                        // 裁剪框位置PX=裁剪比例×图片尺寸PX
                        activity.croppedRect.left = displayRect.width() * activity.cropRectInfo.x;
                        activity.croppedRect.top = displayRect.height() * activity.cropRectInfo.y;
                        // Right and bottom are offset plus size as a fraction of the view, capped
                        // at 1. For a 1000x800 view with x 0.1, y 0.2, width 0.5 and height 0.9,
                        // the result is left 100 and top 160. Right is 1000 times 0.6, which is
                        // 600. For the bottom, 0.2 plus 0.9 is capped to 1, giving 800.
                        float widthPercent = activity.cropRectInfo.width + activity.cropRectInfo.x;
                        if (widthPercent > 1) {
                            widthPercent = 1;
                        }
                        float heightPercent = activity.cropRectInfo.height + activity.cropRectInfo.y;
                        if (heightPercent > 1) {
                            heightPercent = 1;
                        }
                        activity.croppedRect.right = displayRect.right * widthPercent;
                        activity.croppedRect.bottom = displayRect.bottom * heightPercent;
                    }
                    activity.croppedRect = displayRect;
                    activity.projectAdjust.scaleCorrectParam.cropRect = activity.croppedRect;
                    // Clearing the flag makes later runs keep the current rectangle instead of
                    // rebuilding it from the stored fractions.
                    activity.cropParamRestored = false;
                    activity.projectAdjust.cropParam.modified = false;
                }
                activity.imgCropRect.setCroppedRect(activity.croppedRect);
                break;
            case 4:
                // Project data is saved before kind 6 hides the loading view and opens the
                // gallery.
                activity.saveProjectData();
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new AdjustEditTask(activity, 6));
                }
                break;
            case 5:
                // 提示保存失败并关闭loading弹窗
                String tostText = activity.getString(R.string.save_failed);
                ToastUtil2.instance.showToast(tostText);
                activity.getLoadingDialog().dismiss();
                break;
            case 6:
                // 隐藏top loading并跳转相册页
                activity.topLoading.setVisibility(View.INVISIBLE);
                Intent intent1 = new Intent(activity, GalleryActivity.class);
                intent1.putExtra("isFromHistory", activity.fromHistory);
                intent1.putExtra("saveMimeType", activity.project.saveMimeType);
                intent1.putExtra("userSelectMode", activity.mode);
                intent1.putExtra("projectType", 6);
                activity.startActivity(intent1);
                break;
            case 7:
                activity.runSelectedMode();
                break;
            default:
                // 应用滤镜
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (null != activity.filterBitmap) {
                        activity.customFilter.setBitmap(activity.filterBitmap);
                        activity.customFilter.setIntensity(activity.projectAdjust.intellFilterParam.intensityValue);
                        activity.editView.refresh();
                    }
                }
                break;
        }
    }
}
