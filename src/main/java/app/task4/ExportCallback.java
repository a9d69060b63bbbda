/*
 * Serves as either an exporter's finish callback or an album delete-prompt listener, depending on
 * which constructor built it. The four Object fields hold that constructor's arguments and each
 * callback casts them back, so only the callback matching the constructor may be called; the other
 * throws ClassCastException. onFinished tears down the muxer and audio mixer, queues cleanup on
 * the render and export threads, then forwards the result. onConfirm swaps the prompt for a
 * progress dialog and submits the move work to a thread pool.
 */
package app.task4;

import android.util.Pair;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.dialog4.BaseDialog;
import app.dialog4.DeletePromptDialog;
import app.dialog4.ProgressDialog;
import app.dispatch2.DispatchTask;
import app.export.ActionRunnable;

import media.muxer.BaseMuxer;

import java.util.List;

public final class ExportCallback implements FaceAnimExporter.Completion, BaseDialog.DialogListener {
    /**
     * Meaning depends on the constructor: exporter, optical-flow object, output pair and
     * downstream completion, or activity, prompt dialog, items and target project.
     */
    public final Object host, source, payload, extra;

    public ExportCallback(FaceAnimExporter faceAnimExporter,
                          OpticalFlowObj opticalFlowObj,
                          Pair pair,
                          FaceAnimExporter.Completion completion) {
        this.host = faceAnimExporter;
        this.source = opticalFlowObj;
        this.payload = pair;
        this.extra = completion;
    }

    public ExportCallback(AlbumDetailActivity albumDetailActivity,
                          DeletePromptDialog dialog,
                          List items,
                          Project project) {
        this.host = albumDetailActivity;
        this.source = dialog;
        this.payload = items;
        this.extra = project;
    }

    @Override
    public void onFinished(boolean aborted, long progress) {
        final FaceAnimExporter faceAnimExporter = (FaceAnimExporter) host;
        final OpticalFlowObj ofo = (OpticalFlowObj) source;
        final Pair vid_outputName = (Pair) payload;
        final FaceAnimExporter.Completion completion = (FaceAnimExporter.Completion) extra;

        // The muxer is read before the field is cleared so it can still be stopped and its
        // encoders inspected. Stopping and nulling under surfaceLock means drawFrame, which checks
        // callback under the same lock, never wakes the encoder of a stopped muxer.
        final BaseMuxer muxer = faceAnimExporter.callback;
        synchronized (faceAnimExporter.surfaceLock) {
            muxer.stop(true);
            faceAnimExporter.callback = null;
        }
        // An encoder whose final drain failed left the file cut short, so the export has failed.
        final boolean success = aborted && muxer.videoEncoder.errorCount == 0
                && (muxer.audioEncoder == null || muxer.audioEncoder.errorCount == 0);
        // The unlocked test skips locking when no audio was added. The field is checked again
        // under audioLock, the lock renderFrame holds while reading from the mixer, so release
        // never overlaps a read.
        if (faceAnimExporter.audioMixer != null) {
            synchronized (faceAnimExporter.audioLock) {
                AudioMixer mixer = faceAnimExporter.audioMixer;
                if (mixer != null) {
                    mixer.release();
                    faceAnimExporter.audioMixer = null;
                }
            }
        }

        faceAnimExporter.faceView.postToRenderThread(new ActionRunnable(faceAnimExporter));

        faceAnimExporter.handler.post(new TaskRunnable(faceAnimExporter, ofo, vid_outputName));

        // Both runnables above are only queued, so the downstream completion may run before the
        // render-thread and export-thread cleanup has happened.
        completion.onFinished(success, progress);
    }

    @Override
    public void onConfirm() {
        final AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) host;
        final BaseDialog dialog = (DeletePromptDialog) source;
        final List itemData = (List) payload;
        final Project outDir = (Project) extra;

        dialog.dismiss();
        ProgressDialog progressDialog = new ProgressDialog(albumDetailActivity, albumDetailActivity.getString(R.string.moving));
        progressDialog.show();

        DispatchTask task = new DispatchTask(albumDetailActivity, itemData, outDir, progressDialog);
        // The move runs on HandlerUtil.threadPool instead of the calling thread, with the progress
        // dialog handed to the task.
        HandlerUtil.threadPool.submit(task);
    }
}
