/*
 * Plain public-field holder for id, cnt, date, pri and buy.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class RequestProCardRecord {
    public String id;
    public int cnt;
    public String date;
    public String pri;
    public int buy;
}
