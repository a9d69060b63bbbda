/*
 * Lets the user pick album projects in a two-column grid and share them to the cloud, using the
 * upload flow and the cancelled and finished flags of BaseShareActivity. The adapter's
 * selectedProjects set is the shared state: selectAll and the selection listener both work on it,
 * and onShareClick does nothing while it is empty. The share itself runs on
 * HandlerUtil.threadPool, and onShareSuccess stores the result before handing the next step back
 * to the UI thread.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.adapter.ShareAlbumListAdapter;
import com.velnoza.enhancefox.databinding.ActivityAlbumShareBinding;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.album.listener.AlbumShareClickListener;
import app.album.listener.AlbumShareRunnable;
import app.album.listener.ShareAlbumSelectionListener;
import app.billing.ProjectDataManager;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;

/**
 * 相册云分享：选择要分享的相册（整本或进入相册选择照片），上传后得到分享码。
 */
public class AlbumShareActivity extends BaseShareActivity {

    public ActivityAlbumShareBinding binding;
    public ShareAlbumListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new ShareAlbumListAdapter(this);
        adapter.projects = ProjectDataManager.getInstance().getAlbumProjects();
        adapter.selectionListener = new ShareAlbumSelectionListener(this);
        binding.shareList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.shareList.setAdapter(adapter);
        binding.backIcon.setOnClickListener(new AlbumShareClickListener(this, 0));
        binding.shareIcon.setOnClickListener(new AlbumShareClickListener(this, 1));
        binding.btnSelectAll.setOnClickListener(new AlbumShareClickListener(this, 2));
        binding.btnShare.setOnClickListener(new AlbumShareClickListener(this, 3));
        binding.shareLayout.setOnClickListener(new AlbumShareClickListener(this, 4));
        binding.closeIcon.setOnClickListener(v -> binding.shareTipsView.hide());
        ((ShareAlbumSelectionListener) adapter.selectionListener).onProjectsChanged(adapter.selectedProjects);
        // Posting to the root view defers kind 0 until onCreate has returned and the view is
        // attached.
        binding.getRoot().post(new AlbumShareRunnable(this, 0));
    }

    public void showShareTips() {
        binding.shareTipsView.show();
    }

    public void selectAll(boolean select) {
        adapter.selectAll(select);
        ((ShareAlbumSelectionListener) adapter.selectionListener).onProjectsChanged(adapter.selectedProjects);
    }

    public void onShareClick() {
        if (adapter.selectedProjects.isEmpty()) {
            return;
        }
        // A previous share or onDestroy may have left both flags set, and the share thread stops
        // at its next check while cancelled is true.
        cancelled = false;
        finished = false;
        getProgressDialog().show();
        updateProgress(0);
        HandlerUtil.threadPool.submit(new AlbumShareRunnable(this, 1));
    }

    @Override
    public void onShareSuccess(ShareRecord record) {
        // Same bookkeeping as the base class, but afterwards this screen runs AlbumShareRunnable
        // kind 2 on the UI thread instead of postShareAction.
        ShareCodeManager.currentShareCode = record;
        ShareCodeManager.getShareCodes().add(record);
        ShareCodeManager.saveProject();
        runOnUiThread(new AlbumShareRunnable(this, 2));
    }
}
