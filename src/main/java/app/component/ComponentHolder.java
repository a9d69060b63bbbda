package app.component;

import android.content.Context;

import com.velnoza.enhancefox.BaseApplication;

/**
 * The app-wide component that screens need before they run: the application context that
 * BaseApplication sets in onCreate. MainActivity checks it is there.
 */
public class ComponentHolder {

    public static Context getComponent() {
        return BaseApplication.appContext;
    }
}
