/*
 * Free-trial texts for the monthly and yearly plans, deserialised by Jackson with unknown JSON
 * keys ignored; each getter passes its LocalizedName and an empty string to
 * AppUtil.getLocalizedName.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.util.AppUtil;

import annotation.ExposedApi;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingConfig {
    public LocalizedName monthFreeTrialContent;
    public LocalizedName yearFreeTrialContent;

    @ExposedApi
    public String getMonthFreeTrialContent() {
        return AppUtil.getLocalizedName(monthFreeTrialContent, "");
    }

    @ExposedApi
    public String getYearFreeTrialContent() {
        return AppUtil.getLocalizedName(yearFreeTrialContent, "");
    }
}
