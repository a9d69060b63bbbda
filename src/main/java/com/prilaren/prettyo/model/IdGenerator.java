package com.prilaren.prettyo.model;

/** Ids of edit items, counting up from 0 after each reset. */
public final class IdGenerator {
    private static int nextId = 0;

    private IdGenerator() {
    }

    public static synchronized int genId() {
        return nextId++;
    }

    public static synchronized void reset() {
        nextId = 0;
    }
}
