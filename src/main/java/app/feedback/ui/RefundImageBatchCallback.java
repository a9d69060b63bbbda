package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import com.velnoza.enhancefox.server.InferenceClient;

import java.io.File;

/**
 * Ends the upload of one picture of UploadImagesTask's batch: keeps the picture's address in the
 * form's uploadedImageUrls, counts the picture as done in the batch's shared counter, deletes the
 * compressed copy that was sent and gives the upload permit back. The last picture of the batch
 * has the form send the refund.
 */
public class RefundImageBatchCallback implements InferenceClient.UploadCallback {
    public final RefundFormActivity activity;
    public final int[] count;
    public final String path;

    public RefundImageBatchCallback(RefundFormActivity activity, int[] count, String path) {
        this.activity = activity;
        this.count = count;
        this.path = path;
    }

    @Override
    public void onUploaded(String url) {
        synchronized (count) {
            activity.uploadedImageUrls.add(url);
        }
        finish();
    }

    @Override
    public void onError() {
        finish();
    }

    private void finish() {
        boolean last;
        synchronized (count) {
            count[0]++;
            last = count[0] == activity.dealImages.size() + activity.otherImages.size();
        }
        // Only a copy made by compressImage is deleted, never the picture the form holds.
        if (path != null && !activity.dealImages.containsValue(path) && !activity.otherImages.containsValue(path)) {
            new File(path).delete();
        }
        activity.uploadSemaphore.release();
        if (last) {
            activity.runOnUi(activity::sendRefund);
        }
    }
}
