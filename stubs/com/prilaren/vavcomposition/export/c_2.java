// Stand-in for the vavcomposition library's exporter (its scrambled name c_2): the members the app reaches only.
package com.prilaren.vavcomposition.export;

/**
 * Exporter that waits on l while m is true (a decoded frame is pending) and is woken when the
 * frame arrives.
 */
public class c_2 {

    public final Object l = new Object();
    public volatile boolean m;
}
