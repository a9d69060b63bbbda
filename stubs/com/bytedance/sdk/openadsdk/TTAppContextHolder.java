// Stands for the Pangle (CSJ) ad SDK's TTAppContextHolder: the context the SDK was set up with (none here, as nothing sets the stand-in up).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAppContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }
}
