/*
 * Runs one of two jobs on a VideoExportManager, chosen by type. Type 0 resets the manager's
 * transform and face fields, deletes earlier output, recycles cached template bitmaps other than
 * the manager's first and second bitmaps, and clears the caches. Any other type cancels the
 * running export and picks a new timestamped mp4 path whose ".temp" sibling receives the encoded
 * data. A template without videos is handed to an ExportSession on a new encode looper thread, and
 * this run returns at once. Otherwise a MediaExporter is driven on the calling thread: it builds
 * the muxer and encoders, prepares decoders on the exporter's handler thread, steps through time
 * writing audio and decoding frames, then reports through notifyResult.
 */
package app.billing;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.prilaren.utils.FileUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.export.EncodeTask;
import app.export.TaskRunnable;
import media.encoder.AudioEncoder;
import media.encoder.DecoderTrack;
import media.encoder.MuxerWrapper;
import media.encoder.VideoEncoder;
import video.export.ExportSession;
import video.export.LockedDrawTask;
import video.export.MediaExporter;
import app.dispatch3.LooperThread;
import app.task3.TaskDispatcher;

public final class ExportTask implements Runnable {
    /**
     * 0 selects the reset branch; every other value selects export.
     */
    public final int type;
    /**
     * Both branches change fields on this shared manager rather than on local copies.
     */
    public final VideoExportManager session;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // 初始化属性值
                VideoExportManager vm = session;
                // Resets to scale 2.0 with zero offsets, zero angle, zero face position and no
                // detected face.
                vm.scale = 2.0f;
                vm.offsetX = 0.0f;
                vm.offsetY = 0.0f;
                vm.angle = 0.0f;
                vm.faceX = 0.0f;
                vm.faceY = 0.0f;
                vm.faceDetected = false;

                // Removes the previous output file and the whole DCIM external files directory,
                // which is where the export branch places its files.
                FileUtil.delete(vm.outputPath);
                FileUtil.delete(BaseApplication.appContext.getExternalFilesDir("DCIM") + "");

