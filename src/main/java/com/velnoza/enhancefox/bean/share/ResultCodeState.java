package com.velnoza.enhancefox.bean.share;

/**
 * Whether one share code is no longer accepted by the server.
 */
public class ResultCodeState {
    public String code;
    public boolean expired;
}
