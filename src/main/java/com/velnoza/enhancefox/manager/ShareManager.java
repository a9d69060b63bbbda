package com.velnoza.enhancefox.manager;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.http.RestServiceImpl;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.ProgressRequestBody;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.ShareRecord;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The album cloud-share client: uploads the shared albums (a zip and a JSON payload) for a share
 * code, resolves a code back to its albums and downloads their zip, and shares a code as text.
 * The server answers {"resultCode": 100, "data": "<json text>"}; a code it doesn't know gets
 * CODE_NOT_FOUND and one that was made invalid CODE_EXPIRED.
 */
public class ShareManager {
    public static final int CODE_NOT_FOUND = -301;
    public static final int CODE_EXPIRED = -302;
    private static final String USED_CODES_KEY = "used_share_codes";

    public static ShareManager instance = new ShareManager();

    /** The album projects picked for the next share. */
    public List<Project> projects = new ArrayList<>();

    /** The address of the share zip being downloaded, so that it can be cancelled. */
    private String downloadUrl;

    public interface PathsCallback {
        void onResult(List list);
    }

    public interface ShareListCallback {
        void onShareListLoaded(List items);
    }

    public interface UploadCallback {
        void onProgress(float progress);

        void onFailed();

        void onUploaded(ResultUpload uploadResult);
    }

    /** Follows the download of a share zip; onError gets the percentage done while it runs. */
    public interface ExportCallback {
        void onStart();

        void onSuccess();

        void onCancel();

        void onError(int progress);
    }

    public interface ShareCodeCallback {
        void onLoaded(ImportParam importParam);

        void onNotFound();

        void onExpired();

        void onFail();
    }

    public interface ResultListener {
        void onFailure();

        void handleExceeded();
    }

    public interface CheckCodeListener {
        void refreshAll();
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Whether this code's albums were downloaded on this device before.
     */
    public static boolean isShareCodeUsed(String code) {
        String used = SpUtil.getString(USED_CODES_KEY, "");
        for (String c : used.split(",")) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static void markShareCodeUsed(String code) {
        if (!isShareCodeUsed(code)) {
            String used = SpUtil.getString(USED_CODES_KEY, "");
            SpUtil.putString(USED_CODES_KEY, used.isEmpty() ? code : used + "," + code);
        }
    }

    private static String url(String endpoint) {
        return InferenceClient.getBaseUrl(false) + endpoint;
    }

    /**
     * Opens the system share sheet with the code. The text ends with the code and holds the app's
     * name, which is how a copied share text is recognised when the app comes back.
     */
    public void shareLink(Activity activity, ShareRecord record) {
        if (record == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " "
                + activity.getString(R.string.share_code_tips) + ": " + record.getCode());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Uploads the payload (and the zip when there is one) and reports the code the server issued.
     */
    public void uploadShareData(int requestId, int totalCount, String zipPath, String payload,
                                UploadCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("requestId", String.valueOf(requestId))
                .addFormDataPart("totalCount", String.valueOf(totalCount))
                .addFormDataPart("data", payload == null ? "" : payload);
        if (zipPath != null && new File(zipPath).exists()) {
            File zip = new File(zipPath);
            builder.addFormDataPart("file", zip.getName(),
                    RequestBody.create(zip, MediaType.parse("application/zip")));
        }
        Request request = new Request.Builder().url(url("app/album/shared/upload"))
                .post(new ProgressRequestBody(builder.build(), callback)).build();
        RestServiceImpl.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = data(response);
                ResultUpload result = data == null ? null : JsonUtil.deserialize(data, ResultUpload.class);
                if (result == null || result.shareCode == null) {
                    callback.onFailed();
                } else {
                    callback.onUploaded(result);
                }
            }
        });
    }

    /**
     * Asks the server what a share code holds.
     */
    public void fetchSharedAlbum(String code, ShareCodeCallback callback) {
        String body = new JSONObject(java.util.Collections.singletonMap("code", code)).toString();
        Request request = new Request.Builder().url(url("app/album/shared/get"))
                .post(RequestBody.create(body, MediaType.parse("application/json;charset=UTF-8"))).build();
        RestServiceImpl.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFail();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int resultCode;
                String data;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    resultCode = json.getInt("resultCode");
                    data = json.optString("data", null);
                } catch (Exception e) {
                    callback.onFail();
                    return;
                } finally {
                    response.close();
                }
                if (resultCode == CODE_NOT_FOUND) {
                    callback.onNotFound();
                } else if (resultCode == CODE_EXPIRED) {
                    callback.onExpired();
                } else if (resultCode != 100 || data == null) {
                    callback.onFail();
                } else {
                    callback.onLoaded(JsonUtil.deserialize(data, ImportParam.class));
                }
            }
        });
    }

    /**
     * Downloads the code's zip to shareCodeDir/CODE.zip, where the import unpacks it. The code
     * counts as used once its zip is in.
     */
    public void downloadImport(ImportParam importParam, String code, ExportCallback callback) {
        downloadUrl = importParam.getZipDownloadUrl();
        ExportCallback marking = new ExportCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess() {
                markShareCodeUsed(code);
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(int progress) {
                callback.onError(progress);
            }
        };
        HandlerUtil.threadPool.submit(new app.task4.TaskRunnable(importParam,
                MediaUtil.shareCodeDir + code + ".zip", marking));
    }

    /**
     * Stops the running download of a share zip, which then reports a cancel.
     */
    public void cancelShareDownload() {
        String url = downloadUrl;
        if (url == null) {
            return;
        }
        for (Call call : RestServiceImpl.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
            if (call.request().url().toString().equals(url)) {
                call.cancel();
            }
        }
    }

    /**
     * The "data" text of a successful reply, or null.
     */
    private static String data(Response response) throws IOException {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            return json.optInt("resultCode") == 100 ? json.optString("data", null) : null;
        } catch (org.json.JSONException e) {
            return null;
        } finally {
            response.close();
        }
    }
}
