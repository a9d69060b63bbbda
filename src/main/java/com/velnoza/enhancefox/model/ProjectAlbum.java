/*
 * Keeps an album's metadata and its photo list, inserting each new photo at index 0, so getCover
 * returns the editPath of the most recently added one, or null when the list is empty. Removing a
 * photo deletes its folderPath on disk before dropping it from the list.
 */
package com.velnoza.enhancefox.model;

import com.prilaren.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import annotation.ExposedApi;

public class ProjectAlbum {
    public String name;
    public String location;
    public String startDate;
    public String endDate;

    @ExposedApi
    public List<AlbumPhoto> selectPhotos = new ArrayList<>();

    public List<AlbumPhoto> albumPhotos = new ArrayList<>();

    public ProjectAlbum() {
    }

    @ExposedApi
    public void add(String originPath, String editPath, String faName, float[] faFace) {
        AlbumPhoto photo = new AlbumPhoto(originPath, editPath, faName, faFace);
        albumPhotos.add(0, photo);
    }

    @ExposedApi
    public void add(AlbumPhoto photo) {
        albumPhotos.add(0, photo);
    }

    /**
     * Out-of-range positions are ignored here, while updatePath and updateFaId throw
     * IndexOutOfBoundsException for them.
     */
    @ExposedApi
    public void remove(int pos) {
        if (pos < 0 || pos >= albumPhotos.size()) return;
        FileUtil.deleteFile(albumPhotos.get(pos).folderPath);
        albumPhotos.remove(pos);
    }

    @ExposedApi
    public void remove(AlbumPhoto photo) {
        FileUtil.deleteFile(photo.folderPath);
        albumPhotos.remove(photo);
    }

    @ExposedApi
    public void updatePath(int pos, String path) {
        albumPhotos.get(pos).editPath = path;
    }

    @ExposedApi
    public void updateFaId(int pos, long faId) {
        albumPhotos.get(pos).faProjectID = faId;
    }

    @ExposedApi
    public String getCover() {
        if (albumPhotos.size() > 0) {
            return albumPhotos.get(0).editPath;
        }
        return null;
    }
}
