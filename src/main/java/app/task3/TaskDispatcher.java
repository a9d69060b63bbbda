/*
 * Runs one of thirty unrelated jobs as a single Runnable: each constructor stores its argument in
 * target and fixes an integer code in type, and run() switches on that code, casts target back to
 * the matching class and works directly on that object's fields. The jobs include loading and
 * indexing the filter list, preparing bitmaps before an enhance step, releasing GL, codec and
 * export resources, decoding one video frame, stopping audio, and laying out or redrawing custom
 * views. No state is shared between instances apart from the static filter lists in
 * IntellFilterHolder, which case 0 fills on first use. Which thread runs a given instance is up to
 * the caller; some cases post further work to the main thread or count down latches that other
 * code waits on.
 */
package app.task3;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.opengl.GLES20;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.bean.IntellFilterKind;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageWatermarkFilter;
import com.velnoza.enhancefox.gpuimage.OffscreenImageRenderer;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;
import com.velnoza.enhancefox.view.ChooseFrameRateView;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.CreditsNoticeView;
import com.velnoza.enhancefox.view.GradientAnimView;
import com.velnoza.enhancefox.view.SelectBasicModeView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.contrast.HomeContrastViewC;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;
import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.dispatch3.LooperThread;
import app.enhance.ServerEnhanceTask;
import app.export.TaskRunnable;
import app.filter4.RadiusBlurFilter;
import app.panel.FilterCountTask;
import app.panel.FilterLoadState;
import app.panel.IntellFilterPanel;
import app.panel.IntellFilterSetupTask;
import app.task.ActivityRequestTask;
import app.task.RatingPromptTask;
import app.undo.UndoManager;
import app.video.VideoDecoder;
import app.video.VideoPlayerController;
import app.video4.EnhanceVideoSurfaceCallback;
import app.video4.SimpleVideoSurfaceCallback;
import app.callback4.FilterLoadRequest;
import media.encoder.DecoderTrack;
import renderModel.VideoRenderer;
import util.thread.DensityUtil;
import video.export.ExportJob;
import video.export.ExportSession;
import video.export.MediaExporter;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class TaskDispatcher implements Runnable {

    /**
     * The object the job acts on; run() casts it to the class implied by type, so the pairing set
     * in the constructor is the only thing that keeps that cast valid.
     */
    public final Object target;

    /**
     * Job code from 0 to 29, fixed by the constructor that was called; code 29 has no case label
     * of its own and is handled by the default branch of run().
     */
    public final int type;

    /**
     * Each constructor pairs one target class with one code; adding a job means adding both a
     * constructor and a branch in run(), otherwise the default branch would cast the target to
     * PreProcessContrastView. A null argument is stored as given and only fails later, when run()
     * uses it.
     */
    public TaskDispatcher(final FilterLoadRequest target) {
        this.type = 0;
        this.target = target;
    }

    public TaskDispatcher(final ServerEnhanceTask target) {
        this.type = 1;
        this.target = target;
    }

    public TaskDispatcher(final GPUImageWatermarkFilter target) {
        this.type = 2;
        this.target = target;
    }

    public TaskDispatcher(final OffscreenImageRenderer target) {
        this.type = 3;
        this.target = target;
    }

    public TaskDispatcher(final ActivityRequestTask target) {
        this.type = 4;
        this.target = target;
    }

    public TaskDispatcher(final RatingPromptTask target) {
        this.type = 5;
        this.target = target;
    }

    public TaskDispatcher(final UndoManager target) {
        this.type = 6;
        this.target = target;
    }

    public TaskDispatcher(final Project target) {
        this.type = 7;
        this.target = target;
    }

    public TaskDispatcher(final ProjectDataManager target) {
        this.type = 8;
        this.target = target;
    }

    public TaskDispatcher(final ImageEditCache target) {
        this.type = 9;
        this.target = target;
    }

    public TaskDispatcher(final BlurManager target) {
        this.type = 10;
        this.target = target;
    }

    public TaskDispatcher(final ExportSession target) {
        this.type = 11;
        this.target = target;
    }

    public TaskDispatcher(final MediaExporter target) {
        this.type = 12;
        this.target = target;
    }

    public TaskDispatcher(final VideoDecoder target) {
        this.type = 13;
        this.target = target;
    }

    public TaskDispatcher(final VideoPlayerController target) {
        this.type = 14;
        this.target = target;
    }

    public TaskDispatcher(final ChangeFaceNoticeView target) {
        this.type = 15;
        this.target = target;
    }

    public TaskDispatcher(final ChooseFrameRateView target) {
        this.type = 16;
        this.target = target;
    }

    public TaskDispatcher(final CleanserTouchView target) {
        this.type = 17;
        this.target = target;
    }

    public TaskDispatcher(final CreditsNoticeView target) {
        this.type = 18;
        this.target = target;
    }

    public TaskDispatcher(final GradientAnimView target) {
        this.type = 19;
        this.target = target;
    }

    public TaskDispatcher(final SelectBasicModeView target) {
        this.type = 20;
        this.target = target;
    }

    public TaskDispatcher(final EnhanceVideoView target) {
        this.type = 21;
        this.target = target;
    }

    public TaskDispatcher(final SimpleVideoView target) {
        this.type = 22;
        this.target = target;
    }

    public TaskDispatcher(final TemplateVideoView target) {
        this.type = 23;
        this.target = target;
    }

    public TaskDispatcher(final ContrastTextView target) {
        this.type = 24;
        this.target = target;
    }

    public TaskDispatcher(final ContrastView target) {
        this.type = 25;
        this.target = target;
    }

    public TaskDispatcher(final GlSFContrastView target) {
        this.type = 26;
        this.target = target;
    }

    public TaskDispatcher(final HomeContrastViewC target) {
        this.type = 27;
        this.target = target;
    }

    public TaskDispatcher(final OneMoreContrastView target) {
        this.type = 28;
        this.target = target;
    }

    public TaskDispatcher(final PreProcessContrastView target) {
        this.type = 29;
        this.target = target;
    }

    @Override
    public final void run() {

        // Cases that end with return and cases that end with break both leave run() straight away,
        // because nothing follows the switch.
        switch (this.type) {

            case 0: {

                FilterLoadRequest request = (FilterLoadRequest) this.target;

                // The filter kinds are read from disk only when the static holder is still empty,
                // so every later request reuses the same list object.
                if (IntellFilterHolder.intellFilterKinds == null) {
                    IntellFilterHolder.intellFilterKinds =
                            JsonFileUtil.readEntityWithFallback(MediaUtil.externalDir + File.separator, "intellFilter/filter.json",
                                    new IntellFilterKindListType());
                }

                List<IntellFilterKind> filterKinds = IntellFilterHolder.intellFilterKinds;
                final IntellFilterPanel panel = ((FilterLoadState) request).panel;
                panel.filterKinds = filterKinds;
                // For each kind, selectedIndices keeps the position of that kind's first filter in
                // the flat list: with filterCount values 3, 5 and 2 the loop stores 0, 3 and 8.
                panel.selectedIndices = new int[filterKinds.size()];

                int baseIndex = 0;
                for (int j = 0; j < filterKinds.size(); j++) {
                    panel.selectedIndices[j] = baseIndex;
                    baseIndex = baseIndex + filterKinds.get(j).filterCount;
                }

                // Posted with zero delay through HandlerUtil, so the panel is updated from that
                // handler's thread and not from the thread running this job.
                final Runnable runnable = new FilterCountTask(((FilterLoadState) request));
                HandlerUtil.runOnMainDelayed(runnable, 0L);

                // The flat list is built once by walking kinds in order and each kind's res in
                // order; the start indices computed above match positions in it only when each
                // kind's filterCount equals the size of its res list.
                if (IntellFilterHolder.intellFilters == null) {
                    IntellFilterHolder.intellFilters = new ArrayList<>();
                    for (int i = 0; i < IntellFilterHolder.intellFilterKinds.size(); i++) {
                        for (int j = 0; j < IntellFilterHolder.intellFilterKinds.get(i).res.size(); j++) {
                            IntellFilter intellFilter = IntellFilterHolder.intellFilterKinds.get(i).res.get(j);
                            IntellFilterHolder.intellFilters.add(intellFilter);
                        }
                    }
                }

                final List<IntellFilter> filters2 = IntellFilterHolder.intellFilters;

                panel.filters = filters2;

                // The panel gets the flat list here, and the setup task that uses the same list is
                // posted after the count task, so it runs second on the same handler.
                Runnable runnable2 = new IntellFilterSetupTask((FilterLoadState) request, filters2);
                HandlerUtil.runOnMainDelayed(runnable2, 0L);

                return;
            }

            case 1: {

                ServerEnhanceTask task = (ServerEnhanceTask) this.target;
                // Fails fast with a NullPointerException before the 200 ms wait if the task is
                // missing.
                Objects.requireNonNull(task);

                try {
                    // An interrupt only cuts the wait short; the stack trace is printed and the
                    // job carries on.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // stays -1 unless a png was scanned for transparent pixels
                int transparentCount = -1;

                // Three ways in: useCurrent always decodes a fresh bitmap from the project's
                // current origin file; otherwise a missing bitmap ends the job as a failure;
                // otherwise an existing bitmap is scanned only when the save type is png.
                if (task.useCurrent) {
                    task.originBitmap = BitmapUtil
                            .decodeRotatedFile(task.project.curOrigin);
                } else if (task.originBitmap == null) {
                    // The finished flag guards the listener, so a task already marked finished
                    // gets no callback, and setting it here makes this failure the last result
                    // reported.
                    if (task.listener != null && !task.finished) {
                        task.listener.onComplete(
                                false, false, false);
                    }

                    task.finished = true;
                    return;
                } else if ("png".equalsIgnoreCase(task.project.saveMimeType)) {
                    System.currentTimeMillis();
                    int width = task.originBitmap.getWidth();
                    int height = task.originBitmap.getHeight();
                    // One int per pixel is allocated for the scan, so a 4000 by 3000 image needs
                    // 12,000,000 ints, about 48 MB.
                    int[] pixels = new int[width * height];

                    task.originBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                    transparentCount = 0;
                    for (int pixel : pixels) {
                        // The shift keeps the sign, so the result is 0 only when the alpha byte is
                        // 0; an alpha of 0x80 or more gives a negative value and is not counted.
                        if ((pixel >> 24) == 0) {
                            transparentCount++;
                            // The scan stops as soon as the count reaches 101, which is enough to
                            // decide the branch below without visiting every pixel.
                            if (transparentCount > 100) {
                                break;
                            }
                        }
                    }

                    // Fewer than 100 fully transparent pixels switches the save type to jpeg: 99
                    // switches it, while exactly 100 keeps png and sends the analytics event
                    // instead.
                    if (transparentCount < 100) {
                        task.project.saveMimeType = "jpeg";
                    } else {
                        Analytics.sendEvent("透明色个数超过100的png图", "1.6");
                    }

                    System.currentTimeMillis();
                }

                // Each of the four composite images goes through resolveBitmap with the bitmap
                // already held, and its result replaces that field.
                task.enhancedBitmap = task.resolveBitmap(task.project.projectComposite.enhancedImage, task.enhancedBitmap);
                task.denoisedBitmap = task.resolveBitmap(task.project.projectComposite.denoisedImage, task.denoisedBitmap);
                task.sourceBitmap = task.resolveBitmap(task.project.projectComposite.sourceImage, task.sourceBitmap);
                task.extraBitmap = task.resolveBitmap(task.project.projectComposite.extraImage, task.extraBitmap);

                // The success callback is sent before the detail message, and both are skipped
                // once the task is marked finished.
                if (task.listener != null && !task.finished) {
                    task.listener.onComplete(true, false, false);
                }

                // transparentCount is still -1 unless the png branch ran, so the detail message is
                // only sent after a scan.
                if (task.listener != null && !task.finished && transparentCount >= 0) {
                    task.listener.onMessage("\n" + "透明数：" + transparentCount + "--黑白：false");
                }

                return;
            }

            case 2: {
                GPUImageWatermarkFilter filter = (GPUImageWatermarkFilter) this.target;
                // Case 2 only asks the watermark filter to load its texture.
                filter.loadWatermarkTexture();
                return;
            }

            case 3: {
                final OffscreenImageRenderer imageRenderer = (OffscreenImageRenderer) this.target;
                // The renderer is both the lock and the object notified, so a thread waiting on
                // that monitor wakes only after destroy() has finished; calling notify() without
                // holding the lock would throw IllegalMonitorStateException.
                synchronized (imageRenderer.renderer) {
                    imageRenderer.renderer.destroy();
                    imageRenderer.renderer.notify();
                    return;
                }
            }

            case 4: {
                // Cases 4 and 5 do the same thing for two different task types: run the next
                // renderer in the chain if one is set, and do nothing otherwise.
                VideoRenderer renderer = ((ActivityRequestTask) this.target).next;
                if (renderer != null) {
                    renderer.execute();
                }

                return;
            }

            case 5: {

                VideoRenderer renderer = ((RatingPromptTask) this.target).next;
                if (renderer != null) {
                    renderer.execute();
                }

                return;
            }

            case 6: {
                final UndoManager undoManager = (UndoManager) this.target;
                // Saves the project info only when the undo manager holds a project.
                if (undoManager.project != null) {
                    undoManager.project.saveProjectInfo();
                }
                return;
            }

            case 7: {
                final Project project = (Project) this.target;
                // The project's data folder is the project directory plus the project id; it is
                // deleted only when that path exists and is a directory, so a missing folder or a
                // plain file at that path is left alone.
                final String projectDataPath = MediaUtil.projectDir + File.separator + project.id;
                final File projectFile = new File(projectDataPath);
                if (projectFile.isDirectory() && projectFile.exists()) {
                    FileUtil.deleteDirectory(projectDataPath);
                }
                break;
            }

            case 8: {

                // The excluded key list is written as JSON to the deleted-online-resource path; a
                // null list writes nothing, and a serialization failure is printed and the file is
                // left unchanged.
                final List<String> oldOnlineResIds = ((ProjectDataManager) this.target).excludedKeys;
                if (oldOnlineResIds != null) {
                    try {
                        final String val = JsonUtil.writeValueAsString(oldOnlineResIds);
                        if (val != null) {
                            FileUtil.writeStringToFile(val,
                                    MediaUtil.deleteOnlineResIdPath);
                        }
                    } catch (JsonProcessingException e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            }

            case 9: {
                ImageEditCache cache = (ImageEditCache) this.target;

                // The preview is denoised from the main bitmap only when it is not cached yet, and
                // the listener is told the job finished in both cases.
                if (cache.previewBitmap == null) {
                    cache.previewBitmap = ImageEnhancer
                            .denoiseSmart(cache.mainBitmap, false);
                }

                if (cache.listener != null) {
                    cache.listener.onFinished();
                }

                return;
            }

            case 10: {

                // Teardown starts by quitting the view's render thread, then releases frame
                // buffers, the blur program, the pipeline, the surface texture, each blur pass and
                // the scratch buffers; every field is set to null once released, so running this
                // job again skips what is already gone.
                BlurManager blurManager = (BlurManager) this.target;
                if (blurManager.videoView != null) {
                    blurManager.videoView.quitRenderThread();
                }

                if (blurManager.frameBufferB != null) {
                    blurManager.frameBufferB.destroyFrameBuffer();
                    blurManager.frameBufferB = null;
                }

                if (blurManager.frameBufferC != null) {
                    blurManager.frameBufferC.destroyFrameBuffer();
                    blurManager.frameBufferC = null;
                }

                if (blurManager.frameBufferA != null) {
                    blurManager.frameBufferA.destroyFrameBuffer();
                    blurManager.frameBufferA = null;
                }

                if (blurManager.renderer != null) {
                    RadiusBlurFilter blurFilter = blurManager.renderer;
                    // -1 marks a program that was never created or is already deleted, so
                    // glDeleteProgram is called at most once per program.
                    if (blurFilter.program != -1) {
                        GLES20.glDeleteProgram(blurFilter.program);
                        blurFilter.program = -1;
                    }

                    blurManager.renderer = null;
                }

                if (blurManager.pipeline != null) {
                    blurManager.pipeline.release();
                    blurManager.pipeline = null;
                }

                if (blurManager.surfaceTexture != null) {
                    blurManager.surfaceTexture.release();
                    blurManager.surfaceTexture = null;
                }

                if (blurManager.smartBlurPass != null) {
                    blurManager.smartBlurPass.destroy();
                    blurManager.smartBlurPass = null;
                }

                if (blurManager.normalBlurPass != null) {
                    blurManager.normalBlurPass.destroy();
                    blurManager.normalBlurPass = null;
                }

                if (blurManager.motionBlurPass != null) {
                    blurManager.motionBlurPass.destroy();
                    blurManager.motionBlurPass = null;
                }

                if (blurManager.boxBlurPass != null) {
                    blurManager.boxBlurPass.destroy();
                    blurManager.boxBlurPass = null;
                }

                if (blurManager.radialBlurPass != null) {
                    blurManager.radialBlurPass.destroy();
                    blurManager.radialBlurPass = null;
                }

                if (blurManager.scratchBufferA != null) {
                    blurManager.scratchBufferA.destroyFrameBuffer();
                    blurManager.scratchBufferA = null;
                }

                if (blurManager.scratchBufferB != null) {
                    blurManager.scratchBufferB.destroyFrameBuffer();
                    blurManager.scratchBufferB = null;
                }

                if (blurManager.scratchBufferC != null) {
                    blurManager.scratchBufferC.destroyFrameBuffer();
                    blurManager.scratchBufferC = null;
                }

                return;
            }

            case 11: {
                ExportSession session = (ExportSession) this.target;
                Objects.requireNonNull(session);

                // A new looper thread is created and started for each export before the first
                // ExportJob (stage 0) is queued on it, wrapped in a TaskRunnable with code 2.
                session.encodeTask = new LooperThread("export decode ");
                session.encodeTask.start();
                ExportJob runnable = new ExportJob(session, 0);

                if (session.encodeTask != null) {
                    session.encodeTask.queueRunnable(new TaskRunnable(runnable, 2));
                }

                return;
            }

            case 12: {

                // Releases the renderer, output texture, encoder surface, GL core and each decoder
                // track in turn; unlike the blur teardown, only the texture and surface fields are
                // reset afterwards.
                MediaExporter exporter = (MediaExporter) this.target;
                if (exporter.renderer != null) {
                    exporter.renderer.release();
                }

                // -1 marks no texture; glDeleteTextures takes an array, so the single id is
                // wrapped in a one-element array.
                if (exporter.outputTexture != -1) {
                    GLES20.glDeleteTextures(1, new int[]{exporter.outputTexture}, 0);
                    exporter.outputTexture = -1;
                }

                if (exporter.encoderSurface != null) {
                    exporter.encoderSurface.release();
                    exporter.encoderSurface = null;
                }

                if (exporter.glCore != null) {
                    exporter.glCore.release();
                }

                if (exporter.effectList != null) {
                    for (DecoderTrack source : exporter.effectList) {
                        source.release();
                    }
                }

                return;
            }

            case 13: {
                // Decodes at most one output frame from the source. The latch is counted down at
                // the end even when there is no source, so a thread waiting on it is released in
                // every case.
                final VideoDecoder decoder = (VideoDecoder) this.target;
                if (decoder.source != null) {
                    Log.e("--------------", "decodeVideoNextBuffer: 1");

                    // without a codec the step counts as decoded
                    boolean frameDecoded = true;
                    if (decoder.source.codec != null) {
                        Log.e("--------------", "decodeVideoNextBuffer: 2");

                        // With a codec present, the result starts as false and becomes true only
                        // after an output buffer has been released.
                        frameDecoded = false;
                        boolean keepTrying = true;
                        int index = 0;

                        // At most 100 attempts, and only a try-again-later result counts as one;
                        // with 1000 µs timeouts on each dequeue, the waits add up to roughly 100
                        // to 200 ms before giving up.
                        while (keepTrying && index < 100) {
                            try {
                                // Once end of stream has been queued on the input side, input
                                // dequeuing is skipped and each attempt only drains output.
                                final int inputIndex = decoder.source.inputDone ? -1 : decoder.source.codec.dequeueInputBuffer(1000L);
                                Log.e("--------------", "decodeVideoNextBuffer: 11 + index: " + inputIndex);
                                if (inputIndex >= 0) {
                                    ByteBuffer inputBuffer = decoder.source.codec.getInputBuffers()[inputIndex];
                                    inputBuffer.clear();
                                    final int size = decoder.source.extractor.readSampleData(inputBuffer, 0);
                                    Log.e("============", "decodeVideoNextBuffer: sampleSize: " + size);
                                    // A negative sample size means the extractor has no samples
                                    // left, so an empty buffer flagged end of stream is queued and
                                    // input is marked done.
                                    if (size < 0) {
                                        decoder.source.codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                        decoder.source.inputDone = true;
                                    } else {
                                        long presentationTimeUs = decoder.source.extractor.getSampleTime();
                                        Log.e("============", "decodeVideoNextBuffer: presentTime: " + presentationTimeUs + " curTime: " + decoder.source.currentTimeUs);
                                        // The sample is queued with the extractor's own timestamp,
                                        // and advance() moves to the next sample only after that.
                                        decoder.source.codec.queueInputBuffer(inputIndex, 0, size, presentationTimeUs, 0);
                                        decoder.source.extractor.advance();
                                    }
                                }

                                boolean released = false;
                                while (true) {
                                    final int decodeState = decoder.source.codec.dequeueOutputBuffer(decoder.source.bufferInfo, 1000L);
                                    // Only try-again-later ends this inner loop without a frame.
                                    // The other two dequeue again straight away.
                                    if (decodeState == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                        ++index;
                                        break;
                                    } else {
                                        if (decodeState == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                            Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                                            continue;
                                        }
                                        if (decodeState == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                            Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                                            continue;
                                        }
                                        // Any other negative code also loops straight back to
                                        // dequeue without counting an attempt.
                                        if (decodeState < 0) {
                                            Log.e("============", "decodeVideoNextBuffer: decodeState < 0");
                                            continue;
                                        }

                                        boolean framePushed = false;
                                        // At end of stream the current time jumps to the full
                                        // duration rather than the buffer's timestamp, so the
                                        // range update below sees the end of the clip.
                                        if ((decoder.source.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                            decoder.source.currentTimeUs = decoder.source.durationUs;
                                            Log.e("============", "decodeVideoNextBuffer: outputEOS");
                                        } else {
                                            decoder.source.currentTimeUs = decoder.source.bufferInfo.presentationTimeUs;
                                        }

                                        decoder.source.updateTimeRange();

                                        if (decoder.source.sampleListener != null) {
                                            final ByteBuffer outputBuffer = decoder.source.codec.getOutputBuffers()[decodeState];
                                            // The listener's answer becomes the render flag for
                                            // releaseOutputBuffer: true sends the frame to the
                                            // codec's output surface, false drops it. Without a
                                            // listener the frame is released unrendered.
                                            framePushed = decoder.source.sampleListener.onSample(decoder.source, outputBuffer, decoder.source.bufferInfo);
                                            Log.e("============", "decodeVideoNextBuffer: onFrameDecoded " + framePushed);
                                        }

                                        decoder.source.codec.releaseOutputBuffer(decodeState, framePushed);
                                        released = true;
                                        break;
                                    }
                                }

                                // One released output buffer ends the whole attempt loop, so each
                                // run hands over at most one frame.
                                if (released) {
                                    frameDecoded = true;
                                    break;
                                }

                                Log.e("============", "decodeVideoNextBuffer: Try Again " + index);
                            } catch (Exception e) {
                                // Any exception stops further attempts; frameDecoded keeps its
                                // earlier value, which stays false unless a buffer was already
                                // released.
                                keepTrying = false;
                                e.printStackTrace();
                                Log.e("============", "decodeVideoNextBuffer: " + e);
                            }
                        }

                        if (!frameDecoded) {
                            Log.e("--------------", "decodeVideoNextBuffer: 6");
                        }
                    }

                    // Both flags are set before the latch is counted down, so a thread waiting on
                    // the latch reads them already updated.
                    decoder.frameReady = frameDecoded;
                    decoder.finished = true;
                }

                decoder.latch.countDown();
                return;
            }

            case 14: {
                final VideoPlayerController controller = (VideoPlayerController) this.target;
                Objects.requireNonNull(controller);

                // A fresh latch is created for each run, so other code has to read readyLatch
                // after this job has started to wait on this one.
                controller.readyLatch = new CountDownLatch(1);
                try {
                    System.currentTimeMillis();
                    // While seeking is set and an audio decoder exists, the decoder is drained
                    // over and over; an IllegalStateException from one drain is printed and the
                    // loop keeps going.
                    while (controller.seeking && controller.audioDecoder != null) {
                        try {
                            controller.audioDecoder.drainDecoder();
                        } catch (IllegalStateException e2) {
                            e2.printStackTrace();
                        }
                        System.currentTimeMillis();
                    }
                    // Stops the audio track only when its state is not 0 and its play state is not
                    // 1; a stop that throws IllegalStateException is printed and ignored.
                    if (controller.audioTrack != null && controller.audioTrack.getState() != 0 && controller.audioTrack.getPlayState() != 1) {
                        try {
                            controller.audioTrack.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e4) {
                    // the latch is released below either way
                }
                controller.readyLatch.countDown();
                return;
            }

            case 15: {
                ChangeFaceNoticeView noticeView = (ChangeFaceNoticeView) this.target;

                // Case 15 sets the dim flag and asks the view to redraw; case 18 below does the
                // same with its mask flag.
                noticeView.dimmed = true;
                noticeView.invalidate();

                return;
            }

            case 16: {

                ChooseFrameRateView frameRateView = (ChooseFrameRateView) this.target;
                float x = frameRateView.binding.chooseFrameRateSB.getX();
                // The track drawable is centred inside the seek bar, so its left edge is the bar's
                // x plus half the unused width: x 20, bar width 600 and track 560 give a left edge
                // of 40.
                float left = (float) (frameRateView.binding.chooseFrameRateSB.getWidth() - frameRateView.binding.chooseFrameRateSB.getProgressDrawable()
                        .getBounds().width()) * 0.5F + x;
                float trackWidth = (float) frameRateView.binding.chooseFrameRateSB.getProgressDrawable().getBounds().width();
                // Labels sit below the bar by the drawable height plus one label height plus 16
                // dp, all measured from the bar's top.
                float labelY = frameRateView.binding.chooseFrameRateSB.getY() + (float) frameRateView.binding.chooseFrameRateSB.getProgressDrawable()
                        .getBounds().height() + (float) frameRateView.frameRateLabels.get(0).getHeight() +
                        DensityUtil.dpToPx(16.0F);
                // Markers are centred vertically on the bar using the first marker's height for
                // every marker.
                float markerY = frameRateView.binding.chooseFrameRateSB.getY() + (float) frameRateView.binding.chooseFrameRateSB.getHeight() * 0.5F - (float) frameRateView.frameRateMarkers.get(0).getHeight() * 0.5F;

                // Each label and marker is centred on its share of the track: with left 40, track
                // 560 and position 0.5 the centre is 320, so a 60 px label gets x 290. The loop
                // runs over frameRates, so labels, markers and seekPositions need at least that
                // many entries.
                for (int i = 0; i < frameRateView.frameRates.size(); ++i) {
                    frameRateView.frameRateLabels.get(i)
                            .setX(left + trackWidth * frameRateView.seekPositions[i] - (float) frameRateView.frameRateLabels.get(i).getWidth() * 0.5F);
                    frameRateView.frameRateLabels.get(i).setY(labelY);
                    frameRateView.frameRateMarkers.get(i)
                            .setX(left + trackWidth * frameRateView.seekPositions[i] - (float) frameRateView.frameRateMarkers.get(i).getWidth() * 0.5F);
                    frameRateView.frameRateMarkers.get(i).setY(markerY);
                }

                frameRateView.updateIndicatorPosition();
                return;
            }

            case 17: {

                CleanserTouchView touchView = (CleanserTouchView) this.target;
                Objects.requireNonNull(touchView);
                // Loads the cleanser cursor icon scaled to 50 by 50 for the touch view.
                touchView.cursorBitmap = BitmapUtil
                        .decodeResourceScaled(R.drawable.retouch_edit_icon_cleanser_icon, 50, 50);
                return;
            }

            case 18: {

                CreditsNoticeView noticeView = (CreditsNoticeView) this.target;
                noticeView.maskVisible = true;
                noticeView.invalidate();

                return;
            }

            case 19: {
                ((GradientAnimView) this.target).computeRects();
                break;
            }

            case 20: {
                ((SelectBasicModeView) target).invalidate();
                break;
            }

            case 21: {
                EnhanceVideoView videoView = (EnhanceVideoView) target;
                // The surface is resized before the holder callback is added, so the callback sees
                // the adjusted size when the surface is created.
                videoView.adjustSurfaceSize();
                videoView.mSurface.getHolder().addCallback(new EnhanceVideoSurfaceCallback(videoView));
                break;
            }

            case 22: {

                SimpleVideoView videoView = (SimpleVideoView) target;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.mSurface.getLayoutParams();
                // Fits the video into the measured view by comparing height/width ratios. For a
                // 1080 by 1920 view (1.78) and a 1920 by 1080 video (0.56), the else branch sets
                // height to 1080 / 1920 × 1080 = 607 and centres it vertically in the space above
                // rlBottom.
                float viewRatio = (float) videoView.getMeasuredHeight() * 1.0F / (float) videoView.getMeasuredWidth();
                int videoHeight = videoView.mediaInfo.getDisplayHeight();
                int videoWidth = videoView.mediaInfo.getDisplayWidth();
                if ((float) videoHeight * 1.0F / (float) videoWidth > viewRatio) {
                    // A taller video keeps the full view height, scales its width to match and
                    // centres it with an equal left margin.
                    layoutParams.width = (int) ((float) videoView.getMeasuredHeight() * 1.0F / (float) videoHeight * (float) videoWidth);
                    layoutParams.leftMargin = (videoView.getMeasuredWidth() - layoutParams.width) / 2;
                } else {
                    layoutParams.height = (int) ((float) videoView.getMeasuredWidth() * 1.0F / (float) videoWidth * (float) videoHeight);
                    layoutParams.topMargin = (videoView.getMeasuredHeight() - layoutParams.height - videoView.rlBottom.getMeasuredHeight()) / 2;
                }

                videoView.mSurface.setLayoutParams(layoutParams);
                videoView.mSurface.getHolder().addCallback(new SimpleVideoSurfaceCallback(videoView));
                break;
            }

            case 23: {
                TemplateVideoView videoView = (TemplateVideoView) target;
                // Progress is refreshed only when the inner video view exists; the seek bar and
                // the time label both use the same current position.
                if (videoView.videoView != null) {
                    Log.d("TemplateVideoView", "updateProgress:--------->" + videoView.videoView.getCurrentPosition() + "duration--------->" + videoView.seekBar.getMax());
                    videoView.seekBar.setProgress(videoView.videoView.getCurrentPosition());
                    videoView.tvTimePlay.setText(videoView.formatTime(videoView.videoView.getCurrentPosition()));
                }
                break;
            }

            case 24: {
                ((ContrastTextView) target).applyClipBounds();
                break;
            }

            case 25: {
                ContrastView contrastView = (ContrastView) target;
                // The animation starts only when both image resource ids are set; 0 means an id is
                // missing.
                if (contrastView.beforeResId != 0 && contrastView.afterResId != 0) {
                    contrastView.postAnimation(contrastView.beforeResId, contrastView.afterResId);
                }
                break;
            }

            case 26: {
                GlSFContrastView contrastView = (GlSFContrastView) target;
                // The texture view is initialised only once its GL core exists.
                if (contrastView.textureView.glCore != null) {
                    contrastView.textureView.onInit();
                }
                break;
            }

            case 27: {
                HomeContrastViewC contrastView = (HomeContrastViewC) target;
                Activity activity = null;
                if (contrastView.getContext() instanceof Activity) {
                    activity = (Activity) contrastView.getContext();
                }

                // Skipped when the context is not an activity, or when the activity is finishing
                // or destroyed. Size is half the screen width less 70 dp: a 1080 px screen at 3 px
                // per dp gives (1080 − 210) / 2 = 435, so the circle is (435 − 60) / 2 = 187 after
                // integer division.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    int size = (AppUtils.getScreenWidth() - AppUtils.dpToPx(70.0F)) / 2;
                    if (contrastView.rlCircle != null) {
                        ViewGroup.LayoutParams circleParams = contrastView.rlCircle.getLayoutParams();
                        circleParams.width = (size - AppUtils.dpToPx(20.0F)) / 2;
                        circleParams.height = (size - AppUtils.dpToPx(20.0F)) / 2;
                        contrastView.rlCircle.setLayoutParams(circleParams);
                        contrastView.rlCircle.requestLayout();
                    }

                    if (contrastView.ivRight != null) {
                        ViewGroup.LayoutParams rightParams = contrastView.ivRight.getLayoutParams();
                        rightParams.width = size;
                        rightParams.height = size;
                        contrastView.ivRight.setLayoutParams(rightParams);
                        contrastView.ivRight.requestLayout();
                        // The right image is applied again after the resize, and only when a
                        // resource id is set.
                        if (contrastView.rightResId != 0) {
                            contrastView.setIvRight(contrastView.rightResId);
                        }
                    }

                    contrastView.invalidate();
                }
                break;
            }

            case 28: {
                OneMoreContrastView contrastView = (OneMoreContrastView) target;
                Objects.requireNonNull(contrastView);
                // Width is the screen width less 80 dp, and height keeps a 334:250 shape: with
                // 1080 px and 3 px per dp, width 840 gives a height of 628 after truncation.
                int width = AppUtils.getScreenWidth() - AppUtils.dpToPx(80.0F);
                ViewGroup.LayoutParams layoutParams = contrastView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) ((float) width * 250.0F / 334.0F);
                contrastView.setLayoutParams(layoutParams);
                contrastView.requestLayout();
                // The animation plays only when both ids are non-zero.
                if (contrastView.leftResId != 0 && contrastView.rightResId != 0) {
                    contrastView.playAnimation(contrastView.leftResId, contrastView.rightResId);
                }
                break;
            }

            default: {
                // Reached for code 29; it casts the target to PreProcessContrastView, so any other
                // code that reached this branch would fail the cast.
                PreProcessContrastView contrastView = (PreProcessContrastView) target;
                Activity activity = null;
                if (contrastView.getContext() instanceof Activity) {
                    activity = (Activity) contrastView.getContext();
                }

                // Applies only while the owning activity is alive; the split point is taken from
                // the sub-line's left edge, and the right image is clipped to a rect from the
                // origin to the view's width and bottom.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    contrastView.midX = contrastView.rlSubLine.getLeft();
                    contrastView.rightRect = new Rect(0, 0, contrastView.getWidth(), contrastView.getBottom());
                    Log.e("ContrastView", "initView: " + contrastView.rightRect);
                    contrastView.ivRight.setClipBounds(contrastView.rightRect);
                    contrastView.invalidate();
                }
            }
        }
    }
}
