package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import com.velnoza.enhancefox.server.InferenceClient;

import java.io.File;

/**
 * Ends the upload of one picture of UploadImagesTask's batch: keeps the picture's address in the
 * form's uploadedImageUrls, counts the picture as done in the batch's shared counter, deletes the
 * compressed copy that was sent and gives the upload permit back.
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
        synchronized (count) {
            count[0]++;
        }
        // Only a copy made by compressImage is deleted, never the picture the form holds.
        if (path != null && !activity.dealImages.containsValue(path)) {
            new File(path).delete();
        }
        activity.uploadSemaphore.release();
    }
}
