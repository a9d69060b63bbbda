package com.velnoza.enhancefox.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared album: its name, its remark (a JSON text with dates and place) and its pictures.
 */
public class Album {
    private String albumName;
    private String albumDesc;
    private List<Pic> pics = new ArrayList<>();

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }
}
