/*
 * v returns whether VipManager currently reports VIP status.
 */
package com.prilaren.jni.exceptionhandle;

import app.billing.VipManager;

public class ExceptionHelper3 {
    public static boolean v() {
        return VipManager.isVipNow();
    }
}
