/*
 * Lets the user pick photos from the session's album and upload them to get a share code. onCreate
 * builds a three-column grid from the album's photos and its preselected photos. It hands the
 * adapter's selection set to the base class as selectedPhotos and posts PhotoShareTask 0 to run
 * later. onShareClicked resets the cancel and finish flags, shows the progress dialog at 0 and
 * runs PhotoShareTask 1 on the thread pool. onShareSuccess stores the record and posts
 * PhotoShareTask 2 to the UI thread.
 */
package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velnoza.enhancefox.adapter.ShareAlbumPhotoAdapter;
import com.velnoza.enhancefox.databinding.ActivityAlbumPhotoShareBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.album.listener.PhotoShareTask;
import app.album.listener.ShareClickListener;
import app.album.listener.SharePhotoListener;
import app.billing.AlbumSession;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;

/**
 * 选择相册中的照片进行云分享（与已选的其他相册一起上传），上传后得到分享码。
 */
public class AlbumPhotoShareActivity extends BaseShareActivity {

    public ActivityAlbumPhotoShareBinding binding;
    public ShareAlbumPhotoAdapter photoAdapter;
    public Project project;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumPhotoShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        project = AlbumSession.getInstance().project;
        photoAdapter = new ShareAlbumPhotoAdapter(this, project.projectAlbum.albumPhotos, project.projectAlbum.selectPhotos);
        photoAdapter.selectionListener = new SharePhotoListener(this, 0);
        // The base class gets the adapter's own selection collection, not a copy, so taps in the
        // grid are exactly what the upload sees.
        selectedPhotos = photoAdapter.selectedPhotos;
        binding.shareList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.shareList.setAdapter(photoAdapter);
        binding.backButton.setOnClickListener(new ShareClickListener(this, 0));
        binding.shareIcon.setOnClickListener(new ShareClickListener(this, 1));
        binding.doneText.setOnClickListener(new ShareClickListener(this, 2));
        binding.saveText.setOnClickListener(new ShareClickListener(this, 3));
        binding.shareLayout.setOnClickListener(new ShareClickListener(this, 4));
        binding.closeIcon.setOnClickListener(v -> binding.shareTipsView.hide());
        // Because it is posted, task 0 runs after onCreate returns, once the root's message queue
        // reaches it.
        binding.getRoot().post(new PhotoShareTask(this, 0));
    }

    public void setAllSelected(boolean select) {
        photoAdapter.selectAll(select);
        binding.saveText.setSelected(select);
    }

    /** The select-all button is lit only when every photo is selected. */
    public void updateSelection(java.util.List<com.velnoza.enhancefox.model.AlbumPhoto> photos) {
        // Compares counts only: 12 of 12 selected lights the button, and 11 of 12 does not.
        binding.saveText.setSelected(photos.size() == photoAdapter.photos.size());
    }

    public void setLoading(boolean loading) {
        if (loading) {
            getShareDialog().show();
        } else if (getShareDialog().isShowing()) {
            getShareDialog().dismiss();
        }
    }

    @Override
    public void onShareClicked() {
        // With nothing selected, no dialog shows and no upload starts.
        if (photoAdapter.selectedPhotos.isEmpty()) {
            return;
        }
        // Cleared so that flags left by an earlier share do not stop this one.
        cancelled = false;
        finished = false;
        getProgressDialog().show();
        updateProgress(0);
        HandlerUtil.threadPool.submit(new PhotoShareTask(this, 1));
    }

    @Override
    public void onShareSuccess(ShareRecord record) {
        ShareCodeManager.currentShareCode = record;
        // The record becomes current, joins the saved list and is persisted before the UI task
        // runs.
        ShareCodeManager.getShareCodes().add(record);
        ShareCodeManager.saveProject();
        runOnUiThread(new PhotoShareTask(this, 2));
    }
}
