package app.panel;

import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.main.MainHomeView3;

import app.callback4.ResultCallback;
import app.player.SeekCompleteListener;
import app.task3.FaceAnimManager;
import app.task3.JsonFileUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import java.io.File;
import java.util.List;

import app.billing.CreditManager;
import app.report.ReportSession;
import app.report.ReportTaskCallback;
import censor.feedback.CensorFeedbackHelper;
import censor.feedback.SubmitFailureListener;
import com.velnoza.enhancefox.http.requestBean.ImageCensorFeedbackRequest;
import com.velnoza.enhancefox.http.requestBean.ReportTaskRequest;
import com.velnoza.enhancefox.server.InferenceClient;

import app.decode.YuvVideoDecoder;
import app.video3.VideoGlRenderer;
import video.decode.YuvDecoder;
import video.render.VideoDecoder;

/**
 * One callback object for several owners. The constructor fixes type and target together; the
 * code that receives the callback casts it back and picks what to do by type, for example
 * ObservableScrollView by 2 for a OneMorePanel.
 */
public final class CallbackHandler implements ObservableScrollView.OnScrollChangedListener,
        YuvDecoder.DecoderListener, VideoDecoder.SeekCallback, SeekCompleteListener, ResultCallback<Object>, render.filter.TextureFilter.Listener,
        function.ResultCallback<Object>, com.velnoza.enhancefox.view.dialog.imagecensor.CensorFeedbackDialog.CensorFeedbackListener,
        face.overlay.FaceRectView.RectSelectListener {

    public final int type;
    public final Object target;

    public CallbackHandler(OneMorePanel panel) {
        this.type = 2;
        this.target = panel;
    }

    public CallbackHandler(MainHomeView3 homeView) {
        this.type = 3;
        this.target = homeView;
    }

    public CallbackHandler(VideoDecoder decoder) {
        this.type = 4;
        this.target = decoder;
    }

    /**
     * Type 6: the seek and play-progress listener of a renderer's player.
     */
    public CallbackHandler(VideoGlRenderer renderer) {
        this.type = 6;
        this.target = renderer;
    }

    /**
     * Type 7: set on the VideoDecoder of a YuvVideoDecoder.
     */
    public CallbackHandler(YuvVideoDecoder decoder) {
        this.type = 7;
        this.target = decoder;
    }

    /**
     * Type 6 only: a frame for a seek to seekTime has come out at frameTime (both in us). The
     * renderer's frame time moves on and whoever waits for the seek target on frameMonitor wakes.
     */
    public void onSeekComplete(long seekTime, long frameTime) {
        if (type != 6) {
            return;
        }
        VideoGlRenderer renderer = (VideoGlRenderer) target;
        synchronized (renderer.frameMonitor) {
            renderer.frameTimeNs = frameTime;
            renderer.frameMonitor.notifyAll();
        }
    }

    /**
     * Type 6 only: while playing from startTime, a frame at currentTime has come out.
     */
    public void onPlayProgressChanged(long startTime, long currentTime) {
        onSeekComplete(startTime, currentTime);
    }

    /**
     * Type 5: receives the face animation list fetched from jsonUrl (FaceAnimManager).
     */
    public CallbackHandler(String jsonUrl) {
        this.type = 5;
        this.target = jsonUrl;
    }

    /**
     * Type 5 only: saves the fetched list under the same path in the external dir and marks the
     * list as updating, so the next load reads it and copies the templates again. A failed fetch
     * passes null and changes nothing.
     */
    @Override
    public void onResult(Object result) {
        if (type != 5 || result == null) {
            return;
        }
        try {
            JsonFileUtil.writeTextFile(MediaUtil.externalDir + File.separator, (String) target,
                    JsonUtil.writeValueAsString(result));
            FaceAnimManager.isUpdating = true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 8: gets the uploaded image addresses of a censor feedback (TaskRunnable through
     * CensorUploadListener).
     */
    public CallbackHandler(CensorFeedbackHelper helper) {
        this.type = 8;
        this.target = helper;
    }

    /**
     * Type 9: gets the uploaded image addresses of a report (CallbackRouter kind 15 through
     * ReportCallbackAdapter).
     */
    public CallbackHandler(ReportSession session) {
        this.type = 9;
        this.target = session;
    }

    /**
     * Types 8 and 9: with the images uploaded, the feedback or report itself is submitted. The
     * server's answer goes to the helper's or the session's success handler, or to its once-only
     * failure handler.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        List<String> urls = (List<String>) result;
        if (type == 8) {
            CensorFeedbackHelper helper = (CensorFeedbackHelper) target;
            ImageCensorFeedbackRequest request = new ImageCensorFeedbackRequest();
            request.di = helper.getServerImageUrl();
            request.uid = CreditManager.getInstance().getUserUuid();
            request.imgUrls = urls;
            request.feedbackInfo = helper.feedbackTaskId;
            request.taskId = helper.parentTaskId;
            InferenceClient.InstanceHolder.INSTANCE.submitImageCensorFeedback(request, new SubmitFailureListener(helper));
        } else if (type == 9) {
            ReportSession session = (ReportSession) target;
            ReportTaskRequest request = new ReportTaskRequest();
            request.uid = CreditManager.getInstance().getUserUuid();
            request.reportType = session.reportTarget;
            request.detail = session.reportSource;
            request.contact = session.reportDescription;
            request.attachUrl = session.reportDetail;
            request.imgProblemType = session.imageUrls;
            request.imgUrl = urls;
            request.taskId = session.getFilePath();
            InferenceClient.InstanceHolder.INSTANCE.submitReportTask(request, new ReportTaskCallback(session));
        }
    }
}
