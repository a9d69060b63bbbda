package com.prilaren.capturer.core;

/** A native crash as the capturer reports it: the crashed thread, the message and the native stack text. */
public class NativeCrash {
    public String threadName;
    public String message;
    public String stackTraces;
}
