/*
 * Wraps a multipart body so that every byte written to the network is counted. Upload progress is
 * reported either as a 0-to-1 fraction to an UploadCallback or as a 0-100 status on a MediaItem,
 * announced over EventBus. Length and content type are delegated to the wrapped body. writeTo
 * interposes a ForwardingSink that counts bytes before passing them on.
 */
package com.velnoza.enhancefox.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model2.ItemCarrier;
import app.model.MediaItem;

import com.velnoza.enhancefox.manager.ShareManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

public class ProgressRequestBody extends RequestBody {

    public RequestBody body;

    public ShareManager.UploadCallback progressListener;
    public int bytesWritten;
    public MediaItem task;

    public ProgressRequestBody(MultipartBody multipartBody, ShareManager.UploadCallback progressListener) {
        body = multipartBody;
        this.progressListener = progressListener;
    }

    public ProgressRequestBody(MultipartBody multipartBody, MediaItem task) {
        body = multipartBody;
        this.task = task;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink bufferedSink) throws IOException {
        long length = contentLength();
        // The count is reset on each writeTo, so a repeated write starts counting from zero.
        bytesWritten = 0;

        ForwardingSink forwardingSink = new ForwardingSink(bufferedSink) {
            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                bytesWritten += byteCount;

                // A zero length skips reporting, which avoids dividing by zero.
                if (length != 0) {

                    if (progressListener != null) {
                        progressListener.onProgress(bytesWritten * 1.0f / length);
                    }

                    if (task != null) {
                        int oldStatus = task.status;
                        // For example, 510 of 2000 bytes gives 25.5, truncated to 25. An event is
                        // posted only when the whole percent changes.
                        task.status = (int) (bytesWritten * 1.0f / length * 100);
                        if (oldStatus != task.status) {
                            EventBus.getDefault().post(new ItemCarrier(task));
                        }
                    }
                }
                super.write(source, byteCount);
            }
        };

        BufferedSink buffer = Okio.buffer(forwardingSink);
        body.writeTo(buffer);
        // Flushes the Okio buffer so that all bytes pass through the counting sink before writeTo
        // returns.
        buffer.flush();
    }
}
