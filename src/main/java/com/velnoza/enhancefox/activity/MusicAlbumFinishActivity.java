/*
 * Runs the result screen for a generated music album video. onCreate reads the video path and an
 * optional cover path from the intent, loads the cover and points the player at the video. The
 * close, save, share and music controls share one click listener class told apart by kind number.
 * hasSaved ties saving to the saved tip, and stopLoading and release free the player and cover
 * before the screen closes. Confirming the exit dialog hands a discard task to the shared thread
 * pool.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityMusicAlbumFinishBinding;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import app.callback3.MusicAlbumClickListener;
import app.callback3.MusicAlbumFinishTask;
import app.callback3.MusicAlbumDiscardTask;
import app.dialog4.CancelableConfirmDialog;
import app.callback4.Cancelable;

/**
 * 音乐影集完成页：预览生成的视频（封面为第一张照片），可保存到相册、分享、预览配乐；
 * 未保存就返回时先确认，确认后删除生成的视频。
 */
public class MusicAlbumFinishActivity extends BaseActivity {

    public static int tag;

    public ActivityMusicAlbumFinishBinding binding;
    public String videoPath;
    public String tempPath;
    public Uri savedVideoPath;
    public Bitmap coverBitmap;
    public boolean hasSaved;
    public boolean isMuted;
    public boolean resumed;
    public View maskView;
    public CancelableConfirmDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMusicAlbumFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        videoPath = getIntent().getStringExtra("videoPath");
        tempPath = videoPath;
        String coverPath = getIntent().getStringExtra("coverPath");
        if (coverPath != null) {
            // decodeFile returns null when the file cannot be read, which leaves the cover view
            // empty instead of failing.
            coverBitmap = BitmapFactory.decodeFile(coverPath);
            binding.coverImage.setImageBitmap(coverBitmap);
        }
        maskView = findViewById(R.id.maskView);
        binding.videoView.setVideoPath(videoPath);
        binding.closeIcon.setOnClickListener(new MusicAlbumClickListener(this, 0));
        findViewById(R.id.btnSave).setOnClickListener(new MusicAlbumClickListener(this, 1));
        findViewById(R.id.btnShare).setOnClickListener(new MusicAlbumClickListener(this, 2));
        findViewById(R.id.btnMusic).setOnClickListener(new MusicAlbumClickListener(this, 3));
        // The full-screen button shares kind 3 with the music button, so both run the same action.
        binding.videoView.btnFullScreen.setOnClickListener(new MusicAlbumClickListener(this, 3));
        // Home goes to the home screen, as the other finish screens' home buttons do.
        findViewById(R.id.homeIcon).setOnClickListener(v -> {
            // Playback is stopped before the home screen starts, so the preview does not go on
            // playing while this screen finishes.
            stopLoading();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        binding.cardView.post(new MusicAlbumFinishTask(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed tracks whether the screen is in the foreground: true here, false again in
        // onPause.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the close button's click, so back and close run one handler.
        binding.closeIcon.performClick();
    }

    /**
     * Copies the video into the device's album once.
     */
    public void saveVideo() {
        // A second call returns at once, so this screen never adds the video to the album twice.
        if (hasSaved) {
            return;
        }
        // The album file name is the current time in milliseconds plus .mp4, so saves made at
        // different moments get different names.
        Uri uri = FileUtils.saveVideoToAlbum(this, videoPath, MediaUtil.albumRelativePath, System.currentTimeMillis() + ".mp4");
        // A null uri leaves hasSaved false, so a failed save can be tried again and the saved tip
        // stays hidden.
        if (uri != null) {
            savedVideoPath = uri;
            hasSaved = true;
        }
    }

    public void prepareFinish() {
        saveVideo();
    }

    public void finishPage() {
        // Returns without touching views once the screen is finishing or destroyed, since a late
        // call would update a dead layout.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        showSavedResult();
    }

    /**
     * The preview stops playing before the page closes (MusicAlbumCloseTask kind 0).
     */
    public void stopLoading() {
        if (binding.videoView.videoView != null) {
            binding.videoView.videoView.stopPlayback(null);
        }
    }

    /**
     * Frees the preview's progress timer and the cover before finish (MusicAlbumCloseTask).
     */
    public void release() {
        binding.videoView.timer.cancel();
        // The view's bitmap is cleared before recycling, so the view never draws a recycled
        // bitmap.
        binding.coverImage.setImageBitmap(null);
        BitmapUtil.recycleBitmap(coverBitmap);
        coverBitmap = null;
    }

    public void showSavedResult() {
        findViewById(R.id.savedTip).setVisibility(hasSaved ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks before leaving an unsaved video; leaving deletes it.
     */
    public CancelableConfirmDialog getExitDialog() {
        if (exitDialog == null) {
            // Built once; start submits the discard task to HandlerUtil.threadPool so the file
            // work stays off the main thread, and cancel has no action of its own.
            exitDialog = new CancelableConfirmDialog(this, R.string.exit_without_save_tips, new Cancelable() {
                @Override
                public void start() {
                    HandlerUtil.threadPool.submit(new MusicAlbumDiscardTask(new FinishCallback(MusicAlbumFinishActivity.this), 0));
                }

                @Override
                public void cancel() {
                }
            });
        }
        return exitDialog;
    }

    /**
     * Deletes the unsaved video, then closes the screen (MusicAlbumDiscardTask).
     */
    public static class FinishCallback {
        public final MusicAlbumFinishActivity outer;

        public FinishCallback(MusicAlbumFinishActivity outer) {
            this.outer = outer;
        }
    }
}
