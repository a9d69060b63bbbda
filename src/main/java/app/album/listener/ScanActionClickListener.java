/*
 * Handles the clicks of a photo-scan screen, choosing what to do by the action code fixed at
 * construction. Codes 0 and 1 finish the scan, 2 takes a capture with a fading scan-line flash, 3
 * opens multi-photo import, 4 closes the screen, and any other code shows a help dialog. Every
 * branch first logs an analytics event. Branch 0 also counts saved album projects and reports
 * one-time size buckets, whose flags live in shared preferences, before finishing.
 */
package app.album.listener;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.dialog4.ScanTipsDialog;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.List;
import java.util.Objects;

public final class ScanActionClickListener implements View.OnClickListener {
    /**
     * Codes outside 0 to 4, negatives included, all fall through to the help-dialog branch.
     */
    public final int action;
    public final ScanPhotoActivity activity;

    public ScanActionClickListener(ScanPhotoActivity scanPhotoActivity, int action) {
        this.action = action;
        this.activity = scanPhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ScanPhotoActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Analytics.sendEvent("照片扫描_扫描页_完成", "3.1");
                // Start time for the duration that is logged after the statistics are sent.
                long currentTimeMillis = System.currentTimeMillis();
                List<Project> projects = ProjectDataManager.getInstance().getProjects();
                int photoCount = 0;
                int albumCount = 0;
                // Only projects of type 7 count. Each adds one album and, when it has a project
                // album, adds that album's photo count.
                for (Project project : projects) {
                    if (project.type == 7) {
                        albumCount++;
                        ProjectAlbum projectAlbum = project.projectAlbum;
                        if (projectAlbum != null) {
                            photoCount += projectAlbum.albumPhotos.size();
                        }
                    }
                }
                Log.d("ScanPhotoActivity", "sendStatisticalItem: 照片数量" + photoCount + "相册数量" + albumCount);
                // Each count threshold is reported only once
                if (photoCount > 0 && SpUtil.getBoolean2("ALBUM10", true)) {
                    // Writing false is what stops a repeat. Because reads default to true, a
                    // missing key counts as not yet reported, so changing any key string sends its
                    // event once more.
                    SpUtil.putBoolean2("ALBUM10", false);
                    Analytics.sendEvent("扫描相册照片数_0_10", "3.3");
                }
                // The checks are cumulative, not exclusive. With 25 photos the first run sends the
                // 0_10, 10_20 and 20_40 events and clears their flags. A later run with 50 photos
                // then sends only the 40_60 event.
                if (photoCount > 10 && SpUtil.getBoolean2("ALBUM20", true)) {
                    SpUtil.putBoolean2("ALBUM20", false);
                    Analytics.sendEvent("扫描相册照片数_10_20", "3.3");
                }
                if (photoCount > 20 && SpUtil.getBoolean2("ALBUM40", true)) {
                    SpUtil.putBoolean2("ALBUM40", false);
                    Analytics.sendEvent("扫描相册照片数_20_40", "3.3");
                }
                if (photoCount > 40 && SpUtil.getBoolean2("ALBUM60", true)) {
                    SpUtil.putBoolean2("ALBUM60", false);
                    Analytics.sendEvent("扫描相册照片数_40_60", "3.3");
                }
                if (photoCount > 60 && SpUtil.getBoolean2("ALBUM100", true)) {
                    SpUtil.putBoolean2("ALBUM100", false);
                    Analytics.sendEvent("扫描相册照片数_60_100", "3.3");
                }
                if (photoCount > 100 && SpUtil.getBoolean2("ALBUM101", true)) {
                    SpUtil.putBoolean2("ALBUM101", false);
                    Analytics.sendEvent("扫描相册照片数_100以上", "3.3");
                }
                // Album buckets work the same way on albumCount. With 3 albums the thresholds at
                // 0, 1 and 2 are passed, and those three events fire if their flags are still set.
                if (albumCount > 0 && SpUtil.getBoolean2("ALBUMPHOTO1", true)) {
                    SpUtil.putBoolean2("ALBUMPHOTO1", false);
                    Analytics.sendEvent("扫描相册数_1", "3.3");
                }
                if (albumCount > 1 && SpUtil.getBoolean2("ALBUMPHOTO2", true)) {
                    SpUtil.putBoolean2("ALBUMPHOTO2", false);
                    Analytics.sendEvent("扫描相册数_1_2", "3.3");
                }
                if (albumCount > 2 && SpUtil.getBoolean2("ALBUMPHOTO4", true)) {
                    SpUtil.putBoolean2("ALBUMPHOTO4", false);
                    Analytics.sendEvent("扫描相册数_2_4", "3.3");
                }
                if (albumCount > 4 && SpUtil.getBoolean2("ALBUMPHOTO6", true)) {
                    SpUtil.putBoolean2("ALBUMPHOTO6", false);
                    Analytics.sendEvent("扫描相册数_4_6", "3.3");
                }
                if (albumCount > 6 && SpUtil.getBoolean2("ALBUMPHOT10", true)) {
                    SpUtil.putBoolean2("ALBUMPHOT10", false);
                    Analytics.sendEvent("扫描相册数_6_10", "3.3");
                }
                if (albumCount > 10 && SpUtil.getBoolean2("ALBUMPHOT11", true)) {
                    SpUtil.putBoolean2("ALBUMPHOT11", false);
                    Analytics.sendEvent("扫描相册数_10", "3.3");
                }
                // Logs the time spent counting and reporting, in milliseconds.
                Log.d("ScanPhotoActivity", "sendStatisticalItem: 耗时" + (System.currentTimeMillis() - currentTimeMillis));
                // The screen is finished only after all the statistics have been sent.
                activity.finishScan();
                return;
            }
            case 1: {
                ScanPhotoActivity activity2 = this.activity;
                Objects.requireNonNull(activity2);
                Analytics.sendEvent("照片扫描_扫描页_相册", "3.1");
                // Same finishScan as action 0, but without the project statistics.
                activity2.finishScan();
                return;
            }
            case 2: {
                ScanPhotoActivity activity3 = this.activity;
                Objects.requireNonNull(activity3);
                Analytics.sendEvent("照片扫描_扫描页_扫描", "3.1");
                // Without an open camera the click only logs the event.
                if (activity3.cameraOpened) {
                    // processing is set before the capture request is dispatched.
                    activity3.processing = true;
                    // INVISIBLE rather than GONE, so the guide keeps its layout space while hidden.
                    activity3.binding.scanIcon.setVisibility(View.INVISIBLE);
                    activity3.binding.scanLineView.setAlpha(1.0f);
                    activity3.binding.scanLineView.setVisibility(View.VISIBLE);
                    // The scan line is made fully opaque and then faded to transparent over 500
                    // ms, which gives a flash on capture.
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(activity3.binding.scanLineView, "alpha", 1.0f, 0.0f);
                    ofFloat.setDuration(500);
                    ofFloat.start();
                    ofFloat.addListener(new FlashAnimatorListener(activity3));
                    // Dispatches request 8 to the camera session with a zero argument and no
                    // object.
                    activity3.cameraSession.dispatch(8, 0, (Object) null);
                    return;
                }
                return;
            }
            case 3: {
                FragmentActivity fragmentActivity = this.activity;
                Objects.requireNonNull(fragmentActivity);
                Analytics.sendEvent("照片扫描_扫描页_导入", "3.1");
                // The import screen is started for a result under request code 1001, which
                // identifies its reply when it comes back.
                fragmentActivity.startActivityForResult(new Intent(fragmentActivity, MultiSelectAlbumActivity.class), 1001);
                return;
            }
            case 4: {
                Activity activity4 = this.activity;
                Objects.requireNonNull(activity4);
                Analytics.sendEvent("照片扫描_扫描页_关闭", "3.1");
                // Closes the scan screen directly, without calling finishScan.
                activity4.finish();
                return;
            }
            default: {
                ScanPhotoActivity activity5 = this.activity;
                Objects.requireNonNull(activity5);
                Analytics.sendEvent("照片扫描_扫描页_问号", "3.1");
                // The help dialog is created on first use and reused on later clicks.
                if (activity5.helpDialog == null) {
                    activity5.helpDialog = new ScanTipsDialog(activity5);
                }
                activity5.helpDialog.show();
                return;
            }
        }
    }
}
