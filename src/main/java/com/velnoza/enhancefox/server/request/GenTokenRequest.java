/*
 * Holder for the authKey and appid fields of a token request.
 */
package com.velnoza.enhancefox.server.request;

public class GenTokenRequest {
    public String authKey;
    public String appid;
}
