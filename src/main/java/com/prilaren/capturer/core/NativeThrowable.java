/*
 * Throwable whose stack trace lists native frames, parsed from a newline-separated string, ahead
 * of a thread's Java frames, so printing or reporting it shows both in one trace.
 */
package com.prilaren.capturer.core;

import java.util.ArrayList;

public class NativeThrowable extends Throwable {

    public NativeThrowable(String message, String nativeStackTrace, StackTraceElement[] javaStackTrace) {
        super(message);
        StackTraceElement[] stackTraceElements = composeStackElements(nativeStackTrace, javaStackTrace);
        setStackTrace(stackTraceElements);
    }

    private StackTraceElement[] composeStackElements(String nativeStackTrace, StackTraceElement[] javaStackTrace) {
        // A null native string yields the Java frames alone.
        if (nativeStackTrace == null) {
            return javaStackTrace;
        }
        StackTraceElement[] nativeStackElements = splitStack(nativeStackTrace);

        if (nativeStackElements == null) {
            return javaStackTrace;
        }
        // e.g. 3 native lines and 20 Java frames give a 23-entry trace with the native frames
        // first.
        final int newLength = nativeStackElements.length + javaStackTrace.length;
        StackTraceElement[] newStackElements = new StackTraceElement[newLength];

        int index = 0;
        for (int i = 0; i < nativeStackElements.length; i++) {
            newStackElements[index] = nativeStackElements[i];
            index++;
        }

        for (int i = 0; i < javaStackTrace.length; i++) {
            newStackElements[index] = javaStackTrace[i];
            index++;
        }
        return newStackElements;
    }

    private StackTraceElement[] splitStack(String stackString) {
        if (stackString == null) {
            return null;
        }
        // Trailing empty lines are dropped by split, but an empty string still yields one frame.
        String[] vals = stackString.split("\n");
        ArrayList<StackTraceElement> stackTraceElements = new ArrayList<>(32);
        for (String val : vals) {
            // Each line becomes the class name with a trailing dot, with empty method and file and
            // line number -2, which StackTraceElement treats as a native method, so it prints as
            // "(Native Method)".
            StackTraceElement element = new StackTraceElement(val + ".", "", "", -2);
            stackTraceElements.add(element);
        }
        return stackTraceElements.toArray(new StackTraceElement[stackTraceElements.size()]);
    }
}
