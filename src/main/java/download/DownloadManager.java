/*
 * Keeps one shared state per destination path in a concurrent map and drives each download through
 * it. download marks the path START and reports that on the calling thread, then queues an OkHttp
 * call. The response streams the body into a sibling .tmp file, marking ING, and renames it over
 * the path. Every outcome ends in finish, which stores SUCCESS or FAIL and then notifies. States
 * are only overwritten, never removed, so getState keeps returning a path's last outcome.
 */
package download;

import com.velnoza.enhancefox.http.RestServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads resource files (templates, filters, demo images) to a given path and keeps each
 * path's state, so lists can show what is being fetched. Listeners are called on the download
 * thread with the caller's tag.
 */
public class DownloadManager {

    public interface DownloadListener {
        /**
         * current counts the bytes written so far and total is the body's content length, which
         * OkHttp gives as -1 when the server sends none; both are 0 for START and for a request
         * that fails before any byte arrives.
         */
        void onProgress(String tag, long current, long total, DownloadState state);
    }

    private static final DownloadManager instance = new DownloadManager();

    private final Map<String, DownloadState> states = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * The state of the download to path, or null when none was started in this run.
     */
    public DownloadState getState(String path) {
        return states.get(path);
    }

    /**
     * Fetches url into path (through a temporary file, so path never holds a part). A second call
     * for a path that is still being fetched is ignored.
     */
    public void download(String tag, String url, String path, DownloadListener listener) {
        DownloadState state = states.get(path);
        // A path whose last run ended in SUCCESS or FAIL is fetched again.
        if (state == DownloadState.START || state == DownloadState.ING) {
            return;
        }
        states.put(path, DownloadState.START);
        notify(listener, tag, 0, 0, DownloadState.START);
        Request request = new Request.Builder().url(url).build();
        RestServiceImpl.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(listener, tag, path, 0, 0, DownloadState.FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                File tmp = new File(path + ".tmp");
                long current = 0;
                long total = 0;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    total = response.body().contentLength();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    // ING is set only once a successful response is in hand; until then the path
                    // stays START.
                    states.put(path, DownloadState.ING);
                    try (InputStream is = response.body().byteStream();
                         FileOutputStream os = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int len;
                        // Each read delivers up to 8192 bytes and one ING notice, so a 20000-byte
                        // body gives at least three notices, the last with current 20000.
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            current += len;
                            DownloadManager.notify(listener, tag, current, total, DownloadState.ING);
                        }
                    }
                    // The old file is removed first so the rename can take its place.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed: " + path);
                    }
                    finish(listener, tag, path, current, total, DownloadState.SUCCESS);
                } catch (IOException e) {
                    // Drops any partial .tmp so the next attempt starts from nothing.
                    tmp.delete();
                    finish(listener, tag, path, current, total, DownloadState.FAIL);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finish(DownloadListener listener, String tag, String path, long current, long total,
                        DownloadState state) {
        // The state is stored before the listener runs, so a listener reading getState sees the
        // final state.
        states.put(path, state);
        notify(listener, tag, current, total, state);
    }

    private static void notify(DownloadListener listener, String tag, long current, long total,
                               DownloadState state) {
        if (listener != null) {
            listener.onProgress(tag, current, total, state);
        }
    }
}
