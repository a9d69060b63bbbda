/*
 * Plain request fields; locale is read from AppUtil each time an instance is constructed.
 */
package com.velnoza.enhancefox.http.requestBean;

import com.velnoza.enhancefox.util.AppUtil;

public class ReportUploadZipRequest {
    public String appId = "Unideam";
    public int platform = 3;
    public String locale = AppUtil.getLanguageCode();
    public String takId;
}
