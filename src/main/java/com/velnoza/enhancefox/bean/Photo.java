/*
 * Represents a photo entry: either a plain path or a model entry with up to three demo images
 * (before, after, after2). Demo names resolve both to files in the external demo directory and to
 * remote URLs under demo/. isFileExists checks those files. downloadFile fetches the missing ones,
 * blocks on a CountDownLatch until each has finished, then calls the listener once.
 */
package com.velnoza.enhancefox.bean;

import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CountDownLatch;

import annotation.ExposedApi;

import app.task4.FileUtil;

import app.gfx.RenderUtils;

import download.DownloadManager;
import download.DownloadState;

public class Photo implements Serializable {

    private String path;
    private boolean isModel;
    private boolean isSelected = false;
    private boolean isFace;
    private boolean isFaceAnim;
    private int selectedNum;

    /**
     * File names of the demo images; a null or empty name means that image is absent, and every
     * check and download skips it.
     */
    private String demoBefore;
    private String demoAfter;
    private String demoAfter2;


    public Photo(String path, boolean isModel, boolean isFaceAnim) {
        this.path = path;
        this.isModel = isModel;
        this.isFaceAnim = isFaceAnim;
    }

    public Photo(String path, boolean isModel, String demoBefore, String demoAfter, String demoAfter2) {
        this.path = path;
        this.isModel = isModel;
        this.demoBefore = demoBefore;
        this.demoAfter = demoAfter;
        this.demoAfter2 = demoAfter2;
    }

    @ExposedApi
    public boolean isFileExists() {
        // Empty names are skipped, so a photo without demo names reports true.
        if (!TextUtils.isEmpty(demoBefore)) {
            File f = new File(getDemoBefore());
            if (!f.exists()) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(demoAfter)) {
            File f = new File(getDemoAfter());
            if (!f.exists()) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(demoAfter2)) {
            File f = new File(getDemoAfter2());
            if (!f.exists()) {
                return false;
            }
        }
        return true;
    }

    @ExposedApi
    public void downloadFile(DownloadManager.DownloadListener listener) {
        // count must equal the number of downloads that download() starts below, since each
        // countdown comes from one of them; both apply the empty-name test and an existence check
        // to the same path.
        int count = 0;
        if (!TextUtils.isEmpty(demoBefore)) {
            File demoBeforeF = new File(getDemoBefore());
            if (!demoBeforeF.exists()) {
                count++;
            }
        }

        if (!TextUtils.isEmpty(demoAfter)) {
            File f = new File(getDemoAfter());
            if (!f.exists()) {
                count++;
            }
        }

        if (!TextUtils.isEmpty(demoAfter2)) {
            File f = new File(getDemoAfter2());
            if (!f.exists()) {
                count++;
            }
        }

        // Example: demoBefore and demoAfter are set and only demoAfter is on disk, so count is 1
        // and one download's terminal state releases the wait; with count 0, await returns at
        // once.
        CountDownLatch countDownLatch = new CountDownLatch(count);
        download(countDownLatch, demoBefore, getDemoBefore());
        download(countDownLatch, demoAfter, getDemoAfter());
        download(countDownLatch, demoAfter2, getDemoAfter2());
        try {
            // This blocks the calling thread until every started download has ended.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The listener gets SUCCESS once the wait ends, whatever the individual downloads
        // reported.
        listener.onProgress("demo", 0, 0, DownloadState.SUCCESS);
    }

    private void download(CountDownLatch countDownLatch, String imgName, String path) {
        // Each image is fetched under the tag "demo" from the remote demo/<name> path into its
        // external demo file.
        if (!TextUtils.isEmpty(imgName) && !FileUtil.exists(path)) {
            DownloadManager.getInstance().download("demo", RenderUtils.getResourceUrl("demo/" + imgName), path,
                    (filePath, current, total, state) -> countDownOnDownloadState(countDownLatch, filePath, current, total, state));
        }
    }

    @ExposedApi
    public String getAssetPath() {
        return "file:///android_asset/demo/" + path;
    }

    public String getDemoBefore() {
        // demoBefore "a.jpg" maps to a.jpg inside the app's external "demo" folder.
        return BaseApplication.appContext.getExternalFilesDir("demo").getPath() + File.separator + demoBefore;
    }

    public String getDemoAfter() {
        return BaseApplication.appContext.getExternalFilesDir("demo").getPath() + File.separator + demoAfter;
    }

    public String getDemoAfter2() {
        return BaseApplication.appContext.getExternalFilesDir("demo").getPath() + File.separator + demoAfter2;
    }

    public String getPath() {
        // Model photos with a demoBefore return the downloaded demo file; all others return the
        // stored path.
        if (isModel && !TextUtils.isEmpty(demoBefore)) {
            return getDemoBefore();
        }
        return path;
    }

    public boolean isModel() {
        return isModel;
    }

    public void setModel(boolean model) {
        isModel = model;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public boolean isFace() {
        return isFace;
    }

    public void setFace(boolean face) {
        isFace = face;
    }

    public boolean isFaceAnim() {
        return isFaceAnim;
    }

    @ExposedApi
    public String getDemoBeforeUrl() {
        return RenderUtils.getResourceUrl("demo/" + demoBefore);
    }

    public static void countDownOnDownloadState(CountDownLatch countDownLatch,
                                                 String filePath,
                                                 long current,
                                                 long total,
                                                 DownloadState state) {
        // Only FAIL and SUCCESS count down, so progress callbacks cannot release the latch early.
        if (state == DownloadState.FAIL) {
            countDownLatch.countDown();
        } else if (state == DownloadState.SUCCESS) {
            countDownLatch.countDown();
        }
    }

}
