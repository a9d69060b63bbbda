// Stand-in for the identity/event SDK's engine context (app.identity): what its tasks read, set by whoever starts them.
package app.identity;

import android.content.Context;
import android.os.Handler;

public class AppLogContext {
    public final Context context;
    public final Context application;
    public final AppConfig config;
    public final HeaderProvider headerProvider;
    public final Handler handler;
    private final AppInfo appInfo;
    private final Urls urls;

    public static class Urls {
        public final String configUrl;

        public Urls(String configUrl) {
            this.configUrl = configUrl;
        }
    }

    public AppLogContext(Context context, AppConfig config, HeaderProvider headerProvider, Handler handler,
                         AppInfo appInfo, Urls urls) {
        this.context = context;
        this.application = context.getApplicationContext();
        this.config = config;
        this.headerProvider = headerProvider;
        this.handler = handler;
        this.appInfo = appInfo;
        this.urls = urls;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Urls getUrls() {
        return urls;
    }
}
