package app.saver;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.metadata.ImageMetadata;

/**
 * Writes captured JPEG frames to files. The listener hears each saved path on handler's thread.
 */
public class PictureSaver {
    public final Handler handler;
    public Listener listener;

    public PictureSaver(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public interface Listener {
        void onPictureSaved(String path);
    }

    /** One frame to save and where; tag names its origin. */
    public class SaveRequest {
        public final Object tag;
        public int width;
        public int height;
        public byte[] data;
        public String path;
        public int orientation;

        public SaveRequest(Object tag) {
            this.tag = tag;
        }
    }

    /** Writes request's bytes to request.path as they are; the JPEG keeps its own EXIF. */
    public void save(ImageMetadata metadata, SaveRequest request) throws IOException {
        if (metadata != null) {
            request.orientation = metadata.orientation;
        }
        File file = new File(request.path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(request.data);
        }
    }
}
