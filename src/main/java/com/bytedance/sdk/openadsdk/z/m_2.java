/*
 * A lazily created process-wide singleton Bridge that answers requests by integer code. Code 3
 * returns the app context, code 2 returns the result of m.z(), codes 4 to 8 are forwarded to the
 * Caller that x gives for 4, code 9 registers an EventListener, and code 10 returns x's Caller for
 * the int at index 0. Codes 4 to 8 and 10 return null until z(x_2) has installed x, so that setter
 * must run first.
 */
package com.bytedance.sdk.openadsdk.z;

import android.app.Application;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

import valueset.ValueSetBuilder;

public final class m_2 implements Bridge {

    private z_2 m;
    private x_2 x;
    /**
     * The field is volatile so the double-checked lock in z() publishes a fully constructed
     * instance to other threads.
     */
    private static volatile m_2 z;

    private m_2() {
        this.m = new z_2();
    }

    public static m_2 z() {
        // The unsynchronised check avoids taking the lock once the instance exists. The second
        // check inside the lock stops two racing threads from each creating one.
        if (z == null) {
            synchronized (m_2.class) {
                if (z == null) {
                    z = new m_2();
                }
            }
        }
        return z;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> clazz) {
        switch (type) {
            case 3:
                return (T) TTAppContextHolder.getContext();
            case 2:
                return (T) m.z();
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (x == null) {
                    return null;
                }
                // Every code from 4 to 8 goes to the same Caller, fetched with 4, and the original
                // code is passed along so that Caller can tell them apart.
                Caller caller = x.z(4);
                if (caller != null) {
                    return caller.call(type, args, clazz);
                }
                return null;
            case 9:
                // Objects that are not EventListeners, including null, are ignored. Code 9 then
                // breaks out and returns null either way.
                Object listener = args.objectValue(0, Object.class);
                if (listener instanceof EventListener) {
                    z((EventListener) listener);
                }
                break;
            case 10:
                if (x == null) {
                    return null;
                }
                return (T) x.z(args.intValue(0));
        }
        return null;
    }

    @Override
    public ValueSet values() {
        ValueSetBuilder builder = ValueSetBuilder.builder();
        // A fresh ValueSet is built on each call, always holding the single entry key 10000 with
        // value 5.
        builder.putInt(10000, 5);
        return builder.build();
    }

    public Application.ActivityLifecycleCallbacks x() {
        return m;
    }

    public void z(x_2 getCaller) {
        this.x = getCaller;
    }

    /**
     * Each registration adds an anonymous callback to m that maps its x() to event 1 and its z()
     * to event 0, with null arguments in both cases.
     */
    private void z(final EventListener listener) {
        this.m.z(new z_2.z_3() {

            @Override
            public void x() {
                listener.onEvent(1, null);
            }

            @Override
            public void z() {
                listener.onEvent(0, null);
            }
        });
    }

}
