/*
 * Holds the shared state of one export: encoder, GL objects, output settings, two looper threads
 * and the current render time that the ExportJob render loop reads and advances. finish() ends an
 * export under a lock and only once: it stops the encoders, queues a cleanup ExportJob on
 * finishTask, quits encodeTask, deletes the output for failure or cancel codes and reports the
 * code to the listener.
 */
package video.export;

import app.dispatch3.LooperThread;
import app.export.TaskRunnable;
import app.exporter.ExportResultHandler;

import com.velnoza.enhancefox.bean.video.VideoTemplate;
import app.gl.EglCore;
import com.velnoza.enhancefox.gl.EglWindowSurface;
import com.prilaren.utils.FileUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;

import exportTexture.FilterChain;

import media.encoder.MuxerWrapper;

public class ExportSession
{
    public MuxerWrapper writer;

    public long durationUs;

    public FilterChain textureRenderer;

    /**
     * Render position in microseconds, advanced by ExportJob from 0 up to durationUs.
     */
    public long currentTime;
    public final Object lock;
    public VideoTemplate template;
    public EglCore glCore;
    public EglWindowSurface glSurface;
    /**
     * GL texture name; the cleanup job skips -1 and resets it to -1 after deleting.
     */
    public int textureId;
    public ExportSessionListener listener;

    public int outWidth, outHeight;
    public int bitRate;
    public int colorFormat;
    public int frameRate;
    public int trackIndex;
    public String outputPath; /* output video path */
    /**
     * Volatile, so each pass of the render loop rereads a cancel written by another thread.
     */
    public volatile boolean cancelled; /*if is cancelled*/
    public LooperThread finishTask;
    public LooperThread encodeTask;
    public boolean finished;  /*if finished*/


    public ExportSession(VideoTemplate template, AudioMixer audiomixer, ExportSessionListener listener)
    {

        lock = new Object();        
        cancelled = false;
        this.template = template;
        //second to us
        durationUs = (long)(template.duration * 1000000F);
        this.listener = listener;
    }

    /**
     * cancelCode 0 and 2 delete the output file, any other value keeps it; the finished flag under
     * lock makes repeat calls return at once, so only the first code reaches the listener, which
     * must be an ExportResultHandler or the cast throws.
     */
    public final void finish(int cancelCode, Object result)
    {
        synchronized(lock)
        {
            if(finished) return;
            finished = true;

	    //stop and destroy muxer
            if(writer != null)
            {
                writer.stopEncoders(true);
                writer = null;
            }

	    //release resources on the finish task
            ExportJob releaseJob = new ExportJob(this, 1);
            // Cleanup is queued rather than run here so GL objects are released on the finishTask
            // looper; with finishTask null no cleanup job runs.
            if(finishTask != null)
                finishTask.queueRunnable(new TaskRunnable(releaseJob, 3));

	    //destroy encode task
            if(encodeTask != null)
            {
                encodeTask.quitHandler();
                encodeTask = null;
            }

	    //delete output file
            if(cancelCode == 2 || cancelCode == 0)
                FileUtil.deleteFile(outputPath);

	    //trigger result listener
            if(listener != null)
                ((ExportResultHandler) listener).onExportFinished(cancelCode, result);
        }
    }


    public static interface ExportSessionListener
    {
    }

}
