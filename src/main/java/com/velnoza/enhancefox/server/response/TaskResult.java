/*
 * Mirrors the resultCode and data envelope that GenTokenCallback reads by hand.
 */
package com.velnoza.enhancefox.server.response;

public class TaskResult {
    public int resultCode;
    public String data;
    public String msg;
}
