package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.billing.VideoExportManager;
import app.callback3.VideoSetupTask;
import app.callback3.ViewClickListener;
import app.gl2.LooperVideoTextureView;
import app.video.VideoPlayer;

import com.prilaren.vavcomposition.audio.AudioMixer;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.databinding.ActivityTestBinding;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.IOException;

import video.export.ExportSource;

/**
 * Debug screen that plays the result templates one after another on the last enhanced image; a
 * click moves on to the next template.
 */
public class TestActivity extends BaseActivity implements VideoPlayer.PlayListener, ExportSource {

    public ActivityTestBinding layout;
    public VideoPlayer player;
    public LooperVideoTextureView textureView;
    public VideoTemplate template;
    public int loopCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(layout.getRoot());
        layout.videoRoot.setOnClickListener(new ViewClickListener(this));
        HandlerUtil.threadPool.submit(new VideoSetupTask(this, 0));
    }

    /**
     * Loads the template of the current loop from assets/video/template, in turn.
     */
    public VideoTemplate buildTemplate() {
        String[] names;
        try {
            names = getAssets().list("video/template");
        } catch (IOException e) {
            return null;
        }
        if (names == null || names.length == 0) {
            return null;
        }
        return VideoExportManager.getInstance().loadTemplate("video/template/" + names[loopCount % names.length]);
    }

    /**
     * Length of the playing template in microseconds: its longest mask video, 0 before the player
     * has read them.
     */
    public long getDuration() {
        long duration = 0L;
        if (player != null && player.durations != null) {
            for (Long d : player.durations) {
                duration = Math.max(duration, d);
            }
        }
        return duration;
    }

    @Override
    public VideoTemplate getTemplate() {
        return template;
    }

    /**
     * The templates carry no audio track.
     */
    @Override
    public AudioMixer getAudioMixer() {
        return null;
    }

    @Override
    public float[] getKeyframes() {
        return null;
    }

    @Override
    public void onProgress(long position) {
    }

    @Override
    public void onFinish() {
        if (player != null && !player.released) {
            player.seek(0, getDuration());
        }
    }
}
