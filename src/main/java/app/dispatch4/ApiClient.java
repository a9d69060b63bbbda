/*
 * Sends HTTP requests through one shared OkHttpClient taken from RestServiceImpl, reached through
 * the lazily created singleton in SingletonHolder. Each method builds a request from a base URL
 * plus endpoint, or from a full URL for JSON. It attaches the User-Agent from AppConfig and, for
 * authenticated calls, the token header. It then enqueues the request asynchronously, so the
 * caller's Callback receives the response on OkHttp's threads and no method blocks or returns a
 * result.
 */
package app.dispatch4;

import android.os.Build;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.http.RestServiceImpl;
import com.velnoza.enhancefox.util.AppUtil;
import com.efs.sdk.base.core.util.NetworkUtil;

import config.AppConfig;

import java.io.File;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * API客户端，封装OkHttp
 */
public class ApiClient {

    public OkHttpClient client;
    public Call call;

    /**
     * The holder class is loaded on first access to instance, so the private constructor runs
     * once, at that point.
     */
    public static class SingletonHolder {
        public static ApiClient instance = new ApiClient();
    }

    private ApiClient() {
        this.client = RestServiceImpl.getInstance().getOkHttpClient();
    }

    /**
     * The URL is plain concatenation, so either baseUrl or endpoint must carry the slash between
     * them; the network type and device model travel as the NWT and DMODEL headers.
     */
    public void postMultipart(String baseUrl, String endpoint, String fileKey,String filePath,String token, Callback callback) {
        String networkType = NetworkUtil.getNetworkType(BaseApplication.appContext);
        String deviceModel = Build.MODEL;
        Log.e("TAG", "model: "+deviceModel );
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fileKey, filePath)
                .build();

        // header() replaces any earlier value for a name while addHeader() appends, so only
        // User-Agent could end up with more than one value.
        Request.Builder requestBuilder = new Request.Builder()
                .url(baseUrl + endpoint)
                .header("X-Auth-Token", token)
                .header("X-OS", "a")
                .header("CLIENTVERSION", "2.7.2")
                .header("NWT", networkType)
                .header("DMODEL", deviceModel)
                .addHeader("User-Agent", AppConfig.getInstance().getUserAgent());
        Request request = requestBuilder
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(callback);
    }

    /**
     * No token or client headers are sent here, only the User-Agent.
     */
    public void get(String baseUrl, String endpoint, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(baseUrl + endpoint)
                .get().addHeader("User-Agent", AppConfig.getInstance().getUserAgent());
        Request request = requestBuilder.build();

        client.newCall(request).enqueue(callback);
    }

    /**
     * Unlike the other methods, url is used as given, and the body is sent with a JSON UTF-8 media
     * type; no token header is added.
     */
    public void postJson(String url, String jsonData, Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(url).header("X-OS", "a")
                .post(RequestBody.create(jsonData, MediaType.parse("application/json;charset=UTF-8"))).addHeader("User-Agent", AppConfig.getInstance().getUserAgent());
        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 上传图片文件，文件不存在时不做任何处理
     */
    public void uploadFile(String baseUrl, String endpoint, File file, String token, Callback callback) {
        // A missing file returns before any request is built, so the callback is never invoked and
        // the caller gets neither a response nor a failure.
        if (!file.exists()) {
            return;
        }
        String country;
        // The language tag picks the upload subdirectory, checked in order: Chinese first via
        // AppUtil, then a substring test for "ja", then one for "en". For example "ja-JP" gives
        // "ja", "en-GB" gives "us" and "fr-FR" gives "other"; the substring tests are
        // case-sensitive on the whole tag.
        String tag = Locale.getDefault().toLanguageTag();
        if (AppUtil.isChineseLanguage(tag)) {
            country = "zh";
        } else if (tag.contains("ja")) {
            country = "ja";
        } else if (tag.contains("en")) {
            country = "us";
        } else {
            country = "other";
        }
        // The file is streamed as octet-stream under the part name "file" with its own file name,
        // and subDir takes the form country plus "#andr", e.g. "zh#andr".
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .addFormDataPart("subDir", country + "#andr")// 按语言划分的上传目录
                .build();

        Request request = new Request.Builder()
                .url(baseUrl + endpoint)
                .header("X-Auth-Token", token)
                .header("X-OS", "a")
                .addHeader("User-Agent", AppConfig.getInstance().getUserAgent())
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(callback);
    }
}
