/*
 * Shared clipboard service, fetched once from the application context when the class loads.
 */
package app.support;

import android.content.ClipboardManager;
import android.content.Context;

import com.velnoza.enhancefox.BaseApplication;

public class ClipboardHolder {
    public static ClipboardManager clipboard = (ClipboardManager) BaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
}
