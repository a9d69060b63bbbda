/*
 * Plain public-field holder for id, count, date and price.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class ResultProCardRecord {
    public String id;
    public int count;
    public String date;
    public String price;
}
