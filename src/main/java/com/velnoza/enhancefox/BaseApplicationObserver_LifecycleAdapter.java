/*
 * Dispatches lifecycle events to BaseApplicationObserver's annotated methods in the same way
 * androidx lifecycle's generated adapters do. Each event maps to one no-argument method. When a
 * MethodCallsLogger is present, it must approve the call by name first, so a method already called
 * for this dispatch is not run twice. Calls flagged onAny return at once, because the observer has
 * no ON_ANY handler.
 */
package com.velnoza.enhancefox;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseApplicationObserver_LifecycleAdapter implements GeneratedAdapter {

    public final BaseApplicationObserver observer;

    public BaseApplicationObserver_LifecycleAdapter(BaseApplicationObserver applicationObserver) {
        this.observer = applicationObserver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger, every event is delivered. The 1 passed to approveCall is the
            // call-type value that the logger checks together with the method name.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                observer.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                observer.onStart();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                observer.onResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                observer.onPause();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                observer.onStop();
            }
            return;
        }

        // Events other than the six handled ones match no branch and reach no observer method.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                observer.onDestroy();
            }
        }
    }
}
