package app.holder;

import android.content.Context;

/**
 * A Context handed on as a plain object.
 */
public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
