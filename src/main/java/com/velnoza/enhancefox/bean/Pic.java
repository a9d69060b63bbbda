package com.velnoza.enhancefox.bean;

/**
 * One picture of a shared album: its file name in the album's zip, and whether the server's
 * review found it not allowed.
 */
public class Pic {
    private String picUrl;
    private boolean illegal;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isIllegal() {
        return illegal;
    }

    public void setIllegal(boolean illegal) {
        this.illegal = illegal;
    }
}
