/*
 * Serializable record of a picked media item: path, uri string, mime type, duration, size,
 * orientation, id, demo marker and file format, with getters and setters. No constructor sets
 * demoType, so it stays -1 until setDemoType is called. The first constructor also leaves id at
 * -1.
 */
package com.velnoza.enhancefox.bean;

import android.net.Uri;

import java.io.Serializable;

public class Video implements Serializable {
    public String path;
    public String uri;
    public String mimeType;
    public long duration;
    public int width;
    public int height;
    public int orientation;
    /**
     * Stays -1 when no id was given, as with the no-arg and first constructors.
     */
    public int id = -1;
    public int demoType = -1; // 是否是模板的样例 默认值为-1 不为-1代表是模板样例
    public String fileFormat;

    public Video() {
    }

    public Video(String path, String uri, long duration,
                 String mimeType,
                 int width,
                 int height,
                 int orientation,
                 String fileFormat) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.fileFormat = fileFormat;
    }

    /**
     * Same as the first constructor, but also assigns id.
     */
    public Video(String path, String uri, long duration,
                 String mimeType,
                 int width,
                 int height,
                 int orientation,
                 int id,
                 String fileFormat) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.id = id;
        this.fileFormat = fileFormat;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * A null mime type gives false; only types starting with video/ count, so image entries return
     * false.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Parses the stored uri string on each call; uri must be set, since Uri.parse rejects null.
     */
    public Uri buildUri() {
        return Uri.parse(uri);
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getDemoType() {
        return demoType;
    }

    public void setDemoType(int demoType) {
        this.demoType = demoType;
    }

    /**
     * True for any demoType other than the -1 default; for example, 0 counts as a demo sample.
     */
    public boolean isModel() {
        return demoType != -1;
    }
}
