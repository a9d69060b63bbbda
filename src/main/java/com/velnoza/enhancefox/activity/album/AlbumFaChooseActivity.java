/*
 * Shows the face animation templates in a list and previews the chosen one in a video view.
 * onCreate passes a CallbackDispatcher holding this activity to FaceAnimManager.loadFaceAnims.
 * selectTab forwards to selectItem, which marks the row in the adapter and then either previews
 * the template through applyFaceAnim or starts its download. Confirm is enabled when the chosen
 * template is already downloaded and disabled while its download runs. onPause and onResume pause
 * and restart the preview, but only when the video view is ready.
 */
package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.album.listener.FaChooseVideoPreparedListener;
import app.album.listener.FaceAnimDownloadListener;
import app.album.listener.VideoInfoListener;
import app.beauty3.CallbackDispatcher;
import app.task3.FaceAnimManager;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaChooseBinding;

import java.util.List;

import download.DownloadState;

/**
 * Lists the face animation templates for an album photo and previews the chosen one.
 */
public class AlbumFaChooseActivity extends BaseActivity {

    public ActivityAlbumFaChooseBinding binding;
    public AnimTemplateAdapter adapter;
    /**
     * Stays null until the templates arrive, and selectItem returns at once while it is null.
     */
    public List<FaceAnim> items;
    public FaceAnim selectedAnim;
    /**
     * Always set together with selectedAnim, to the same template.
     */
    public FaceAnim selectedFaceAnim;
    public int currentTab;
    public boolean isMuted;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumFaChooseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        FaceAnimManager.loadFaceAnims(new CallbackDispatcher(this));
    }

    public void selectTab(int position, boolean scroll) {
        selectItem(position, scroll);
    }

    /**
     * Selects the template at position: plays its preview once it is downloaded, else downloads it
     * first (FaceAnimDownloadListener applies it when done).
     */
    public void selectItem(int position, boolean scroll) {
        // A null list, or an index outside 0 to size-1, leaves the selection, the adapter and the
        // preview unchanged.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        FaceAnim anim = items.get(position);
        selectedAnim = anim;
        selectedFaceAnim = anim;
        currentTab = position;
        if (adapter != null) {
            adapter.selectedPosition = position;
            if (adapter.selectStates != null) {
                for (int i = 0; i < adapter.selectStates.length; i++) {
                    // Only the chosen row gets 1, so position 2 among five rows gives 0, 0, 1, 0,
                    // 0.
                    adapter.selectStates[i] = i == position ? 1 : 0;
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (anim.getDownloadState() == DownloadState.SUCCESS) {
            applyFaceAnim(anim, scroll);
            binding.btnConfirm.setEnabled(true);
            return;
        }
        binding.btnConfirm.setEnabled(false);
        // The listener gets the position and the scroll flag, so the same choice can be completed
        // after the file arrives.
        anim.downloadFile(new FaceAnimDownloadListener(this, anim, position, scroll));
    }

    public void applyFaceAnim(FaceAnim anim, boolean scroll) {
        if (scroll && items != null) {
            // indexOf gives -1 for a template that is not in items, and Math.max turns that into
            // 0, so the list scrolls to its top instead.
            binding.recyclerView.smoothScrollToPosition(Math.max(items.indexOf(anim), 0));
        }
        binding.videoView.setOnPreparedListener(new FaChooseVideoPreparedListener(this, 0));
        binding.videoView.setOnInfoListener(new VideoInfoListener(this, 0));
        binding.videoView.setVideoPath(anim.getPreviewPath());
    }

    @Override
    public void onResume() {
        super.onResume();
        // isReady keeps start from being called on a view that has no prepared video yet.
        if (binding.videoView.isReady()) {
            binding.videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.videoView.isReady()) {
            binding.videoView.pause();
        }
    }
}
