/*
 * Builds a PreviewController for one video from a render host and an audio sink that share this
 * player's speed. The host builds a GlFrameRenderer and a LayerGroup in prepare, reports ready
 * only while the layer group exists, and in flush draws all layers once and drops both. Each frame
 * it asks the renderer for the controller's time scaled by speed. The sink creates an AudioMixer
 * holding the video's own file and returns the mixer's default format. It then fills the first
 * channel slot per call and seeks or releases the mixer on request. Both callbacks read the speed
 * field when they run.
 */
package com.velnoza.enhancefox.activity.norvorix;

import android.util.Log;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import frame.FrameSource;

import app.beauty3.CallbackDispatcher;

import app.gl.EglCore;

import app.transform.RenderTransform;

import gl.pool.FilterContext;

import app.media.metadata.MediaMetadata;

import app.preview.PreviewController;

import scene.LayerGroup;

import glcore.RenderInput;
import render.RenderTarget;

import app.video3.FrameTimeListener;
import app.video3.GlFrameRenderer;
import app.video3.VideoGlRenderer;

public class NorvoRixPlayer {
    public float speed;
    public AudioMixer audioMixer;
    public final PreviewController player;

    public NorvoRixPlayer(MediaMetadata metadata, float speed, NorvoRixSource source) {
        this.player = new PreviewController(
            new PreviewController.RenderHost() {
                // Reused every frame and resized to the current render target before drawing.
                public final RenderTransform viewport = new RenderTransform();
                public GlFrameRenderer renderer;
                public LayerGroup layerGroup;

                @Override
                public boolean isReady() {
                    return layerGroup != null;
                }

                @Override
                public void prepare(EglCore eglCore, FilterContext filterContext) {
                    // The second argument is the display pixel count; a 1080×1920 display gives
                    // 2,073,600.
                    renderer = new GlFrameRenderer(metadata, metadata.getDisplayWidth() * metadata.getDisplayHeight());
                    renderer.listener = new CallbackDispatcher(source);
                    FrameSource videoRenderer = renderer.videoRenderer;
                    // Only set when the renderer created a video renderer, which is then assumed
                    // to be a VideoGlRenderer.
                    if (videoRenderer != null) {
                        ((VideoGlRenderer) videoRenderer).callback = new FrameTimeListener(renderer, 2);
                    }
                    layerGroup = new LayerGroup(filterContext, renderer);
                    layerGroup.setSize(metadata.getDisplayWidth(), metadata.getDisplayHeight());
                }

                @Override
                public void flush(EglCore eglCore, FilterContext filterContext) {
                    // The null check lets flush run twice without harm. Afterwards isReady is
                    // false until prepare runs again.
                    if (layerGroup != null) {
                        layerGroup.drawAll();
                        layerGroup = null;
                        renderer = null;
                    }
                }

                @Override
                public void drawFrame(EglCore eglCore, FilterContext filterContext, RenderInput input, long time, boolean complete) {
                    // Source time is the preview time times speed. At speed 2, a preview time of
                    // 1,000,000 asks for 2,000,000.
                    renderer.setTargetTime((long) (time * NorvoRixPlayer.this.speed), false);
                    viewport.setSize(((RenderTarget) input).width, ((RenderTarget) input).height);
                    long startTime = System.currentTimeMillis();
                    layerGroup.draw(input, viewport);
                    // Logs the milliseconds spent in draw at error level, once per frame.
                    Log.e("NorvoRixVideoPlayer", "Video render cost: " + (System.currentTimeMillis() - startTime));
                }

                @Override
                public void seekTo(long sourceTimeUs) {

                }
            },
            new PreviewController.AudioSink() {
                @Override
                public boolean isInitialized() {
                    return audioMixer != null;
                }

                @Override
                public AudioFormat init() {
                    // Adds the video's own file, over its full durationUs, with the speed as read
                    // at init time.
                    audioMixer = new AudioMixer();
                    audioMixer.addSound(0, metadata.filePath, 0, 0, metadata.durationUs, 1.0f,
                            NorvoRixPlayer.this.speed, null, null, true);
                    return AudioMixer.DEFAULT_FORMAT;
                }

                @Override
                public void writeSamples(AudioFormat format, byte[][] samples, long audioTimeUs) {
                    // Only the first slot of samples is replaced; any other slots are left as they
                    // were.
                    samples[0] = audioMixer.readFrame(audioTimeUs);
                }

                @Override
                public void seekTo(long timeUs) {
                    // Expects init to have run first, since audioMixer is null before then.
                    audioMixer.seekTo(timeUs);
                }

                @Override
                public void release() {
                    // Clearing the field makes isInitialized report false, so the next init builds
                    // a fresh mixer, and a repeated release does nothing.
                    if (audioMixer != null) {
                        audioMixer.release();
                        audioMixer = null;
                    }
                }
            }
        );
        this.speed = speed;
    }

    /**
     * Empty marker type. Its instance is only handed to CallbackDispatcher in prepare.
     */
    public interface NorvoRixSource {

    }
}
