/*
 * Holds the state of one video export: output path, size, timing, audio format, segments, encoders
 * and the worker threads that ActionRunnable case 0 starts. finish() ends the session under lock
 * and runs its body once. It stops the encoders, queues teardown on cancelThread and quits the
 * export thread. Then it either deletes the output or moves a produced file to the album
 * activity's video path. The fields are public and written by other classes, and only finish()
 * synchronizes on lock.
 */
package app.export;

import app.album.listener.AlbumDetailTask;
import app.dispatch3.LooperThread;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;
import media.encoder.MuxerWrapper;
import app.gl.EglCore;
import render.VideoExporter;

import java.io.File;
import java.util.List;

public class ExportSession {

    public interface ExportCallback {
    }

    public LooperThread exportThread, cancelThread;

    /**
     * Guards finish(); ActionRunnable case 0 reads exportThread without it, so that field can turn
     * null between its reads.
     */
    public final Object lock = new Object();

    public EglCore muxer;
    public ExportCallback callback;

    /**
     * Set once by finish(), so a second call returns at once and the cleanup cannot run twice.
     */
    public boolean finished;
    public boolean canceled = false;

    public String outputPath;
    public long duration;
    public int frameCount;
    public int width, height;
    public int frameRate;
    public int sampleRate;
    public List<BaseSegment> segments;
    public MuxerWrapper decoder;
    public AudioMixer audioMixer;
    public VideoExporter exporter;
    public int channelCount;

    public ExportSession(ExportCallback callback) {
        this.callback = callback;
    }


    /**
     * result 1 with data as the produced file's path moves that file into place, 0 and 2 delete
     * outputPath, and any other value does neither.
     */
    public final void finish(int result, Object data) {
        synchronized (lock) {
            if (finished) {
                return;
            }
            finished = true;

            if (decoder != null) {
                decoder.stopEncoders(true);
                decoder = null;
            }

            // Teardown runs on cancelThread as an ExportTask built with 1; when no cancel thread
            // exists the task is built but never queued.
            ExportTask destroyTask = new ExportTask(this, 1);
            if (cancelThread != null) {
                cancelThread.queueRunnable(new TaskRunnable(destroyTask, 0));
            }

            if (exportThread != null) {
                // The export thread's handler is quit and the reference cleared, so later null
                // checks on exportThread see no thread.
                exportThread.quitHandler();
                exportThread = null;
            }

            // cleanup export file
            if (result == 2 || result == 0) {
                FileUtils.deleteFile(outputPath);
            }
            if (callback != null) {
                // The callback must be an AlbumDetailActivity, or this cast throws while lock is
                // still held.
                AlbumDetailActivity activity = (AlbumDetailActivity) callback;
                if (result == 1) {
                    String path = (String) data;
                    new File(path).renameTo(new File(activity.videoPath));
                    // The album task built with 6 is handed to HandlerUtil with a delay of 0
                    // instead of being run directly inside this locked block.
                    HandlerUtil.postDelayed(new AlbumDetailTask(activity, 6), 0L);
                }
            }
        }
    }
}
