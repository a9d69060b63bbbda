/*
 * Plain public-field holder carrying a single id string value.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class RequestProCardUser {
    public String id;
}
