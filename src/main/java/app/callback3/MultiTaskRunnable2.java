/*
 * Runs one posted callback that carries a target object and a time value. Each constructor fixes a
 * kind code for its target type, and run casts the target back by that code and dispatches on it.
 * Most kinds push the time into UI as seek-bar progress, time text, a percentage or a seconds
 * count. Kinds 6 and 15 seek a video decoder, and kinds 9 and 12 decide after detection progress
 * whether face detection is finished or needs another background pass. Kind 18, set for the render
 * VideoDecoder, has no case of its own and runs the default branch.
 */
package app.callback3;

import app.asset.ThreadUtils;
import app.beauty2.VideoDrawer;
import app.beauty.BeautyDataCache;
import app.decoder.BodyFrameProcessor;
import app.detect.DetectFinishRunnable;
import app.dialog4.LoadingProgressDialog;
import app.export.CastGuard;
import app.export2.DebugFlags;
import app.panel.FaceAnimExportController;
import app.panel.FaceAnimExportPanel;
import app.panel.CallbackHandler;
import app.media.MediaTrackDecoder;
import app.media.VideoDecoder;
import app.preview.PreviewController;
import app.decode.YuvVideoDecoder;
import app.player.SeekCompleteListener;
import app.util3.CommonUtils;
import app.video2.SampleExtractor;
import app.videoexport.DetectRunnable;
import app.videoexport.EnhanceExportController;
import app.videoexport.EnhanceExportController.ErrorListener;
import app.videoexport.FaceBodyDetectModule;
import app.videoexport.FaceBodyDetectModule.DetectModuleHost;
import detect.DetectorManager;
import video.edit.EditDetectModule;


