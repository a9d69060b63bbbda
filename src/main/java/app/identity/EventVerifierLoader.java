/*
 * Looks up an optional event verifier once, when the class is first loaded, and exposes it as a
 * static field that is null when unavailable.
 */
package app.identity;

import java.lang.reflect.Method;

public class EventVerifierLoader {
    public static EventVerifier verifier;

    static {
        // 使用java反射方式获取EventVerify类中的inst方法
        EventVerifier inst = null;
        try {
            Class clazz = Class.forName("com.bytedance.applog.et_verify.EventVerify");
            Method method = clazz.getMethod("inst");
            Object result = method.invoke(null);
            if (result instanceof EventVerifier) {
                inst = (EventVerifier) result;
            }
        } catch (Exception e) {
        } finally {
            if (inst == null) {
                Logger.log("can't find event verify, should compile with ET", null);
            } else {
                Logger.log(inst.toString(), null);
            }
        }

        verifier = inst;
    }
}
