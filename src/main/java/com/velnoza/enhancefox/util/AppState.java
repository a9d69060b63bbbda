package com.velnoza.enhancefox.util;

/**
 * Whether the application has finished its start-up in BaseApplication.onCreate; screens keep
 * their loading view until it is set.
 */
public class AppState {
    public static boolean ready;
}
