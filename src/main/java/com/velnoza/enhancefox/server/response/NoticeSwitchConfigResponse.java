/*
 * Four int switches, each left at 1 when the reply omits it.
 */
package com.velnoza.enhancefox.server.response;

public class NoticeSwitchConfigResponse {
    public int picEnhanceApi = 1;

    public int cnPicEnhanceApi = 1;

    public int videoEnhanceApi = 1;

    public int cnVideoEnhanceApi = 1;
}
