/*
 * Downloads a URL into a directory on OkHttp's asynchronous queue and reports progress, success or
 * failure to a listener registered for that URL. download stores the listener and the Call in two
 * synchronized maps keyed by URL. The OkHttp callbacks wrap each event in a Message holding a
 * DownloadMessage and pass it straight to dispatchMessage, so listeners run on the OkHttp callback
 * thread, not the main thread. Message.what codes are 0 for failure, 1 for progress, 2 for success
 * and 3 for cancel. Codes 0, 2 and 3 remove both map entries. The body is written to a "temp_"
 * file first and then moved to its final name.
 */
package com.velnoza.enhancefox.util;

import android.os.Message;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.http.RestServiceImpl;
import com.prilaren.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    //下载url->listener
    public Map<String, DownloadListener> listeners = Collections.synchronizedMap(new HashMap<String, DownloadListener>());
    //下载url->call
    public Map<String, Call> calls = Collections.synchronizedMap(new HashMap<String, Call>());
    /**
     * Taken from RestServiceImpl, so downloads share that client's configuration and connection
     * pool.
     */
    public final OkHttpClient httpClient;

    public static DownloadManager instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadManager() {
        httpClient = RestServiceImpl.getInstance().getOkHttpClient();
    }

    //dirPath:被下载文件的目标目录
    public void download(final String url, final String dirPath, @Nullable String fileName, DownloadListener listener) {
        // While a URL is still in the map, further requests for it are ignored, and their
        // listeners never receive callbacks. The entry is removed only on a terminal code (0, 2 or
        // 3), after which the same URL can be downloaded again.
        if (listeners.containsKey(url)) {
            return;
        }
        listeners.put(url, listener);

        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = httpClient.newCall(request);
        // The call is stored before enqueueing and is removed again when a terminal message is
        // dispatched.
        calls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A call cancelled through its stored Call also ends up here; isCanceled is what
                // tells code 3 apart from a network error (code 0).
                AppConfig.getInstance().onDownloadError(e, -1, url);

                Message message = Message.obtain();
                if (call.isCanceled()) {
                    message.what = 3;// cancel
                } else {
                    message.what = 0;// failure
                }
                message.obj = new DownloadMessage(url, "");
                dispatchMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // For a non-2xx HTTP status, the status code is reported with a null
                    // exception. The response is closed because its body is never read.
                    AppConfig.getInstance().onDownloadError(null, response.code(), url);

                    Message message = Message.obtain();
                    message.what = 0; // failure
                    message.obj = new DownloadMessage(url, "");
                    dispatchMessage(message);
                    response.close();
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                File dir = new File(dirPath);
                // mkdirs returns false when the directory already exists, and createNewFile then
                // does nothing because the path is already taken.
                if (!dir.mkdirs()) {
                    dir.createNewFile();
                }
                String dirAbsPath = dir.getAbsolutePath();

                // The temp name is "temp_" plus the file name, or the URL's last path segment when
                // fileName is null. Any leftover temp file from an earlier attempt is deleted
                // first.
                File tmpFile = new File(dirAbsPath, "temp_" + (fileName != null ? fileName : nameFromUrl(url)));
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                File file = new File(dirAbsPath, fileName != null ? fileName : nameFromUrl(url));
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server does not send a length. The computed
                    // percentage is then negative and never exceeds the initial -1, so no progress
                    // messages are sent.
                    long total = response.body().contentLength();

                    fos = new FileOutputStream(tmpFile);
                    long sum = 0;
                    // Starting at -1 makes the first chunk always report progress, even when it
                    // rounds to 0%.
                    int progress = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: total 10000 and sum 2048 gives 20.48, which truncates to 20. A
                        // message is sent only when this integer rises, so each percent is
                        // reported at most once.
                        int progressBfr = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (progressBfr > progress) {
                            progress = progressBfr;

                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = new DownloadMessage(url, progress);
                            dispatchMessage(message);
                        }
                    }
                    fos.flush();

                    Message message = Message.obtain();
                    // On success the payload is the final absolute path, which onSuccess receives.
                    message.obj = new DownloadMessage(url, file.getAbsolutePath());

                    // 重命名失败时改为复制文件
                    boolean success = tmpFile.renameTo(file);
                    // If both rename and copy fail, the temp file and the final file are both
                    // removed, so no partial result remains under either name.
                    if (!success) {
                        success = FileUtil.copyFile(tmpFile, file);
                    }
                    if (success) {
                        message.what = 2;// success
                    } else {
                        message.what = 0;// failure
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    // 下载完成
                    dispatchMessage(message);
                } catch (Exception e) {

                    // This catches read and write errors during streaming, including the error
                    // raised when the call is cancelled mid-transfer. That case is reported as
                    // code 3.
                    Message message = Message.obtain();
                    if (call.isCanceled()) {
                        message.what = 3;// cancel
                    } else {
                        message.what = 0;// failure
                    }
                    message.obj = new DownloadMessage(url, file.getAbsolutePath());

                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }

                    dispatchMessage(message);
                } finally {
                    // Both streams are closed separately, and close errors are ignored, so one
                    // failed close does not skip the other.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private static String nameFromUrl(String url) {
        int end = url.indexOf('?');
        String path = end >= 0 ? url.substring(0, end) : url;
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Messages whose URL has no registered listener are dropped, for example a message arriving
     * after a terminal one has already removed the entry. It runs on whichever thread calls it.
     */
    public void dispatchMessage(Message message) {
        DownloadMessage downloadMessage = (DownloadMessage) message.obj;
        if (downloadMessage == null) {
            return;
        }
        DownloadListener listener = listeners.get(downloadMessage.url);
        if (listener == null) {
            return;
        }
        switch (message.what) {
            case 0:
            case 3:
                // onFailure receives the raw code, either 0 or 3.
                listener.onFailure(message.what);
                listeners.remove(downloadMessage.url);
                calls.remove(downloadMessage.url);
                break;

            case 1:
                // On code 1 the payload holds an Integer percentage, which this cast unboxes.
                listener.onProgress((int) downloadMessage.payload);
                break;

            case 2:
                listener.onSuccess((String) downloadMessage.payload);
                listeners.remove(downloadMessage.url);
                calls.remove(downloadMessage.url);
                break;
        }
    }

    /**
     * An inner, non-static class, so each message keeps a reference to its DownloadManager. The
     * payload is an Integer percentage for progress, or a String path or empty string otherwise.
     */
    public class DownloadMessage {

        public String url;

        public Object payload;

        public DownloadMessage(String url, Object payload) {
            this.url = url;
            this.payload = payload;
        }
    }

    public interface DownloadListener {
        void onSuccess(final String filePath);

        void onFailure(int code);

        void onProgress(int progress);
    }
}
