/*
 * Groups photos under an album name in a mutable list, which getPhotos returns directly, so
 * callers see and change the same list.
 */
package com.velnoza.enhancefox.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder {

    private List<Photo> photos;
    private String albumName;

    public AlbumFolder(String albumName) {
        this.albumName = albumName;
        photos = new ArrayList<>();
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    public void addPhotoToFront(int position, Photo photo) {
        // An index past the end is clamped, so 9 on a 4-photo list inserts at 4; a negative index
        // is passed through unchanged.
        if (position > photos.size()) {
            position = photos.size();
        }
        photos.add(position, photo);
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
