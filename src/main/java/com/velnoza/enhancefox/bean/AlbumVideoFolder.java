package com.velnoza.enhancefox.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named folder of videos for the video album, like AlbumFolder for photos.
 */
public class AlbumVideoFolder {

    private final String albumName;
    private final List<Video> videos = new ArrayList<>();

    public AlbumVideoFolder(String albumName) {
        this.albumName = albumName;
    }

    public void addVideo(Video video) {
        videos.add(video);
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Returns the live list.
     */
    public List<Video> getPhotos() {
        return videos;
    }
}
