package hook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Debug hook around the shader init listener.
 */
public class ShaderHook {

    /**
     * Passes each call on to the wrapped listener; with none, the call does nothing and returns
     * null.
     */
    public static class Handler implements InvocationHandler {
        public final Object target;

        public Handler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (target == null) {
                return null;
            }
            return method.invoke(target, args);
        }
    }
}
