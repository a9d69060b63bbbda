/*
 * Handles clicks on the video edit screen, with action choosing the behaviour. Actions 0 and 1
 * switch between two bottom layouts and send the renderer a pass update. Action 2 toggles mute.
 * Action 3 opens a face, body or combined portrait panel for whatever was detected at the
 * playhead. Any other value logs save analytics and starts the export.
 */
package app.videoexport;

import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.asset.DisplayUtils;
import app.beauty2.VideoDrawer;
import app.billing.Analytics;
import app.model.BeautyParam;
import app.model.BodyParam;
import app.render.pass.PassUpdateTask;

import app.beauty.BeautyDataCache;

import java.util.HashMap;
import java.util.Iterator;

public final class VideoEditClickListener implements View.OnClickListener {
    public final int action;
    public final VideoEditActivity activity;

    public VideoEditClickListener(VideoEditActivity videoEditActivity, int i) {
        this.action = i;
        this.activity = videoEditActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoEditActivity videoEditActivity = this.activity;
                // Actions 0 and 1 set these three enabled states and the two visibilities to
                // opposite values.
                videoEditActivity.binding.fifthLayout.setEnabled(false);
                videoEditActivity.binding.secondText.setEnabled(false);
                videoEditActivity.binding.firstText.setEnabled(true);
                videoEditActivity.binding.secondLayout.setVisibility(View.VISIBLE);
                videoEditActivity.binding.firstLayout.setVisibility(View.INVISIBLE);
                VideoDrawer videoDrawer = videoEditActivity.videoDrawer;
                // The pass update is posted only when GL is ready; otherwise the layouts switch
                // without one.
                if (videoDrawer != null && videoDrawer.glReady) {
                    VideoDrawer videoDrawer2 = videoEditActivity.videoDrawer;
                    videoDrawer2.postEncode(new PassUpdateTask(videoDrawer2, true, 1));
                }


                // callOnClick runs each selected toggle's own click handler before both toggles
                // are hidden.
                if (videoEditActivity.multiFaceIv.isSelected()) {
                    videoEditActivity.multiFaceIv.callOnClick();
                }

                if (videoEditActivity.multiBodyIv.isSelected()) {
                    videoEditActivity.multiBodyIv.callOnClick();
                }
                videoEditActivity.multiFaceIv.setVisibility(View.INVISIBLE);
                videoEditActivity.multiBodyIv.setVisibility(View.INVISIBLE);
                if (videoEditActivity.getFacePanel().isShowing) {
                    videoEditActivity.getFacePanel().hidePanel();
                }
                if (videoEditActivity.getBodyPanel().isShowing) {
                    videoEditActivity.getBodyPanel().hide();
                }
                if (videoEditActivity.getPortraitPanel().shown) {
                    videoEditActivity.getPortraitPanel().hide();
                }
                videoEditActivity.showEditPanel(false, null);
                // Undoes the upward shift that action 3 applies when it opens a panel.
                videoEditActivity.binding.thirdLayout.setTranslationY(0.0f);
                return;
            case 1:
                VideoEditActivity baseActivity = this.activity;
                baseActivity.binding.fifthLayout.setEnabled(true);
                baseActivity.binding.secondText.setEnabled(true);
                baseActivity.binding.firstText.setEnabled(false);
                baseActivity.binding.secondLayout.setVisibility(View.INVISIBLE);
                baseActivity.binding.firstLayout.setVisibility(View.VISIBLE);
                VideoDrawer videoDrawer3 = baseActivity.videoDrawer;
                if (videoDrawer3 != null) {
                    if (videoDrawer3.glReady) {
                        VideoDrawer videoDrawer4 = baseActivity.videoDrawer;
                        videoDrawer4.postEncode(new PassUpdateTask(videoDrawer4, false, 1));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                VideoEditActivity videoEditActivity2 = this.activity;
                // A selected icon means muted: clicking a selected icon restores volume 1, and
                // clicking an unselected one mutes at volume 0.
                if (videoEditActivity2.binding.secondIcon.isSelected()) {
                    videoEditActivity2.binding.secondIcon.setSelected(false);
                    videoEditActivity2.videoDrawer.setVolume(1.0f);
                    return;
                }
                videoEditActivity2.binding.secondIcon.setSelected(true);
                videoEditActivity2.videoDrawer.setVolume(0.0f);
                return;
            case 3:
                VideoEditActivity videoEditActivity3 = this.activity;
                videoEditActivity3.setPlaying(false);
                // The playhead is clamped to the trimmed range; with startTime 1000, endTime 5000
                // and position 6000 the key is 5000. The maps are read by exact key, so a time
                // with no stored entry counts as nothing detected.
                long position = Math.max(videoEditActivity3.startTime, videoEditActivity3.videoDrawer.getCurrentPosition());
                long clampedTime = Math.min(videoEditActivity3.endTime, position);
                float[] value = BeautyDataCache.faceInfoMap.get(clampedTime);
                boolean man = false;
                // A positive first element marks a detection; the body map uses the same test.
                if (value != null && value[0] > 0.0f) {
                    man = true;
                }
                float[] value2 = BeautyDataCache.bodyInfoMap.get(clampedTime);
                boolean bodyMan = false;
                if (value2 != null && value2[0] > 0.0f) {
                    bodyMan = true;
                }
                if (!man && !bodyMan) {
                    videoEditActivity3.showTip(videoEditActivity3.getString(R.string.no_face_tip_video));
                    return;
                }
                if (man) {
                    Log.e("BaseActivity", "initEvent: " + value[0] + " " + videoEditActivity3.videoDrawer.getCurrentPosition() + " " + clampedTime);
                }
                if (bodyMan) {
                    Log.e("BaseActivity", "initEvent: " + value2[0] + " " + videoEditActivity3.videoDrawer.getCurrentPosition() + " " + clampedTime);
                }
                Analytics.logEvent("视频增强_编辑页_portrait_自定义", "4.6");
                // If both are detected, the combined portrait panel opens. A single kind opens its
                // own panel and keeps a copy of the current parameters as a backup, and body
                // editing is prepared before its backup is taken.
                if (man && bodyMan) {
                    videoEditActivity3.getPortraitPanel().show();
                } else if (man) {
                    videoEditActivity3.getFacePanel().showPanel();
                    videoEditActivity3.beautyParamBackup = new BeautyParam(videoEditActivity3.beautyParam);
                } else {
                    videoEditActivity3.getBodyPanel().show();
                    videoEditActivity3.prepareBodyEdit();
                    videoEditActivity3.bodyParamBackup = new BodyParam(videoEditActivity3.bodyParam);
                }
                // Action 0 moves thirdLayout back to zero.
                videoEditActivity3.binding.thirdLayout.setTranslationY(-DisplayUtils.dpToPx(122.0f));
                return;
            default:
                VideoEditActivity videoEditActivity4 = this.activity;
                Analytics.logEvent("视频增强_编辑页_保存_portrait", "4.6");
                // A face set counts as custom when any field differs from one fixed preset with
                // auto beauty on. A null or empty map means no custom face; body sets follow the
                // same rule with their own preset.
                boolean customBeauty = false;
                HashMap<Integer, BeautyParam> hashMap = videoEditActivity4.videoEnhance.beautyParams;
                if (hashMap != null && hashMap.size() > 0) {
                    Iterator<BeautyParam> it = videoEditActivity4.videoEnhance.beautyParams.values().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            BeautyParam bP2 = it.next();
                            if (!(bP2.autoBeauty && bP2.smooth == 50 && bP2.whiten == 0 && bP2.blush == 0 && bP2.contrast == 50 && bP2.eyeBrighten == 80 && bP2.brighten == 80 && bP2.sharpen == 60 && bP2.teethWhiten == 70 && bP2.darkCircle == 20 && bP2.skinTone == 50 && bP2.wrinkle == 40)) {
                                customBeauty = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                boolean customBody = false;
                HashMap<Integer, BodyParam> bodyMaps = videoEditActivity4.videoEnhance.bodyParams;
                if (bodyMaps != null && bodyMaps.size() > 0) {
                    Iterator<BodyParam> it2 = videoEditActivity4.videoEnhance.bodyParams.values().iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            BodyParam bP3 = it2.next();
                            if (!(bP3.bodyMode == 1 && bP3.slim == 60 && bP3.legs == 50 && bP3.waist == 60 && bP3.neck == 75)) {
                                customBody = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Exactly one save event is logged. Custom face takes precedence, so a save with
                // both custom face and custom body logs only the face event.
                if (!customBeauty && !customBody) {
                    Analytics.logEvent("视频增强_编辑页_保存_portrait_无自定义", "4.6");
                } else if (customBeauty) {
                    Analytics.logEvent("视频增强_编辑页_保存_portrait_人脸自定义", "4.6");
                } else if (customBody) {
                    Analytics.logEvent("视频增强_编辑页_保存_portrait_人体自定义", "4.6");
                }

                VideoDrawer videoDrawer5 = videoEditActivity4.videoDrawer;
                // Nothing beyond analytics happens until the drawer exists and its GL is ready.
                if (videoDrawer5 != null) {

                    if (videoDrawer5.glReady) {
                        videoEditActivity4.prepareSave();
                        // The export controller is created once per activity and bound to the
                        // activity's drawer; later saves reuse it.
                        if (videoEditActivity4.exportController == null) {
                            videoEditActivity4.exportController = new EnhanceExportController(videoEditActivity4);
                            videoEditActivity4.exportController.controller = videoEditActivity4.videoDrawer;
                        }
                        // Edit modules are released and activity modules hidden right away, before
                        // the delayed TaskRunnable from retryExport runs.
                        videoEditActivity4.exportController.retryExport();
                        for (BaseEditModule module : videoEditActivity4.editModules) {
                            module.onRelease();
                        }
                        for (ActivityModule module2 : videoEditActivity4.activityModules) {
                            module2.onHide();
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
