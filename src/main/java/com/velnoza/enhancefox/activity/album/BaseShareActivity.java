package com.velnoza.enhancefox.activity.album;

import app.model2.IntValue;
import android.content.Intent;

import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.bean.share.AlbumParamDto;
import com.velnoza.enhancefox.bean.share.RequestAlbumRemark;
import com.velnoza.enhancefox.bean.share.UploadDataPayloadReq;
import com.velnoza.enhancefox.bean.share.UploadPicParam;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import app.album.listener.ShareProgressListener;
import app.album.listener.ShareUploadListener;
import app.billing.CreditManager;
import app.callback3.TaskRunnable;
import app.callback3.TaskRunnable2;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.TitledLoadingDialog;
import app.dispatch2.DispatchTask;
import app.enhance.dialog.VideoOffFrameDialog;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;

/**
 * Base of the screens that share albums to the cloud and get a share code back. A share scores
 * and zips the photos (0 to 60 percent of the progress) and uploads them (60 to 100); the upload
 * ends in the share code screen or in the upload-fail dialog, which can retry.
 */
public class BaseShareActivity extends BaseActivity {

    // Each upload gets a number one higher than the last.
    public static int shareVersion;
    public static int shareRequestId;

    public volatile boolean cancelled;
    public volatile boolean finished;
    // Zip entry names ("projectId/fileName") that the upload carries.
    public Set<String> selectedKeys = new HashSet<>();
    public List<String> paths;
    public List<AlbumPhoto> selectedPhotos;
    public List<String> shareList;
    public List<String> sharePaths;
    public List<Project> shareProjects;
    public CancelableConfirmDialog uploadFailDialog;
    public VideoOffFrameDialog shareProgressDialog;

    public VideoOffFrameDialog getProgressDialog() {
        if (shareProgressDialog == null) {
            shareProgressDialog = new VideoOffFrameDialog(this);
        }
        return shareProgressDialog;
    }

    public TitledLoadingDialog getLoadingDialog() {
        if (shareDialog == null) {
            shareDialog = new TitledLoadingDialog(this);
        }
        return shareDialog;
    }

    public TitledLoadingDialog getShareDialog() {
        return getLoadingDialog();
    }

    /**
     * The project whose photos share() uploads; screens that show a project return it.
     */
    public Project getProject() {
        return null;
    }

    public AlbumParamDto buildAlbumParam(Project project) {
        AlbumParamDto dto = new AlbumParamDto();
        if (project.projectAlbum != null) {
            dto.albumName = project.projectAlbum.name;
            RequestAlbumRemark remark = new RequestAlbumRemark();
            remark.startDate = project.projectAlbum.startDate;
            remark.endDate = project.projectAlbum.endDate;
            remark.location = project.projectAlbum.location;
            dto.albumDesc = JsonUtil.serialize(remark);
        }
        return dto;
    }

    /**
     * Keeps the files of the share that go into the upload, hands them to the callback and
     * releases the latch that the share thread waits on.
     */
    public void uploadFiles(List<String> files, CountDownLatch latch, ShareManager.PathsCallback callback) {
        selectedKeys = new HashSet<>(files);
        callback.onResult(files);
        latch.countDown();
    }

    public void uploadFiles(List<String> files, CountDownLatch latch, ShareManager.ShareListCallback callback) {
        selectedKeys = new HashSet<>(files);
        callback.onShareListLoaded(files);
        latch.countDown();
    }

    /**
     * Shares the photos of one album project once the latch is released (see DispatchTask).
     */
    public void shareAlbum(Project project, List<AlbumPhoto> photos, CountDownLatch latch) {
        HandlerUtil.threadPool.submit(new DispatchTask(this, project, new ArrayList<>(photos), latch));
    }

    public void onShareClicked() {
        share();
    }

    public void retryShare() {
        share();
    }

    /**
     * Shares the photos of getProject(): the selected ones when there are any, else all.
     */
    public void share() {
        Project project = getProject();
        if (project == null || project.projectAlbum == null) {
            return;
        }
        List<AlbumPhoto> photos = selectedPhotos != null && !selectedPhotos.isEmpty() ? selectedPhotos
                : project.projectAlbum.selectPhotos.isEmpty() ? project.projectAlbum.albumPhotos : project.projectAlbum.selectPhotos;
        if (photos.isEmpty()) {
            return;
        }
        cancelled = false;
        finished = false;
        getProgressDialog().show();
        updateProgress(0);
        List<String> keys = new ArrayList<>();
        for (AlbumPhoto photo : photos) {
            keys.add(project.id + File.separator + new File(photo.editPath).getName());
        }
        CountDownLatch latch = new CountDownLatch(1);
        selectedKeys = new HashSet<>(keys);
        latch.countDown();
        shareAlbum(project, photos, latch);
    }

