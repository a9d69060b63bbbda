/*
 * Uploads all of the form's images, deal images first and then other images, compressing each
 * before upload. A semaphore permit is taken before each upload starts, and the loop ends early
 * when uploadStopped is set. The one-element count array is shared by every
 * RefundImageBatchCallback, so all of them update the same counter.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

import app.feedback.net.FeedbackUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImagesTask implements Runnable {

    public final RefundFormActivity activity;

    public UploadImagesTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] count = new int[1];
        activity.uploadedImageUrls.clear();

        // The charge pictures, then the other pictures.
        List<String> pictures = new ArrayList<>(activity.dealImages.values());
        pictures.addAll(activity.otherImages.values());
        for (String picture : pictures) {
            try {
                // 确保同时操作的数量不超过上限
                activity.uploadSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Returns the permit just taken before stopping, so it is not held by a skipped
            // upload.
            if (activity.uploadStopped) {
                activity.uploadSemaphore.release();
                break;
            }

            String path = FeedbackUploader.compressImage(activity, picture);
            FeedbackUploader.getInstance().uploadFile(new File(path), new RefundImageBatchCallback(activity, count, path));
        }
    }
}
