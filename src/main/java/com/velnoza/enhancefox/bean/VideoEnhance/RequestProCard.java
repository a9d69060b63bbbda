/*
 * Plain public-field holder for an id and a cnt value.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class RequestProCard {
    public String id;
    public int cnt;
}
