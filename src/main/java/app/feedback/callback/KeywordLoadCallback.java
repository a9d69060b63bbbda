/*
 * Loads the keyword list from the server into the session reached through a SessionHolder,
 * replacing whatever list the session held.
 */
package app.feedback.callback;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.utils.JsonUtil;

import java.util.List;

import listener.KeywordLoader;
import net.NetError;
import net.NetworkCallbacks;

public class KeywordLoadCallback implements NetworkCallbacks.ResponseListener {

    public final KeywordLoader listener;

    public KeywordLoadCallback(MessageManager store, KeywordLoader listener) {
        this.listener = listener;
    }

    @Override
    public void onError(NetError error, String msg) {
        Log.e("MessageManager", "onError: 关键词列表加载失败");
        // The listener must be a SessionHolder. A failed request clears the session's keywords to
        // null instead of keeping an older list.
        if (listener != null) {
            ((SessionHolder) listener).session.keywords = null;
        }
    }

    @Override
    public void onSuccess(String json) {
        List<String> keywords = null;
        try {
            keywords = JsonUtil.readValue(json, new TypeReference<List<String>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A body that cannot be parsed also leaves keywords null, so a null list can mean either a
        // failed request or a bad body.
        if (listener != null) {
            ((SessionHolder) listener).session.keywords = keywords;
        }
    }
}
