/*
 * Holder for three string settings: secretKey, apiKey and appId.
 */
package com.velnoza.enhancefox.server.response;

public class ImageCensorConfigResponse {
    public String secretKey;
    public String apiKey;
    public String appId;
}
