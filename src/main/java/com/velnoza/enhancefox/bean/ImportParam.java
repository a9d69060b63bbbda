package com.velnoza.enhancefox.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared album set resolved from a share code: where its zip is and the albums it holds.
 */
public class ImportParam {
    private String zipDownloadUrl;
    private List<Album> albums = new ArrayList<>();

    public String getZipDownloadUrl() {
        return zipDownloadUrl;
    }

    public void setZipDownloadUrl(String zipDownloadUrl) {
        this.zipDownloadUrl = zipDownloadUrl;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }
}