import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.cn.R;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MultiTaskRunnable2
        implements Runnable {
    /**
     * Chooses the branch in run and must agree with the runtime type of target, since each branch
     * casts target without checking it.
     */
    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on the kind: a seek position, a playback or progress time, or a
     * millisecond count that kinds 4 and 5 turn into seconds.
     */
    public final long time;

    /**
     * Each constructor pairs one target type with a fixed kind code; the codes are not in
     * declaration order.
     */
    public MultiTaskRunnable2(AlbumDetailActivity album, long time) {
        this.kind = 1;
        this.target = album;
        this.time = time;
    }

    public MultiTaskRunnable2(ErrorListener listener, long time) {
        this.kind = 14;
        this.target = listener;
        this.time = time;
    }

    public MultiTaskRunnable2(EnhanceVideoActivity.PlayCallback playCallback, long time) {
        this.kind = 0;
        this.target = playCallback;
        this.time = time;
    }

    public MultiTaskRunnable2(DetectModuleHost detectModuleHost, long time) {
        this.kind = 12;
        this.target = detectModuleHost;
        this.time = time;
    }

    public MultiTaskRunnable2(PreviewController.PreviewListener previewListener, long time) {
        this.kind = 17;
        this.target = previewListener;
        this.time = time;
    }

    public MultiTaskRunnable2(FaceAnimExportPanel faceAnimExportPanel, long time) {
        this.kind = 5;
        this.target = faceAnimExportPanel;
        this.time = time;
    }

    public MultiTaskRunnable2(EditDetectModule.BodyDetectListener bodyDetectListener, long time) {
        this.kind = 9;
        this.target = bodyDetectListener;
        this.time = time;
    }

    public MultiTaskRunnable2(FaceAnimExportController faceAnimExportController, long time) {
        this.kind = 4;
        this.target = faceAnimExportController;
        this.time = time;
    }

    /**
     * This app.video decoder maps to kind 6; a separately typed render decoder has its own
     * constructor below.
     */
    public MultiTaskRunnable2(app.video.VideoDecoder seekTask, long time) {
        this.kind = 6;
        this.target = seekTask;
        this.time = time;
    }

    public MultiTaskRunnable2(DebugFlags debugFlags, long time) {
        this.kind = 16;
        this.target = debugFlags;
        this.time = time;
    }

    public MultiTaskRunnable2(LoadingProgressDialog.CountDown countDown, long time) {
        this.kind = 7;
        this.target = countDown;
        this.time = time;
    }

    public MultiTaskRunnable2(FaceBodyDetectModule.FaceDetectListener faceDetectListener, long time) {
        this.kind = 11;
        this.target = faceDetectListener;
        this.time = time;
    }

    public MultiTaskRunnable2(FrameRateActivity.PlayCallback playCallback, long time) {
        this.kind = 3;
        this.target = playCallback;
        this.time = time;
    }

    /**
     * Kind 18 has no case in run, so this target goes through the default branch.
     */
    public MultiTaskRunnable2(video.render.VideoDecoder synchronizer, long time) {
        this.kind = 18;
        this.target = synchronizer;
        this.time = time;
    }

    public MultiTaskRunnable2(CutActivity.PlayCallback playCallback, long time) {
        this.kind = 2;
        this.target = playCallback;
        this.time = time;
    }

    public MultiTaskRunnable2(VideoDrawer videoDrawer, long time) {
        this.kind = 15;
        this.target = videoDrawer;
        this.time = time;
    }

    public MultiTaskRunnable2(EditDetectModule.FaceDetectListener faceDetectListener, long time) {
        this.kind = 8;
        this.target = faceDetectListener;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                video.render.VideoDecoder synchronizer = (video.render.VideoDecoder) this.target;
                long time = this.time;
                // Seek completion is reported only when the render decoder is ready; the listener
                // gets the seek time together with the decoder's full duration.
                if (synchronizer.isReady()) {
                    Log.e("OfFrameVideoSynchronize", "ppppp:callSeekCompletion: " + synchronizer.seekPending + "  " + time);
                    video.render.VideoDecoder.SeekCallback callback = synchronizer.seekCallback;
                    if (callback != null) {
                        long duration = synchronizer.decoder.durationUs;
                        // The callback is expected to be a CallbackHandler whose target is a
                        // YuvVideoDecoder; the cast chain throws ClassCastException for any other
                        // callback type.
                        SeekCompleteListener seekListener = ((YuvVideoDecoder) ((CallbackHandler) callback).target).onSeekCompletionListener;
                        if (seekListener != null) {
                            ((CallbackHandler) seekListener).onSeekComplete(time, duration);
                        }
                    }
                }
                return;
            }
            case 17: {
                PreviewController.PreviewListener previewListener = (PreviewController.PreviewListener) this.target;
                previewListener.onProgressChanged(this.time);
                return;
            }
            case 16: {
                DebugFlags debugFlags = (DebugFlags) this.target;
                // The listener receives the time together with the export's total duration, from
                // which a fraction can be computed.
                debugFlags.listener.onProgress(this.time, debugFlags.exportConfig.durationUs);
                return;
            }
            case 15: {
                VideoDrawer videoDrawer = (VideoDrawer) this.target;
                long time = this.time;
                VideoDecoder videoDecoder = videoDrawer.player;
                // Without a player the method returns before touching the drawer, so its timestamp
                // and seeking flag keep their old values.
                if (videoDecoder == null) {
                    return;
                }
                try {
                    // Clearing released lets the decode loop run; the loop stops as soon as
                    // released becomes true again.
                    videoDecoder.released = false;
                    videoDecoder.source.seek(time);
                    // remaining is pre-decremented, so at most 149 passes run; the loop also
                    // requires finished to be true, otherwise no frame is decoded at all.
                    int remaining = 150;
                    boolean decoded = false;
                    while (--remaining > 0 && !videoDecoder.released && videoDecoder.finished) {
                        MediaTrackDecoder mediaTrackDecoder = videoDecoder.source;
                        boolean rendered;
                        // Decoding holds the track decoder's monitor so it does not interleave
                        // with other code synchronized on the same decoder.
                        synchronized (mediaTrackDecoder) {
                            rendered = mediaTrackDecoder.decodeAndRender(false, time);
                        }
                        // decoded stays true once any pass renders; until then each empty pass
                        // sleeps 5 ms, so a stream that never renders waits at least 149 × 5 ms,
                        // about 0.75 s.
                        decoded |= rendered;
                        if (!decoded) {
                            Thread.sleep(5L);
                            continue;
                        }
                        // After the first rendered frame, decoding goes on until the source
                        // reaches the requested time; for example, a seek to 2,000,000 that lands
                        // on a frame at 1,960,000 keeps decoding until currentTimeUs is at least
                        // 2,000,000.
                        if (videoDecoder.source.currentTimeUs < time) continue;
                        break;
                    }
                    // released is set back to true however the loop ended: the target was reached,
                    // the attempts ran out, or finished was false.
                    videoDecoder.released = true;
                    VideoDecoder.FrameListener frameListener = videoDecoder.listener;
                    if (frameListener != null) {
                        // The listener gets both the requested time and the time actually reached,
                        // which can be earlier when the attempts ran out.
                        long currentTimeUs = videoDecoder.source.currentTimeUs;
                        long durationUs = videoDecoder.durationUs;
                        long startUs = videoDecoder.startUs;
                        frameListener.onPlaybackSetup(time, currentTimeUs, durationUs, startUs, videoDecoder.endUs, true);
                    }
                }
                catch (Exception exception) {
                    // An exception skips the listener call, but the drawer below is still updated.
                    exception.printStackTrace();
                }
                MediaTrackDecoder source = videoDecoder.source;
                // The drawer takes the position actually reached, or 0 when there is no source.
                videoDrawer.setTimestamp(source != null ? source.currentTimeUs : 0L);
                videoDrawer.seeking = false;
                return;
            }
            case 14: {
                ErrorListener errorListener = (ErrorListener) this.target;
                long time = this.time;
                // Progress is recorded only while the export owner is still valid, and
                // updateProgress runs only after processedTime is stored.
                if (!errorListener.owner.isInvalid()) {
                    EnhanceExportController enhanceExportController = errorListener.owner;
                    enhanceExportController.processedTime = time;
                    enhanceExportController.updateProgress(false);
                }
                return;
            }
            case 12: {
                DetectModuleHost detectModuleHost = (DetectModuleHost) this.target;
                // Progress is reported first, on every call, even after detection has been
                // decided.
                detectModuleHost.outer.activity.updateDetectProgress(this.time, 2);
                FaceBodyDetectModule faceBodyDetectModule = detectModuleHost.outer;
                // released marks that the finish decision has been taken; it is set below, so
                // later progress callbacks return here.
                if (faceBodyDetectModule.released || faceBodyDetectModule.controller == null) return;
                // The decision waits until the shared result cache holds at least
                // getMaxFaceCount() entries.
                if (BeautyDataCache.detectResults.size() < faceBodyDetectModule.getMaxFaceCount()) return;
                VideoEditActivity activity = faceBodyDetectModule.activity;
                EnhanceExportController exportController = activity.exportController;
                // No decision is taken while an export is running or the activity is finishing;
                // released stays false, so a later callback can try again.
                if ((exportController != null && exportController.mediaExporter != null) || activity.isFinishing()) return;
                faceBodyDetectModule.released = true;
                // The scan covers cached entries with index 0 through getMaxFaceCount(), one more
                // than the threshold checked above. Each entry's first float is read as a face
                // count. The largest count is kept, and the scan stops once it exceeds 1; for
                // example, counts 0, 1, 3 stop at 3.
                int index = 0;
                int maxFaces = 0;
                for (float[] faces : BeautyDataCache.detectResults.values()) {
                    if (index++ > faceBodyDetectModule.getMaxFaceCount()) {
                        break;
                    }
                    if (faces == null || faces.length <= 0) continue;
                    maxFaces = Math.max((int) faces[0], maxFaces);
                    if (maxFaces > 1) break;
                }
                DetectFinishRunnable finishRunnable = new DetectFinishRunnable(faceBodyDetectModule);
                // If no scanned entry has a face, detection finishes at once.
                if (maxFaces == 0) {
                    finishRunnable.run();
                    return;
                }
                // Several faces with progress 1, or one face with progress 0, return without
                // finishing; released is already true, so no later callback revisits the decision.
                if (maxFaces > 1 && faceBodyDetectModule.progress == 1 || maxFaces == 1 && faceBodyDetectModule.progress == 0) {
                    return;
                }
                // With one face and progress 1, a skin detector already in mode 1 finishes
                // directly. Otherwise the current detector is released and a mode-1
                // DetectRunnable, holding finishRunnable, is started in the background.
                if (maxFaces == 1 && faceBodyDetectModule.progress == 1) {
                    BodyFrameProcessor skinDetector = DetectorManager.skinDetector;
                    if (skinDetector != null && skinDetector.mode == 1) {
                        finishRunnable.run();
                        return;
                    }
                    DetectorManager.releaseDetector(skinDetector);
                    DetectRunnable detectRunnable = new DetectRunnable(faceBodyDetectModule, 1, finishRunnable, 0);
                    ThreadUtils.runInBackground(new DelegateRunnable(detectRunnable, 14));
                    return;
                }
                // Every other pairing, such as several faces with progress 0, finishes directly.
                finishRunnable.run();
                return;
            }
            case 11: {
                FaceBodyDetectModule.FaceDetectListener faceDetectListener = (FaceBodyDetectModule.FaceDetectListener) this.target;
                faceDetectListener.outer.activity.updateDetectProgress(this.time, 1);
                return;
            }
            case 9: {
                EditDetectModule.BodyDetectListener bodyDetectListener = (EditDetectModule.BodyDetectListener) this.target;
                bodyDetectListener.outer.activity.updateDetectProgress(this.time, 2);
                EditDetectModule editDetectModule = bodyDetectListener.outer;
                // ready plays the role that released has in kind 12; unlike kind 12, this path
                // does not check for a running export.
                if (editDetectModule.ready || editDetectModule.controller == null) return;
                // The threshold here is getProgressMax(), and the scan below uses the same bound.
                if (BeautyDataCache.detectResults.size() < editDetectModule.getProgressMax() || editDetectModule.activity.isFinishing()) return;
                editDetectModule.ready = true;
                int index = 0;
                int maxFaces = 0;
                for (float[] faces : BeautyDataCache.detectResults.values()) {
                    if (index++ > editDetectModule.getProgressMax()) {
                        break;
                    }
                    if (faces == null || faces.length <= 0) continue;
                    maxFaces = Math.max((int) faces[0], maxFaces);
                    if (maxFaces > 1) break;
                }
                DetectFinishRunnable finishRunnable = new DetectFinishRunnable(editDetectModule);
                if (maxFaces == 0) {
                    finishRunnable.run();
                    return;
                }
                // This is the negation of kind 12's early return: several faces with progress 1,
                // or one face with progress 0, skip to updateDetectState without finishing.
                if ((maxFaces <= 1 || editDetectModule.progress != 1) && (maxFaces != 1 || editDetectModule.progress != 0)) {
                    if (maxFaces == 1 && editDetectModule.progress == 1) {
                        BodyFrameProcessor skinDetector = DetectorManager.skinDetector;
                        if (skinDetector != null && skinDetector.mode == 1) {
                            finishRunnable.run();
                        } else {
                            DetectorManager.releaseDetector(skinDetector);
                            video.edit.DetectRunnable detectRunnable = new video.edit.DetectRunnable(editDetectModule, 1, finishRunnable, 0);
                            ThreadUtils.runInBackground(new DelegateRunnable(detectRunnable, 14));
                        }
                    } else {
                        finishRunnable.run();
                    }
                }
                // This is reached on every path except zero faces, including the skip and the
                // background-detection cases.
                editDetectModule.updateDetectState(true, false);
                return;
            }
            case 8: {
                EditDetectModule.FaceDetectListener faceDetectListener = (EditDetectModule.FaceDetectListener) this.target;
                faceDetectListener.outer.activity.updateDetectProgress(this.time, 1);
                return;
            }
            case 7: {
                LoadingProgressDialog.CountDown countDown = (LoadingProgressDialog.CountDown) this.target;
                long time = this.time;
                // Progress is (10000 − time) / 10000, capped at 0.99: time 2500 gives 0.75 and
                // 75%, while time 0 gives 1.0, which is capped to 99%.
                float progress = (float) (10000L - time) * 1.0f / 10000.0f;
                if ((double) progress > 0.99) {
                    progress = 0.99f;
                }
                int percent = (int) (100.0f * progress);
                countDown.outer.progressText.setText(CommonUtils.formatPercent(percent));
                // The complete view appears once the cap is hit, which happens for a time of 100
                // or less.
                if ((double) progress >= 0.99) {
                    countDown.outer.completeView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 6: {
                app.video.VideoDecoder seekTask = (app.video.VideoDecoder) this.target;
                long time = this.time;
                SampleExtractor sampleExtractor = seekTask.source;
                if (sampleExtractor != null) {
                    // finished marks that the warm-up has been done. It is set after the block
                    // even if the codec was null or decoding failed, so the warm-up is tried only
                    // once.
                    if (!seekTask.finished) {
                        // Decode one frame before the first seek.
                        if (sampleExtractor.codec != null) {
                            // attempts counts only output timeouts of 1 ms each (MediaCodec
                            // timeouts are in microseconds), capping the loop at 100 of them.
                            int retry = 1;
                            int attempts = 0;
                            decode:
                            while (retry != 0 && attempts < 100) {
                                // retry is reset on each pass, so only a try-again-later timeout
                                // keeps the loop going; a delivered frame or an exception ends it.
                                retry = 0;
                                try {
                                    // Once input is done nothing more is queued, but output is
                                    // still drained.
                                    int inputIndex = sampleExtractor.inputDone ? -1 : sampleExtractor.codec.dequeueInputBuffer(1000L);
                                    if (inputIndex >= 0) {
                                        ByteBuffer buffer = sampleExtractor.codec.getInputBuffers()[inputIndex];
                                        ((Buffer) buffer).clear();
                                        int sampleSize = sampleExtractor.extractor.readSampleData(buffer, 0);
                                        if (sampleSize < 0) {
                                            // The end-of-stream flag is sent when the extractor has
                                            // no more samples.
                                            sampleExtractor.codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                            sampleExtractor.inputDone = true;
                                        } else {
                                            // The sample is queued with its presentation time, and
                                            // the extractor moves on to the next sample.
                                            long sampleTime = sampleExtractor.extractor.getSampleTime();
                                            sampleExtractor.codec.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                                            sampleExtractor.extractor.advance();
                                        }
                                    }
                                    while (true) {
                                        int outputIndex = sampleExtractor.codec.dequeueOutputBuffer(sampleExtractor.bufferInfo, 1000L);
                                        if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                            ++attempts;
                                            retry = 1;
                                            break;
                                        }
                                        // The buffers-changed and format-changed codes, and other
                                        // negative codes, poll again without counting an attempt.
                                        if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || outputIndex < 0)) continue;
                                        MediaCodec.BufferInfo bufferInfo = sampleExtractor.bufferInfo;
                                        // An end-of-stream buffer sets the current time to the
                                        // full duration rather than to its own timestamp.
                                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                            sampleExtractor.currentTimeUs = sampleExtractor.durationUs;
                                        } else {
                                            sampleExtractor.currentTimeUs = bufferInfo.presentationTimeUs;
                                        }
                                        sampleExtractor.updateTimeRange();
                                        // Passing false releases the buffer without rendering, so
                                        // this frame is decoded but never shown.
                                        sampleExtractor.codec.releaseOutputBuffer(outputIndex, false);
                                        Log.e("===1111===", "decodeVideoNextBufferNoOutput: ");
                                        // One output frame ends the whole warm-up loop.
                                        break decode;
                                    }
                                }
                                catch (Exception exception) {
                                    // decode errors are ignored
                                }
                            }
                        }
                        seekTask.finished = true;
                    }
                    sampleExtractor = seekTask.source;
                    if (sampleExtractor.codec != null) {
                        MediaExtractor mediaExtractor = sampleExtractor.extractor;
                        if (mediaExtractor != null) {
                            // The extractor lands on a sync sample at or before `time`. The flush
                            // drops output decoded before the seek.
                            mediaExtractor.seekTo(time, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            Log.e("============", "decodeVideoNextBuffer: extractor seekTo " + time);
                        }
                        MediaCodec codec = sampleExtractor.codec;
                        if (codec != null) {
                            try {
                                codec.flush();
                                // A flush returns the input buffers to the codec, so input can be
                                // queued again.
                                sampleExtractor.inputDone = false;
                                Log.e("============", "decodeVideoNextBuffer: decoder flush ");
                            }
                            catch (Exception exception) {
                                // flush errors are ignored
                            }
                        }
                        // The current time becomes the requested time, not the sync sample the
                        // extractor landed on.
                        sampleExtractor.currentTimeUs = time;
                    }
                }
                // The latch is counted down on every path, including a null source or a null
                // codec.
                seekTask.latch.countDown();
                return;
            }
            case 5: {
                FaceAnimExportPanel faceAnimExportPanel = (FaceAnimExportPanel) this.target;
                long time = this.time;
                // Integer division truncates, so 4,999 shows as 4 seconds; the formatted string is
                // parsed as HTML before display.
                long seconds = time / 1000L;
                String string = faceAnimExportPanel.activity.getString(R.string.Please_wait_for_second, "" + seconds);
                faceAnimExportPanel.exportBinding.waitText.setText(Html.fromHtml(string));
                return;
            }
            case 4: {
                FaceAnimExportController faceAnimExportController = (FaceAnimExportController) this.target;
                long time = this.time;
                long seconds = time / 1000L;
                // This shows the same text as kind 5, written through the controller's panel
                // binding.
                String string = faceAnimExportController.activity.getString(R.string.Please_wait_for_second, "" + seconds);
                faceAnimExportController.panelBinding.waitText.setText(Html.fromHtml(string));
                return;
            }
            case 3: {
                FrameRateActivity.PlayCallback playCallback = (FrameRateActivity.PlayCallback) this.target;
                long time = this.time;
                // In the default frame-rate state the time is taken relative to rangeStart;
                // otherwise the raw time is used. Both paths scale by playbackSpeed: time 5000,
                // rangeStart 1000 and speed 2 give seek-bar progress 8000 and formatTime(8).
                if (playCallback.outer.frameRateState.isDefault()) {
                    TextView timeText = playCallback.outer.binding.hintText;
                    FrameRateActivity activity = playCallback.outer;
                    timeText.setText("" + activity.formatTime((long) ((time - activity.rangeStart) * activity.playbackSpeed / 1000.0f)));
                    FrameRateActivity frameRateActivity = playCallback.outer;
                    frameRateActivity.binding.seekBar.setProgress((int) ((time - frameRateActivity.rangeStart) * frameRateActivity.playbackSpeed));
                    return;
                }
                TextView timeText = playCallback.outer.binding.hintText;
                FrameRateActivity activity = playCallback.outer;
                float position = time;
                timeText.setText("" + activity.formatTime((long) (activity.playbackSpeed * position / 1000.0f)));
                FrameRateActivity frameRateActivity = playCallback.outer;
                frameRateActivity.binding.seekBar.setProgress((int) (position * frameRateActivity.playbackSpeed));
                return;
            }
            case 2: {
                CutActivity.PlayCallback playCallback = (CutActivity.PlayCallback) this.target;
                playCallback.outer.binding.cropProgressView.setVideoProgress(this.time);
                return;
            }
            case 1: {
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.target;
                long time = this.time;
                if (!albumDetailActivity.isFinishing() && !albumDetailActivity.isDestroyed()) {
                    // The percentage is time / (duration × 10000), truncated: time 3,000,000 with
                    // duration 10 gives 30%.
                    albumDetailActivity.getProcessDialog().setProgressText((int) (time * 1.0f / (albumDetailActivity.duration * 10000.0f)) + "%");
                }
                return;
            }
            case 0: {
                EnhanceVideoActivity.PlayCallback playCallback = (EnhanceVideoActivity.PlayCallback) this.target;
                playCallback.outer.binding.videoSeekBar.setVideoProgress(this.time);
                return;
            }
            case 10: {
                CastGuard.ensureNull(this.target);
                throw null;
            }
        }
    }
}
