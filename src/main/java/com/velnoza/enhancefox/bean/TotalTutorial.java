/*
 * Describes one tutorial entry: per-locale image names, a localized title, a video name and a vip
 * flag. It also makes sure the entry's images are available. For the before, after and anime
 * images, the Cn field is used, falling back to the plain field when it is empty. An image counts
 * as present if it is bundled under the asset folder tutorials/image or already saved in the app's
 * external tutorials directory. downloadFile fetches the missing images and blocks until each one
 * reports, isFileExists runs the same check without downloading, and loadImage picks asset, local
 * file or remote URL in that order.
 */
package com.velnoza.enhancefox.bean;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.view.MyImageView;

import app.task4.FileUtil;
import app.gfx.RenderUtils;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CountDownLatch;

import annotation.ExposedApi;

import download.DownloadManager;
import download.DownloadState;

public class TotalTutorial implements Serializable {
    private static final String TAG = "TotalTutorial";
    public String configName;
    public String iconImg;
    public LocalizedName title;
    public String beforeImg;
    public String afterImg;
    public String animeImg;
    public String beforeImgCn;
    public String afterImgCn;
    public String animeImgCn;
    public String beforeImgJa;
    public String afterImgJa;
    public String animeImgJa;
    public String video;
    public boolean vipStyle;

    /**
     * Starts an asynchronous fetch only when the name is non-empty and not already present. The
     * listener counts the latch down on either FAIL or SUCCESS, so each started download releases
     * one count. This skip test is the same one downloadFile uses to size the latch.
     */
    private void download(CountDownLatch countDownLatch, String imageName) {
        if (!TextUtils.isEmpty(imageName) && !isPathExist(imageName)) {
            String savePath = BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + imageName;
            String downloadPath = RenderUtils.getResourceUrl("tutorials/image/" + imageName);
            DownloadManager.getInstance().download("tutorials", downloadPath, savePath,
                    (fileId, downloadProgress, totalProgress, downloadState) -> {
                        if (downloadState == DownloadState.FAIL) {
                            countDownLatch.countDown();
                        } else if (downloadState == DownloadState.SUCCESS) {
                            countDownLatch.countDown();
                        }
                    });
        }
    }

    private boolean isPathExist(String imageName) {
        //从asset和本地下载两个地方查看当前是否已经存在
        String assetName = "tutorials/image/" + imageName;
        String downloadPath = BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + imageName;
        return AssetUtils.assetExists(BaseApplication.appContext, assetName) || FileUtil.exists(downloadPath);
    }

    @ExposedApi
    public void downloadFile(DownloadManager.DownloadListener privateDownloadListener) {
        // Cn names take priority; an empty or null one falls back to the default-language field.
        String downloadBeforeImgCn = beforeImgCn;
        String downloadAfterImgCn = afterImgCn;
        String downloadAnimeImgCn = animeImgCn;
        if (TextUtils.isEmpty(downloadBeforeImgCn))
            downloadBeforeImgCn = beforeImg;
        if (TextUtils.isEmpty(downloadAfterImgCn))
            downloadAfterImgCn = afterImg;
        if (TextUtils.isEmpty(downloadAnimeImgCn))
            downloadAnimeImgCn = animeImg;
        // Example: if before is bundled as an asset, after is missing and anime is empty, count is
        // 1, so the await below waits only for the after download.
        int count = 0;
//        查询以前是否已经下载，如果下载了就递减一个进度，不需要重复下载了
        if (!TextUtils.isEmpty(downloadBeforeImgCn) && !isPathExist(downloadBeforeImgCn)) {
            count++;
        }
        if (!TextUtils.isEmpty(downloadAfterImgCn) && !isPathExist(downloadAfterImgCn)) {
            count++;
        }
        if (!TextUtils.isEmpty(downloadAnimeImgCn) && !isPathExist(downloadAnimeImgCn)) {
            count++;
        }
        CountDownLatch countDownLatch = new CountDownLatch(count);
        download(countDownLatch, downloadBeforeImgCn);
        download(countDownLatch, downloadAfterImgCn);
        download(countDownLatch, downloadAnimeImgCn);
        try {
            // Blocks the calling thread until each started download has reported; with count 0 it
            // returns at once.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d("tutorials", "downloadFile: Success");
        // The listener receives SUCCESS with zero progress values once the wait ends.
        privateDownloadListener.onProgress("tutorials", 0, 0, DownloadState.SUCCESS);
    }

    @ExposedApi
    public boolean isFileExists() {
        String downloadBeforeImgCn = beforeImgCn;
        String downloadAfterImgCn = afterImgCn;
        String downloadAnimeImgCn = animeImgCn;
        if (TextUtils.isEmpty(downloadBeforeImgCn))
            downloadBeforeImgCn = beforeImg;
        if (TextUtils.isEmpty(downloadAfterImgCn))
            downloadAfterImgCn = afterImg;
        if (TextUtils.isEmpty(downloadAnimeImgCn))
            downloadAnimeImgCn = animeImg;
//        查询以前是否已经下载
        boolean isFileExist = true;
        if (!TextUtils.isEmpty(downloadBeforeImgCn) && !isPathExist(downloadBeforeImgCn)) {
            isFileExist = false;
        }
        if (!TextUtils.isEmpty(downloadAfterImgCn) && !isPathExist(downloadAfterImgCn)) {
            isFileExist = false;
        }
        if (!TextUtils.isEmpty(downloadAnimeImgCn) && !isPathExist(downloadAnimeImgCn)) {
            isFileExist = false;
        }
        return isFileExist;
    }

    @ExposedApi
    public String getTitle() {
        return AppUtil.getLocalizedName(title, "");
    }

    @ExposedApi
    public static void loadImage(String imageName, MyImageView imageView) {
        Log.e(TAG, "loadImage: " + imageName);
        String assetName = "tutorials/image/" + imageName;
        String downloadPath = BaseApplication.appContext.getExternalFilesDir("tutorials") + File.separator + imageName;
        if (AssetUtils.assetExists(BaseApplication.appContext, assetName)) {
            Glide.with(BaseApplication.appContext).load("file:///android_asset/" + "tutorials/image/" + imageName).dontAnimate().into(imageView);
        } else if (FileUtil.exists(downloadPath)) {
            Glide.with(BaseApplication.appContext).load(downloadPath).dontAnimate().into(imageView);
        } else {
            Glide.with(BaseApplication.appContext).load(RenderUtils.getResourceUrl("tutorials/image/" + imageName)).dontAnimate().into(imageView);
        }
    }
}
