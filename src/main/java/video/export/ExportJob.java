/*
 * Task whose mode picks one of two jobs: mode 0 drives frame-by-frame export of an ExportSession,
 * any other mode tears down its GL and looper resources. The render loop queues one EncodeTask per
 * frame on the session's finishTask looper and blocks on a latch until that frame is done,
 * stepping time by 1/30 s. It then ends the session through finish(), which queues a mode 1 job on
 * the same looper for cleanup.
 */
package video.export;

import android.opengl.GLES20;

import app.export.EncodeTask;
import app.export.TaskRunnable;
import app.util2.GlTaskRunner;
import app.util2.Task;

import java.util.concurrent.CountDownLatch;

final public class ExportJob implements Task
{

    @Override
    public void run()
    {
        // run() hands this task to GlTaskRunner; execute() holds the actual work.
        GlTaskRunner.run(this);
    }

    public final int mode;
    public final ExportSession session;

    public ExportJob(ExportSession exportSession, int i)
    {
        this.mode = i;
        this.session = exportSession;
    }

    @Override
    public final void execute()
    {
        switch(mode)
        {
        case 0:
            ExportSession eliminator = this.session;
            //render each frame
            while(!eliminator.cancelled && eliminator.currentTime <= eliminator.durationUs)
            {
                // A fresh one-count latch per frame keeps frames sequential: the next frame is
                // queued only after this one's latch reaches zero.
                final CountDownLatch latch = new CountDownLatch(1);
                EncodeTask  encodeTask = new EncodeTask(eliminator, latch);
                if(eliminator.finishTask != null)
                    eliminator.finishTask.queueRunnable(new TaskRunnable(encodeTask, 3));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Step is 1e6/30 microseconds, truncated to long after adding: 0, 33333, 66666 and
                // so on, so a 1 s template (durationUs 1,000,000) renders 31 frames, the last at
                // 999,990, because the loop test is <=.
                long eliminator1 = eliminator.currentTime;
                eliminator.currentTime = (long)(eliminator1 + 1000000F / 30F);
            }

            try
            {
                // Waits half a second after the last frame before finish() stops the encoders.
                Thread.sleep(500L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
	    
            // Code 2 makes finish() delete the output file; code 1 keeps it, and either code is
            // passed on to the listener.
            if(eliminator.cancelled)
                eliminator.finish(2, eliminator.outputPath);
            else
                eliminator.finish(1, eliminator.outputPath);
            return;

        default:
            // Runs on the finishTask looper after finish() queued it; texture id -1 means none,
            // and it is reset to -1 so a second pass skips the delete.
            ExportSession eliminator2 = this.session;
            //release renderer
            if(eliminator2.textureRenderer != null)
            {
                eliminator2.textureRenderer.release();
            }
            //delete texture
            if(eliminator2.textureId != -1)
            {
                int ti[] = new int[1];
                ti[0] = eliminator2.textureId;
                GLES20.glDeleteTextures(1, ti, 0);
                eliminator2.textureId = -1;
            }
            //delete window surface
            if(eliminator2.glSurface != null)
            {
                eliminator2.glSurface.release();
                eliminator2.glSurface = null;
            }
            //delete gl core
            if(eliminator2.glCore != null)
            {
                eliminator2.glCore.release();
            }
            //quit finish task looper thread handler
            eliminator2.finishTask.quitHandler();
            eliminator2.finishTask = null;
            break;
        }
    }
}
