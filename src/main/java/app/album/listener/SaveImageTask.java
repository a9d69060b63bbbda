/*
 * Saves scanned picture bytes through the activity's PictureSaver as a queued task. execute()
 * reads a camera preference and parses it as an integer, then makes sure the image directory
 * exists. It fills a save request with the size, bytes and output path, reads metadata from the
 * bytes, saves, and posts a dispatch to the saver's handler when a listener is set. An IOException
 * is caught and dropped, and execute() returns null in every case.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.util.MediaUtil;

import app.camera.prefs.CameraPrefs;
import app.dialog.DispatchRunnable;
import app.logging.ClassLogger;
import app.metadata.ImageMetadata;
import app.metadata.MetadataEntry;
import app.saver.PictureSaver;
import worker.TaskQueue;
import app.util2.PathJoiner;

import java.io.File;
import java.io.IOException;

public class SaveImageTask extends TaskQueue.Task {
    public final ScanPhotoActivity activity;
    public final String sourcePath;
    public final String outputName;
    public final int width;
    public final int height;
    public final byte[] data;

    public SaveImageTask(ScanPhotoActivity scanPhotoActivity, String sourcePath, String outputName, int width, int height, byte[] data, String extraName) {
        this.activity = scanPhotoActivity;
        this.sourcePath = sourcePath;
        this.outputName = outputName;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    @Override
    public Object execute() {
        CameraPrefs prefs = this.activity.cameraPrefs;
        Integer.parseInt(prefs.getCameraPreference(sourcePath, outputName, ClassLogger.defaultLogger));
        PictureSaver saver = this.activity.pictureSaver;
        int width = this.width;
        int height = this.height;
        byte[] data = this.data;

        String dir = MediaUtil.imageDir;
        File file = new File(dir);
        // The directory is created first so that the saver can write the output file inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        File outFile = new File(PathJoiner.join(new StringBuilder(dir), ".jpg"));

        // The request is built from the saver instance because SaveRequest is an inner class.
        PictureSaver.SaveRequest request = saver.new SaveRequest(null);
        request.width = width;
        request.height = height;
        request.data = data;
        System.currentTimeMillis();
        request.path = outFile.getPath();
        outFile.getName();
        try {
            ImageMetadata metadata = new ImageMetadata();
            metadata.read(request.data);
            saver.save(metadata, request);
            // After saving, the metadata entry is replaced with one using the default tag.
            metadata.entry = new MetadataEntry(ImageMetadata.DEFAULT_TAG);
            // Listeners are notified on the saver's handler, only when a listener is registered.
            if (saver.listener != null) {
                saver.handler.post(new DispatchRunnable(saver, request));
            }
        } catch (IOException unused) {
        }
        return null;
    }
}
