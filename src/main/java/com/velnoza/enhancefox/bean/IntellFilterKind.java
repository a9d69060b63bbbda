/*
 * A named category of filters, holding its filter list in res, a filterCount, and a title taken
 * from AppUtil.getLocalizedName with an empty string as second argument.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.util.AppUtil;

import java.io.Serializable;
import java.util.List;

import annotation.ExposedApi;

public class IntellFilterKind implements Serializable {
    public int id;
    public String name;
    public int filterCount;
    public List<IntellFilter> res;
    public LocalizedName localizedTitle;

    @ExposedApi
    public String getLcTitle() {
        return AppUtil.getLocalizedName(localizedTitle, "");
    }

}