                // 缓存删除
                if (vm.templateCache != null) {
                    for (int i = 0; i < vm.templateCache.size(); i++) {
                        VideoTemplate template = vm.templateCache.get(i);
                        if (template != null) {
                            for (int j = 0; j < template.shaders.size(); j++) {
                                Shader shader = template.shaders.get(j);
                                for (int k = 0; k < shader.textures.size(); k++) {
                                    Texture texture = shader.textures.get(k);
                                    // Sticker bitmaps are always recycled. Other bitmaps are
                                    // recycled only if still valid and not the manager's
                                    // firstBitmap or secondBitmap, which stay in use after the
                                    // reset.
                                    if ("sticker".equals(texture.type)) {
                                        BitmapUtil.recycleBitmap(texture.bitmap);
                                    } else {
                                        if (BitmapUtil.isBitmapValid(texture.bitmap)) {
                                            if (texture.bitmap != vm.firstBitmap && texture.bitmap != vm.secondBitmap) {
                                                BitmapUtil.recycleBitmap(texture.bitmap);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The cache is cleared after recycling, so no cached template keeps pointing
                    // at recycled bitmaps.
                    vm.templateCache.clear();
                }

                if (vm.exportedUris != null)
                    vm.exportedUris.clear();
            }
            break;

            default: {
                VideoExportManager vm = session;
                // The previous export is cancelled before any of its shared fields are overwritten
                // below.
                vm.cancelExport();
                // 输出路径
                vm.outputPath = BaseApplication.appContext.getExternalFilesDir("DCIM") + File.separator + System.currentTimeMillis() + ".mp4";
                File outputFile = new File(vm.outputPath);
                if (outputFile.exists())
                    outputFile.delete();
                // The encoders receive this .temp path; exporter.outputPath is set to it as well,
                // and that is the path passed to notifyResult.
                File tmpFile = new File(outputFile + ".temp");
                if (tmpFile.exists())
                    tmpFile.delete();

                // The 720 by 1280 size supplies both the primary and the fallback dimensions
                // below.
                Rect viewRect = new Rect(0, 0, 720, 1280);

                //准备导出纹理
                vm.prepareTextures();

                VideoTemplate template = vm.template;

                // A null or empty video list takes the ExportSession branch; any video at all
                // takes the MediaExporter branch.
                if (template.videos == null || template.videos.size() <= 0) {
                    ExportSession exportSession = new ExportSession(template, null, vm);
                    vm.videoEncoder = exportSession;
                    String path = tmpFile.getPath();
                    int width = viewRect.width();
                    int height = viewRect.height();
                    int fallbackWidth = viewRect.width();
                    int fallbackHeight = viewRect.height();
                    exportSession.outputPath = path;
                    // These four fields receive 720, 1280, 720 and 1280, in that order.
                    exportSession.bitRate = width;
                    exportSession.frameRate = height;
                    exportSession.colorFormat = fallbackWidth;
                    exportSession.trackIndex = fallbackHeight;
                    exportSession.cancelled = false;
                    exportSession.finished = false;
                    TaskDispatcher callback = new TaskDispatcher(exportSession);
                    (exportSession.finishTask = new LooperThread("export encode")).start();
                    EncodeTask encodeTask = new EncodeTask(exportSession, callback);
                    LooperThread encodeThread = exportSession.finishTask;
                    if (encodeThread != null) {
                        // If the thread reference were null nothing would be queued, and no result
                        // would be reported from here.
                        encodeThread.queueRunnable(new TaskRunnable(encodeTask, 3));
                    }
                } else {
                    MediaExporter exporter = new MediaExporter(template, null, vm);
                    vm.audioEncoder = exporter;
                    String path = tmpFile.getPath();
                    int width = viewRect.width();
                    int height = viewRect.height();
                    int fallbackWidth = viewRect.width();
                    int fallbackHeight = viewRect.height();
                    exporter.outputPath = path;
                    exporter.width = width;
                    exporter.height = height;
                    exporter.fallbackWidth = fallbackWidth;
                    exporter.fallbackHeight = fallbackHeight;
                    exporter.cancelled = false;
                    exporter.released = false;

                    boolean prepared = false;
                    // Each "break prepare" exits with prepared still false. The muxer is released
                    // when both encoder sizes fail or the decoder check fails at the end.
                    prepare: {
                        MuxerWrapper muxer;
                        try {
                            muxer = new MuxerWrapper(path);
                            exporter.muxer = muxer;
                        } catch (Exception e) {
                            break prepare;
                        }
                        try {
                            // The primary width and height are tried first; if this constructor
                            // throws, the fallback fields are tried once.
                            muxer.videoEncoder = new VideoEncoder(muxer, exporter.width, exporter.height, 30);
                        } catch (Exception e) {
                            // 以备用尺寸重试
                            try {
                                MuxerWrapper retryMuxer = exporter.muxer;
                                retryMuxer.videoEncoder = new VideoEncoder(retryMuxer, exporter.fallbackWidth, exporter.fallbackHeight, 30);
                            } catch (Exception e2) {
                                e.printStackTrace();
                                exporter.muxer.stopEncoders(false);
                                exporter.muxer = null;
                                exporter.notifyResult(0, null);
                                break prepare;
                            }
                        }
                        VideoEncoder videoEncoder = exporter.muxer.videoEncoder;
                        // The view size is copied from whichever encoder was actually built.
                        exporter.viewWidth = videoEncoder.width;
                        exporter.viewHeight = videoEncoder.height;
                        AudioMixer audioMixer = exporter.audioMixer;
                        // An audio encoder is built only when the mixer has sounds. If it fails,
                        // the field stays null and the export continues with video only, since the
                        // audio writes below check for null.
                        if (audioMixer != null && audioMixer.getSoundCount() > 0) {
                            try {
                                exporter.audioMixer.seekTo(0L);
                                exporter.muxer.audioEncoder = new AudioEncoder(exporter.muxer);
                            } catch (Exception e) {
                                exporter.muxer.audioEncoder = null;
                                e.printStackTrace();
                            }
                        }
                        // Blocks this thread until the prepare task, posted to the exporter's
                        // handler thread, counts the latch down.
                        CountDownLatch latch = new CountDownLatch(1);
                        app.looper.LooperThread dispatcher = exporter.mainHandlerHolder;
                        app.album.listener.TaskRunnable prepareTask = new app.album.listener.TaskRunnable(exporter, latch);
                        Handler handler = dispatcher.handler;
                        if (handler != null) {
                            handler.post(prepareTask);
                        }
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Preparation succeeds only with a renderer and at least one decoder track
                        // for each template video.
                        if (exporter.renderer != null && exporter.effectList.size() >= exporter.template.videos.size()) {
                            prepared = true;
                            break prepare;
                        }
                        // On failure the decoders are released before the encoders stop and result
                        // 0 is reported.
                        for (DecoderTrack decoder : exporter.effectList) {
                            decoder.release();
                        }
                        Log.e("MediaHasVideoExporter", "prepare: error");
                        exporter.muxer.stopEncoders(false);
                        exporter.muxer = null;
                        exporter.notifyResult(0, null);
                    }

                    if (prepared) {
                        exporter.muxer.stopAndDrain(false);
                        AudioMixer mixer = exporter.audioMixer;
                        if (mixer != null) {
                            mixer.seekTo(0L);
                        }
                        // Counts audio samples as frame bytes divided by 4, and each frame's pts
                        // is derived as samples times 1,000,000 divided by 44100. Example: after
                        // 44100 samples the pts is 1,000,000 microseconds.
                        int audioSamples = 0;
                        // Each pass advances curTime by startTimeUs, and the loop ends on
                        // cancellation, on a decode error, or once curTime passes durationUs.
                        while (!exporter.cancelled && exporter.curTime <= exporter.durationUs) {
                            Log.e("MediaHasVideoExporter", "decoderVideo: curTime:" + exporter.curTime + "   duration:" + exporter.durationUs);
                            // 写入当前时间之前的音频
                            AudioMixer audio = exporter.audioMixer;
                            if (audio != null && audio.getSoundCount() > 0) {
                                // Audio catches up to the current video time: frames are written
                                // until their pts passes curTime, and a null or empty frame ends
                                // the catch-up early.
                                for (long pts = audioSamples * 1000000L / 44100L; !exporter.cancelled && pts <= exporter.curTime; pts = audioSamples * 1000000L / 44100L) {
                                    byte[] frame = exporter.audioMixer.readFrame(pts);
                                    if (frame != null && frame.length > 0) {
                                        audioSamples += frame.length / 4;
                                        try {
                                            if (exporter.muxer.audioEncoder != null) {
                                                // An IllegalStateException from the audio encoder is
                                                // swallowed, so an audio failure does not stop the
                                                // video loop.
                                                exporter.muxer.audioEncoder.encode(frame, frame.length, pts);
                                            }
                                        } catch (IllegalStateException ignored) {
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // Starts each pass at trackCount and is decremented once per track
                            // handled, whether that track is decoded or skipped.
                            exporter.remainingDecoders = exporter.trackCount;
                            Log.e("===============", " \u904d\u5386\u89e3\u7801\u5668  ");
                            boolean decoded = false;
                            for (int i = 0; i < exporter.effectList.size(); i++) {
                                DecoderTrack decoder = exporter.effectList.get(i);
                                Long videoDuration = exporter.frameTimes.get(i);
                                // The track's start in seconds is converted to microseconds; a
                                // start of 1.5 becomes 1,500,000.
                                long startTime = (long) (exporter.animationConfigs.get(i).start * 1E06F);
                                // A track is only considered while its decoder time has not passed
                                // the track's frameTimes value and it has not reached end of
                                // stream.
                                if (decoder.currentTimeUs <= videoDuration && !decoder.endOfStream) {
                                    long curTime = exporter.curTime;
                                    // A track takes part once curTime reaches its start, and on
                                    // the very first pass when curTime is 0.
                                    if (curTime >= startTime || curTime == 0L) {
                                        long decoderTime = decoder.currentTimeUs;
                                        long offset = curTime - startTime;
                                        // && binds tighter than ||, so decoding is skipped when
                                        // the decoder is already past the track-local offset
                                        // (offset at least 1000 and not the first pass), or when
                                        // curTime is past the track's end. Example: start 0,
                                        // curTime 66,000, decoder at 70,000 means it is ahead, so
                                        // it is skipped.
                                        if (decoderTime > offset && offset >= 1000L && curTime != 0L || curTime >= videoDuration + startTime) {
                                            exporter.remainingDecoders--;
                                        } else {
                                            try {
                                                Log.e("----------", "\u89e3\u7801\uff1a\u8bf7\u6c42\u9501");
                                                // The semaphore is held only around decodeNextPacket
                                                // and is released on both the success and the error
                                                // path.
                                                exporter.drawSemaphore.acquire();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            Log.e("----------", "\u89e3\u7801\uff1a\u83b7\u5f97\u9501");
                                            try {
                                                Log.e("MediaHasVideoExporter", "startExport: decoder.decodeNextPacket()");
                                                decoded = true;
                                                exporter.remainingDecoders--;
                                                Log.e("===============", " \u904d\u5386\u89e3\u7801\u5668 " + i);
                                                decoder.decodeNextPacket();
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                                // A decode failure sets decodeError and leaves the
                                                // track loop; the outer loop then stops after the
                                                // draw wait.
                                                exporter.decodeError = true;
                                                exporter.drawSemaphore.release();
                                                break;
                                            }
                                            Log.e("+++++++++", "\u89e3\u7801ID\uff1a" + exporter.animationConfigs.get(i).videoTextureId + "curTime:" + exporter.curTime);
                                            Log.e("----------", "\u89e3\u7801\uff1a\u91ca\u653e\u9501");
                                            exporter.drawSemaphore.release();
                                            // A fresh latch is published on the exporter before
                                            // waiting, and the wait is capped at 100 ms so a
                                            // missing countdown only delays the loop.
                                            CountDownLatch frameLatch = exporter.frameLatch = new CountDownLatch(1);
                                            try {
                                                frameLatch.await(100L, TimeUnit.MILLISECONDS);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            decoded = true;
                                        }
                                    } else {
                                        exporter.remainingDecoders--;
                                    }
                                } else {
                                    exporter.remainingDecoders--;
                                }
                            }
                            if (exporter.curTime > exporter.animationConfigs.get(0).start * 1E06F) {
                                Log.e("MediaHasVideoExporter", "onDraw: stop");
                            }
                            if (decoded) {
                                Log.e("===============", " \u6709\u89e3\u7801\u5668\u89e3\u7801  ");
                            } else {
                                Log.e("===============", " \u65e0\u89e3\u7801\u5668\u89e3\u7801  ");
                            }
                            // 没有解码器解码时直接绘制
                            if (!decoded) {
                                // A draw latch is created and a LockedDrawTask posted only in
                                // passes where no track decoded.
                                exporter.drawLatch = new CountDownLatch(1);
                                app.looper.LooperThread drawDispatcher = exporter.mainHandlerHolder;
                                LockedDrawTask drawTask = new LockedDrawTask(exporter);
                                Handler drawHandler = drawDispatcher.handler;
                                if (drawHandler != null) {
                                    drawHandler.post(drawTask);
                                }
                            }
                            // Waits whenever drawLatch is non-null, which includes a latch created
                            // in an earlier pass.
                            CountDownLatch drawLatch = exporter.drawLatch;
                            if (drawLatch != null) {
                                try {
                                    drawLatch.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (exporter.decodeError) {
                                break;
                            }
                            Log.e("===============", " next time  ");
                            // The time step is the startTimeUs field, added once per pass.
                            exporter.curTime += exporter.startTimeUs;
                            Log.e("MediaHasVideoExporter", "decoderVideo: curTime " + exporter.curTime);
                        }
                        try {
                            // Pauses 500 ms after the loop before the result is reported.
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Result codes are 2 for cancelled and 1 otherwise. 0 is reported when
                        // preparation, decoding or drawing fails.
                        if (exporter.cancelled) {
                            exporter.notifyResult(2, exporter.outputPath);
                            return;
                        }
                        if (exporter.decodeError) {
                            exporter.notifyResult(0, null);
                            return;
                        }
                        exporter.notifyResult(1, exporter.outputPath);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stores the manager and the branch selector that run uses.
     */
    public ExportTask(VideoExportManager vm, int i) {
        type = i;
        session = vm;
    }
}
