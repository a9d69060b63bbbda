package com.velnoza.enhancefox.util;

/**
 * 可复用的 int 缓冲区持有者。
 */
public class PixelBufferHolder {

    /**
     * One array of 1000 ints, shared by every caller in the process.
     */
    public static int[] buffer = new int[1000];

}