    /**
     * Waits until the files to upload are known, then zips the selected photos of the projects
     * (scoring fills 0 to 30 percent, zipping 30 to 60) and uploads them with the album data.
     * Photos whose NSFW score is 0.7 or more go up as a placeholder picture.
     */
    public void awaitUpload(CountDownLatch latch, List<Project> projects, int totalCount) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (cancelled) {
            return;
        }
        UploadDataPayloadReq payload = new UploadDataPayloadReq();
        payload.userId = CreditManager.getInstance().getUserUuid();
        payload.albumParams = new ArrayList<>();
        List<ZipUtil.ZipEntryItem> zipItems = new ArrayList<>();
        int done = 0;
        for (Project project : projects) {
            if (project.projectAlbum == null || project.projectAlbum.selectPhotos.isEmpty()) {
                continue;
            }
            AlbumParamDto paramDto = buildAlbumParam(project);
            payload.albumParams.add(paramDto);
            for (AlbumPhoto photo : project.projectAlbum.selectPhotos) {
                if (cancelled) {
                    return;
                }
                File file = new File(photo.editPath);
                if (!file.exists()) {
                    continue;
                }
                UploadPicParam param = new UploadPicParam();
                param.picName = file.getName();
                param.nsfwScore = photo.nsfwScore;
                paramDto.picParams.add(param);
                String entryName = project.id + File.separator + file.getName();
                if (selectedKeys.contains(entryName)) {
                    if (photo.nsfwScore < 0.7f) {
                        zipItems.add(new ZipUtil.ZipEntryItem(entryName, photo.editPath));
                    } else {
                        String errorImgPath = file.getParent() + "/error" + file.getName();
                        if (!new File(errorImgPath).exists()) {
                            AssetUtils.instance.copyAssets("shareCode/error.jpg", errorImgPath, false);
                        }
                        zipItems.add(new ZipUtil.ZipEntryItem(entryName, errorImgPath));
                    }
                }
                done++;
                updateProgress((int) (30.0f * done / Math.max(1, totalCount)));
            }
        }
        if (cancelled) {
            return;
        }
        String zipPath = null;
        if (zipItems.size() > 0) {
            zipPath = MediaUtil.projectDir + File.separator + "ziporiginal.zip";
            FileUtil.deleteFile(zipPath);
            ZipUtil.zipFiles(zipItems, zipPath, new ShareProgressListener(this, 0));
        } else {
            payload.emptyFile = true;
        }
        if (cancelled) {
            return;
        }
        shareRequestId++;
        ShareManager.getInstance().uploadShareData(shareRequestId, totalCount, zipPath, JsonUtil.serialize(payload),
                new ShareUploadListener(this, projects));
    }

    public void updateProgress(int progress) {
        runOnUiThread(new TaskRunnable(this, progress));
    }

    public void showUploadError() {
        runOnUiThread(new TaskRunnable2(this));
    }

    public void onShareSuccess(ShareRecord record) {
        ShareCodeManager.currentShareCode = record;
        ShareCodeManager.getShareCodes().add(record);
        ShareCodeManager.saveProject();
        postShareAction();
    }

    /**
     * Runs once a share is uploaded: closes the progress dialog and opens ShareCodeActivity.
     * MainActivity replaces it to close its own share dialogs as well.
     */
    public void postShareAction() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (getProgressDialog().isShowing()) {
                getProgressDialog().dismiss();
            }
            startActivity(new Intent(this, ShareCodeActivity.class));
        });
    }

    /**
     * Hook for a screen that opens its history when it starts; MainActivity fills it in.
     */
    public void onBaseInit() {
    }

    /**
     * IntValue messages (model download states); the screens that subscribe fill it in.
     */
    public void onMessage(IntValue event) {
    }

    public void finishUpload() {
        finished = true;
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        finished = true;
        super.onDestroy();
    }
}
