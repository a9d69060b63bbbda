package app.billing;

import android.app.Activity;

import app.dialog4.NoticeDialog;
import app.dispatch4.ApiClient;
import app.model2.NoticeSwitchEvent;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.NoticeConfigManager;
import com.velnoza.enhancefox.server.NoticeSwitchCallback;
import com.velnoza.enhancefox.server.response.NoticeSwitchConfigResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the notice switch config once per process. A config that names an enhance API newer than
 * this build knows posts NoticeSwitchEvent, and the home screen then prompts for an update once.
 */
public class NoticeSwitchManager {

    /**
     * The newest enhance API this build can call.
     */
    public static final int SUPPORTED_API = 1;

    private static final NoticeSwitchManager instance = new NoticeSwitchManager();

    public boolean initialized;
    /**
     * True once the update prompt has been shown.
     */
    public boolean pendingUpdate;
    public NoticeSwitchConfigResponse config = new NoticeSwitchConfigResponse();

    public static NoticeSwitchManager getInstance() {
        return instance;
    }

    public void init() {
        initialized = true;
        String appTraceUrl = System.getProperty("enhancefox.apptrace", "https://apptrace.example/");
        ApiClient.SingletonHolder.instance.get(appTraceUrl, "enhancefox/notice/switch",
                new NoticeSwitchCallback(new NoticeConfigManager.NoticeConfigCallback<NoticeSwitchConfigResponse>() {
                    @Override
                    public void onResponse(NoticeSwitchConfigResponse configResponse) {
                        config = configResponse;
                        if (needsUpdate()) {
                            EventBus.getDefault().post(new NoticeSwitchEvent());
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }));
    }

    public boolean needsUpdate() {
        return config.picEnhanceApi > SUPPORTED_API || config.cnPicEnhanceApi > SUPPORTED_API
                || config.videoEnhanceApi > SUPPORTED_API || config.cnVideoEnhanceApi > SUPPORTED_API;
    }

    public void showUpdate(Activity activity) {
        if (!needsUpdate()) {
            return;
        }
        pendingUpdate = true;
        new NoticeDialog(activity, activity.getString(R.string.notice_switch_update)).show();
    }
}
