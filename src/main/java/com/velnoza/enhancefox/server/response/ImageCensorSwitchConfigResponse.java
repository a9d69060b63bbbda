/*
 * One boolean flag, imgCensor, which stays false unless it is set.
 */
package com.velnoza.enhancefox.server.response;

public class ImageCensorSwitchConfigResponse {
    public boolean imgCensor;
}
