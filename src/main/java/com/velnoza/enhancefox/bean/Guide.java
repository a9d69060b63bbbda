/*
 * Describes one tutorial file and its title and description. The same fileName maps to three
 * places: an asset path, a path under the app's external tutorials directory, and a remote URL
 * from RenderUtils. download fetches from that URL to the external path and reports a single
 * boolean through handleDownloadState.
 */
package com.velnoza.enhancefox.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.AppUtil;

import java.io.File;
import java.io.Serializable;

import app.callback4.ResultCallback;

import annotation.ExposedApi;

import app.gfx.RenderUtils;

import download.DownloadManager;
import download.DownloadState;

public class Guide implements Serializable {
    public static final int BRUSH = 0;
    public static final int LASSO = 1;
    public static final int MASK = 2;
    public static final int CLEANSER = 3;
    public static final int RESTORE = 4;

    private String title;
    private String describe;
    public LocalizedName localizedTitle;
    public LocalizedName localizedDescribe;
    @JsonProperty("fileName")
    private String fileName;

    @ExposedApi
    public String getTitle() {
        return AppUtil.getLocalizedName(localizedTitle, title);
    }

    @ExposedApi
    public String getDescribe() {
        return AppUtil.getLocalizedName(localizedDescribe, describe);
    }

    @ExposedApi
    public String getFileAsset() {
        // For fileName "brush.mp4" this gives "tutorials/brush.mp4", the same relative path that
        // getFileUrl resolves remotely.
        return "tutorials/" + fileName;
    }

    @ExposedApi
    public String getFilePath() {
        return BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + fileName;
    }

    @ExposedApi
    public String getFileUrl() {
        return RenderUtils.getResourceUrl("tutorials/" + fileName);
    }

    @ExposedApi
    public boolean isLocalFileExist() {
        File file = new File(getFilePath());
        return file.exists();
    }

    @ExposedApi
    public void download(ResultCallback<Boolean> callback) {
        // fileName is the download tag and getFilePath the destination, so isLocalFileExist checks
        // the very file this writes.
        DownloadManager.getInstance().download(fileName, getFileUrl(), getFilePath(),
                (tag, current, total, state) -> handleDownloadState(callback, tag, current, total, state));
    }

    public void handleDownloadState(ResultCallback<Boolean> callback,
                                     String tag,
                                     long current,
                                     long total,
                                     DownloadState state) {
        // Only terminal states call back: SUCCESS reports true if the file is really on disk, FAIL
        // reports false, and progress updates are ignored.
        if (state == DownloadState.SUCCESS) {
            if (isLocalFileExist()) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } else if (state == DownloadState.FAIL) {
            callback.onResult(false);
        }
    }

}
