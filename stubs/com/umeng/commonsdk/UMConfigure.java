// Stands for Umeng's analytics set-up (UMConfigure): a plain stand-in that sends and records nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appkey, String channel) {
    }
}
