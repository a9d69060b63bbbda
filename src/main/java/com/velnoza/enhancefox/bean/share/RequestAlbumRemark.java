package com.velnoza.enhancefox.bean.share;

/**
 * The remark kept with a shared album: its date span and place.
 */
public class RequestAlbumRemark {
    public String startDate;
    public String endDate;
    public String location;
}
