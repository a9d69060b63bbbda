package app.identity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventCallback {
    /**
     * 事件的回调。
     *
     * @param category  类别
     * @param action    动作
     * @param label     标签
     * @param value     值
     * @param extValue  扩展值
     * @param extJson   扩展json
     */
    void onEvent(@NonNull String category, @NonNull String action, String label, long value, long extValue, String extJson);
    /**
     * The V3 form takes only an event name and a JSON parameters object, which may be null.
     */
    void onEventV3(@NonNull String event, @Nullable JSONObject params);
}
