/*
 * Data holder for a tutorial's icon, two localized descriptions and display flags; getDescribe
 * returns the localized desc text.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.util.AppUtil;

import app.billing.CreditManager;

import java.io.Serializable;
import java.util.Objects;

import annotation.ExposedApi;

/**
 * 按照i18n的字段进行填充
 */
public class Tutorial implements Serializable {
    public String iconImg;
    public LocalizedName desc;
    public LocalizedName desc2;
    public boolean isVip;
    public boolean isFirst;
    public boolean isEnahnceItemSize;
    public boolean isExportItemSize;
    public boolean isLocalLimitShow;

    public boolean enhanceProTips;

    @ExposedApi
    public String getDescribe() {
        // Throws NullPointerException when CreditManager has no instance, before any text is
        // resolved.
        Objects.requireNonNull(CreditManager.getInstance());
        return AppUtil.getLocalizedName(desc, "");
    }
}
