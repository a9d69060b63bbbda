package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

import app.feedback.net.FeedbackUploader;

import java.io.File;
import java.util.Map;

public class UploadImagesTask implements Runnable {

    public final RefundFormActivity activity;

    public UploadImagesTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Single-element array so every upload callback updates one shared counter.
        int[] count = new int[1];
        // Cleared first so URLs from an earlier run are not mixed in.
        activity.uploadedImageUrls.clear();

        for (Map.Entry<Object, String> entry : activity.dealImages.entrySet()) {
            try {
                // 确保同时操作的数量不超过上限
                activity.uploadSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Checked after the permit is taken; that permit is returned before leaving the loop.
            if (activity.uploadStopped) {
                activity.uploadSemaphore.release();
                break;
            }

            String path = FeedbackUploader.compressImage(activity, entry.getValue());
            FeedbackUploader.getInstance().uploadFile(new File(path), new RefundImageBatchCallback(activity, count, path));
        }
    }
}
