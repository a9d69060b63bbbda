package app.feedback.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.prilaren.feedback.message.MessageManager;
import com.velnoza.enhancefox.server.FileUrlCallback;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.util.BitmapUtil;

import app.dispatch4.ApiClient;

import java.io.File;

import net.NetworkCallbacks;

/**
 * Uploads the refund form's pictures to the support server through the app's ApiClient. The
 * server is the support chat's (the system property NetworkCallbacks.BASE_URL_PROPERTY replaces
 * its address when set); the reply is read as the app's other uploads are (FileUrlCallback).
 */
public class FeedbackUploader {
    public static final String BASE_URL = "https://support.service.example/";
    public static final String UPLOAD_ENDPOINT = "guest/file/upload";
    /** Longest side of an uploaded picture. */
    public static final int MAX_SIZE = 1920;

    private static final FeedbackUploader instance = new FeedbackUploader();

    public static FeedbackUploader getInstance() {
        return instance;
    }

    public static String getBaseUrl() {
        String base = System.getProperty(NetworkCallbacks.BASE_URL_PROPERTY);
        return base == null ? BASE_URL : base.replaceAll("/+$", "") + "/";
    }

    /**
     * A JPEG copy of the picture at path, at most MAX_SIZE on its longer side, in the app's cache
     * folder; the path itself when the picture can't be decoded or the copy can't be written.
     */
    public static String compressImage(Context context, String path) {
        Bitmap bitmap = BitmapUtil.decodeBitmapWithinBounds(path, MAX_SIZE);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "feedback_" + System.nanoTime() + ".jpg");
        boolean saved = BitmapUtil.saveBitmap(bitmap, out.getAbsolutePath(), 80, "jpeg");
        BitmapUtil.recycleBitmap(bitmap);
        return saved ? out.getAbsolutePath() : path;
    }

    /**
     * Uploads file with the guest token of the support chat; the callback gets the file's address
     * on the server, or onError (also at once for a missing file, which ApiClient would drop).
     */
    public void uploadFile(File file, InferenceClient.UploadCallback callback) {
        if (!file.exists()) {
            callback.onError();
            return;
        }
        ApiClient.SingletonHolder.instance.uploadFile(getBaseUrl(), UPLOAD_ENDPOINT, file,
                MessageManager.Holder.INSTANCE.token(), new FileUrlCallback(InferenceClient.instance, callback));
    }
}
