/*
 * A single Runnable whose constructor action code picks one main-screen job. The jobs are: launch
 * dialog, notification dialog and its two buttons, share-code upload, permission and loading
 * dialogs, hiding tips, credits notice, and opening the share-code screen. Action 1 hands actions
 * 3 and 4 to AllowNotificationDialog; dialogs get ActivityCallback2 instances. Action 2 is
 * long-running: it starts an upload, scores photos for NSFW content, awaits a latch, zips the
 * selected photos and sends the payload through ShareManager, checking activity.cancelled between
 * steps.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.LaunchDialogManager;
import app.dialog4.LoadingDialog;
import app.dialog4.PermissionDialog;
import app.enhance.dialog.AllowNotificationDialog;
import app.nsfw.NsfwResult;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.bean.share.AlbumParamDto;
import com.velnoza.enhancefox.bean.share.UploadDataPayloadReq;
import com.velnoza.enhancefox.bean.share.UploadPicParam;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NsfwDetector;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.util.SettingsUtils;
import com.velnoza.enhancefox.util.ZipUtil;
import com.velnoza.enhancefox.view.CreditsNoticeView;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class MainActivityActionRunnable implements Runnable {
    private final int action;
    private final MainActivity activity;

    public MainActivityActionRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // The isShown flag keeps the launch dialog from being shown a second time when
                // this runs again.
                if (!LaunchDialogManager.getInstance().isShown) {
                    LaunchDialogManager.getInstance().show(activity);
                }
                break;
            }
            case 1: {
                MainActivity activity = this.activity;
                // A dialog cannot be shown on a finishing or destroyed activity. This check,
                // together with the try/catch, keeps a late-running task from crashing.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                try {
                    AllowNotificationDialog allowNotificationDialog = new AllowNotificationDialog(activity,
                            false,
                            new MainActivityActionRunnable(activity, 3),
                            new MainActivityActionRunnable(activity, 4));
                    allowNotificationDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                MainActivity activity = this.activity;
                // Cancellation is checked again and again below because the user can abort the
                // share while this task runs.
                if (activity.cancelled || activity.shareProjects == null) {
                    break;
                }
                ArrayList<String> projectFiles = new ArrayList<>();
                // totalCount counts every photo in each non-empty album, including photos whose
                // edited file is missing, and it is the progress denominator. For example,
                // projects with 3 and 2 photos give 5, even if one file is gone.
                int totalCount = 0;
                for (Project project : activity.shareProjects) {
                    if (project.projectAlbum != null && project.projectAlbum.albumPhotos.size() > 0) {
                        totalCount += project.projectAlbum.albumPhotos.size();
                        for (AlbumPhoto photo : project.projectAlbum.albumPhotos) {
                            File fileP = new File(photo.editPath);
                            if (fileP.exists()) {
                                // Keys take the form "<projectId>/<fileName>". The same form is
                                // later matched against selectedKeys and used as the zip entry
                                // name.
                                String path = project.id + File.separator + fileP.getName();
                                projectFiles.add(path);
                            }
                        }
                    }
                }
                // If no edited file exists on disk, the task ends here without building a payload
                // or calling ShareManager.
                if (projectFiles.size() == 0) {
                    break;
                }
                // The count is 1 and the latch is passed only to uploadFiles. That call or
                // its callback must count it down, or the await below blocks forever.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // The latch is only awaited after the scoring loop below, so the NSFW pass can
                // overlap the upload when uploadFiles returns before counting down.
                // ActivityCallback2 action 4 is handed to that call.
                activity.uploadFiles(projectFiles, countDownLatch, new ActivityCallback2(activity, 4));
                if (activity.cancelled) {
                    break;
                }
                UploadDataPayloadReq uploadDataPayloadReq = new UploadDataPayloadReq();
                uploadDataPayloadReq.userId = CreditManager.getInstance().getUserUuid();
                uploadDataPayloadReq.albumParams = new ArrayList<>();
                ArrayList<ZipUtil.ZipEntryItem> zipEntryItems = new ArrayList<>();
                int progressCount = 0;
                for (int i = 0; i < activity.shareProjects.size(); i++) {
                    Project project = activity.shareProjects.get(i);
                    // A project without photos still has its info saved, but it adds no album
                    // entry to the payload.
                    if (project.projectAlbum == null || project.projectAlbum.albumPhotos.size() <= 0) {
                        project.saveProjectInfo();
                        continue;
                    }
                    // buildAlbumParam yields one AlbumParamDto per non-empty project. A picture
                    // entry is appended to it only for a file that exists.
                    AlbumParamDto albumParamDto = activity.buildAlbumParam(project);
                    uploadDataPayloadReq.albumParams.add(albumParamDto);
                    for (int j = 0; j < project.projectAlbum.albumPhotos.size(); j++) {
                        AlbumPhoto photo = project.projectAlbum.albumPhotos.get(j);
                        if (activity.cancelled) {
                            // Cancelling mid-loop ends the run at once, so this project's info is
                            // not saved.
                            return;
                        }
                        File fileP = new File(photo.editPath);
                        if (!fileP.exists()) {
                            continue;
                        }
                        UploadPicParam picParam = new UploadPicParam();
                        picParam.picName = fileP.getName();
                        albumParamDto.picParams.add(picParam);
                        // A stored score of 0 is treated as not yet scored. Any other value is
                        // copied to the payload and detection is skipped.
                        if (photo.nsfwScore != 0) {
                            picParam.nsfwScore = photo.nsfwScore;
                        } else {
                            // The image is decoded scaled down, scored, and recycled straight
                            // away, so one photo's bitmap is held at a time. If detection returns
                            // null, both scores keep their current values.
                            Bitmap bitmap = BitmapUtil.decodeFileScaled(photo.editPath, 500, new String[]{"png"});
                            NsfwResult nsfwResult = NsfwDetector.INSTANCE.detect(bitmap);
                            BitmapUtil.recycleBitmap(bitmap);
                            if (nsfwResult != null) {
                                photo.nsfwScore = picParam.nsfwScore = nsfwResult.score;
                            }
                        }
                        // Scoring fills 0 to 30 of the progress bar. For example, after 3 of 5
                        // photos the progress is 0.6 and updateProgress gets (int)(30 * 0.6) = 18.
                        // Missing files are skipped without being counted, so the bar can stop
                        // below 30.
                        progressCount++;
                        float progress = progressCount * 1.0f / totalCount;
                        activity.updateProgress((int) (30 * progress));
                    }
                    project.saveProjectInfo();
                }
                try {
                    // If the wait is interrupted, the interruption is only logged and the run
                    // carries on to zipping.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (activity.cancelled) {
                    break;
                }
                for (int i = 0; i < activity.shareProjects.size(); i++) {
                    Project project = activity.shareProjects.get(i);
                    if (project.projectAlbum == null || project.projectAlbum.albumPhotos.size() <= 0) {
                        continue;
                    }
                    for (int j = 0; j < project.projectAlbum.albumPhotos.size(); j++) {
                        AlbumPhoto photo = project.projectAlbum.albumPhotos.get(j);
                        if (activity.cancelled) {
                            return;
                        }
                        File fileP = new File(photo.editPath);
                        if (!fileP.exists()) {
                            continue;
                        }
                        String path = project.id + File.separator + fileP.getName();
                        // Only keys the user selected go into the zip, while the upload above
                        // covered every existing file.
                        if (activity.selectedKeys.contains(path)) {
                            // A score below 0.7 ships the edited file, and 0.7 or above ships the
                            // placeholder. An unscored photo, whose score is 0, ships its edited
                            // file.
                            if (photo.nsfwScore < 0.7) {
                                zipEntryItems.add(new ZipUtil.ZipEntryItem(path, photo.editPath));
                            } else {
                                // Images flagged as NSFW are replaced by a placeholder picture
                                String errorPic = fileP.getParent() + "/error" + fileP.getName();
                                // The placeholder is copied from assets once per file name, as
                                // "error<name>" in the same folder, and reused after that. The zip
                                // entry keeps the original key as its name.
                                if (!new File(errorPic).exists()) {
                                    AssetUtils.instance.copyAssets("shareCode/error.jpg", errorPic, false);
                                }
                                zipEntryItems.add(new ZipUtil.ZipEntryItem(path, errorPic));
                            }
                        }
                    }
                }
                if (activity.cancelled) {
                    break;
                }
                String zipPath = null;
                // With no selected entries no archive is built: zipPath stays null and emptyFile
                // marks the payload.
                if (zipEntryItems.size() > 0) {
                    zipPath = MediaUtil.projectDir + File.separator + "ziporiginal.zip";
                    FileUtil.prepareFile(zipPath);
                    ZipUtil.zipFiles(zipEntryItems, zipPath, new ActivityCallback2(activity, 7));
                } else {
                    uploadDataPayloadReq.emptyFile = true;
                }
                if (activity.cancelled) {
                    break;
                }
                // The static shareRequestId is incremented before each upload, so every request
                // gets an id one above the last.
                BaseShareActivity.shareRequestId++;
                ShareManager.getInstance().uploadShareData(BaseShareActivity.shareRequestId, totalCount, zipPath,
                        JsonUtil.serialize(uploadDataPayloadReq), new ShareUploadListener(activity));
                break;
            }
            case 3: {
                Activity activity = this.activity;
                Analytics.sendEvent("通知提示弹窗_允许", "2.3.0");
                // On API 26 and above this opens the app's notification settings. On API 23 to 25
                // it opens the app details page. On older versions, or if starting the intent
                // throws, it falls back to SettingsUtils.openSettings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                        activity.startActivity(intent);
                    } catch (Exception e2) {
                        Log.e("NotificationUtil", "toSystemSettingPageForNotification: " + e2);
                        e2.printStackTrace();
                        SettingsUtils.openSettings(activity);
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        SettingsUtils.openSettings(activity);
                    }
                } else {
                    SettingsUtils.openSettings(activity);
                }
                break;
            }
            case 4: {
                MainActivity activity = this.activity;
                Analytics.sendEvent("通知提示弹窗_关闭", "2.3.0");
                Analytics.sendEvent("通知提示开关_蒙层提示", "2.3.0");
                // Closing the dialog logs two events and then shows the in-app notification tip
                // instead.
                activity.showNotificationTip();
                break;
            }
            case 5: {
                MainActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                String message = null;
                String[] camera = new String[]{"android.permission.CAMERA"};
                boolean hasCameraPermission = PermissionHelper.hasPermissions(activity, camera);
                String[] photos = PermissionHelper.permissions;
                boolean hasPhotosPermission = PermissionHelper.hasPermissions(activity, photos);
                // The message depends on which permissions are missing: both, camera only, or
                // photos only. If both are granted the message stays null, but the dialog is still
                // shown.
                if (!hasCameraPermission && !hasPhotosPermission) {
                    message = activity.getString(R.string.camera_sdcard_deny_content);

                } else if (!hasCameraPermission) {
                    message = activity.getString(R.string.camera_permission_dialog_content);

                } else if (!hasPhotosPermission) {
                    message = activity.getString(R.string.permission_dialog_content);

                }
                // The PermissionDialog is created once, with ActivityCallback2 action 6, and
                // cached on the activity. Later runs only replace its message.
                if (activity.photoDialog == null) {
                    activity.photoDialog = new PermissionDialog(activity, new ActivityCallback2(activity, 6));

                }
                PermissionDialog photoDialog = activity.photoDialog;
                photoDialog.message = message;
                photoDialog.show();
                break;
            }
            case 6: {
                if (activity.savedAlertDialog != null) {
                    activity.savedAlertDialog.setVisibility(View.GONE);
                }
                break;
            }
            case 7: {
                MainActivity activity = this.activity;
                CreditsNoticeView creditsNoticeView = new CreditsNoticeView(activity);
                // The empty width is the right edge of btAddTimes within its parent. For example,
                // x 600 and width 120 give 720.
                float targetX = activity.btAddTimes.getX() + activity.btAddTimes.getWidth();
                creditsNoticeView.setEmptyWidth(targetX);
                // The notice covers the whole main layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.rlMain.addView(creditsNoticeView, layoutParams);
                break;
            }
            case 8: {
                MainActivity activity = this.activity;
                if (activity.loadingDialog == null) {
                    // The LoadingDialog is likewise created once, with ActivityCallback2 action 5,
                    // and reused afterwards.
                    activity.loadingDialog = new LoadingDialog(activity, new ActivityCallback2(activity, 5));

                }
                activity.loadingDialog.show();
                break;
            }
            case 9: {
                if (activity.savedTipDialog != null) {
                    activity.savedTipDialog.setVisibility(View.GONE);
                }
                break;
            }
            // Any action not listed above closes the choose and progress dialogs and opens
            // ShareCodeActivity, unless the activity is already finishing or destroyed.
            default: {
                MainActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.getChooseDialog().dismiss();
                if (activity.getProgressDialog().isShowing()) {
                    activity.getProgressDialog().dismiss();
                }
                activity.startActivity(new Intent(activity, ShareCodeActivity.class));
                break;
            }
        }
    }
}
