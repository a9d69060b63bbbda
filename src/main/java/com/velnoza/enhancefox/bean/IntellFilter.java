/*
 * Describes one filter whose thumbnail and lookup file live under intellFilter/, split into thumb/
 * and filter/ subfolders per packageName. Each file sits either in the app's assets or, once
 * downloaded, in the external intellFilter directory. Loaders and state checks look in assets
 * first, then at the downloaded copy. Downloads go through DownloadManager, using the remote URL
 * from RenderUtils for the same relative path.
 */
package com.velnoza.enhancefox.bean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AssetUtils;

import java.io.File;
import java.io.Serializable;

import app.task4.FileUtil;

import annotation.ExposedApi;

import app.gfx.RenderUtils;

import download.DownloadManager;
import download.DownloadState;

public class IntellFilter implements Serializable {
    public int id;
    public String name;
    public String thumb;
    public String lookup;
    public boolean free;
    public String packageName;
    // Strength 0..1 chosen on the panel's seek bar, and that bar's progress 0..100.
    public float value;
    public int progress;

    @ExposedApi
    public String getThumbPath() {
        return getAssetFileDir() + "thumb/" + packageName + File.separator + thumb;
    }

    @ExposedApi
    public String getAssetFileDir() {
        return "file:///android_asset/" + "intellFilter/";
    }

    @ExposedApi
    public void loadThumb(ImageView thumbView) {
        // p is the asset-relative path used for the existence check and tp is the downloaded copy;
        // Glide gets the asset URI rather than p.
        String p = "intellFilter/thumb/" + packageName + File.separator + thumb;
        String tp = BaseApplication.appContext.getExternalFilesDir("intellFilter") + File.separator + "thumb/" + packageName + File.separator + thumb;
        // When neither copy exists, this overload leaves the view untouched.
        if (AssetUtils.assetExists(BaseApplication.appContext, p)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(getThumbPath()).centerCrop()).into(thumbView);
        } else if (FileUtil.exists(tp)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(tp).centerCrop()).into(thumbView);
        }
    }

    @ExposedApi
    public void loadThumb(ImageView thumbView, DownloadManager.DownloadListener listener) {
        String p = "intellFilter/thumb/" + packageName + File.separator + thumb;
        String tp = BaseApplication.appContext.getExternalFilesDir("intellFilter") + File.separator + "thumb/" + packageName + File.separator + thumb;
        if (AssetUtils.assetExists(BaseApplication.appContext, p)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(getThumbPath()).centerCrop()).into(thumbView);
        } else if (FileUtil.exists(tp)) {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(tp).centerCrop()).into(thumbView);
        } else {
            ((RequestBuilder) Glide.with(BaseApplication.appContext).load(R.drawable.commonthumb).centerCrop()).into(thumbView);
            DownloadManager.getInstance().download(thumb, RenderUtils.getResourceUrl(p), tp, listener);
        }
    }

    @ExposedApi
    public void downloadFile(DownloadManager.DownloadListener listener) {
        // The lookup file name is the tag; source and target follow getLookupPath and
        // getLookupFilePath.
        DownloadManager.getInstance().download(lookup, RenderUtils.getResourceUrl(getLookupPath()), getLookupFilePath(), listener);
    }

    @ExposedApi
    public boolean isLookupFileExists() {
        if (AssetUtils.assetExists(BaseApplication.appContext, getLookupPath())) {
            return true;
        } else {
            File f = new File(getLookupFilePath());
            if (f.exists()) {
                return true;
            }
		}
		return false;
	}

    @ExposedApi
    public String getLookupPath() {
        return "intellFilter/filter/" + packageName + File.separator + lookup;
    }

    @ExposedApi
    public String getLookupFilePath() {
        return BaseApplication.appContext.getExternalFilesDir("intellFilter") + File.separator + "filter/" + packageName + File.separator + lookup;
    }

    @ExposedApi
    public DownloadState getDownloadState() {
        // A bundled asset counts as SUCCESS without consulting DownloadManager.
        if (AssetUtils.assetExists(BaseApplication.appContext, getLookupPath())) {
            return DownloadState.SUCCESS;
        }
        // Active ING or START states are checked before the file, so a file already present at the
        // target path still reports ING or START while its download runs.
        if (DownloadManager.getInstance().getState(getLookupFilePath()) == DownloadState.ING) {
            return DownloadState.ING;
        }
        if (DownloadManager.getInstance().getState(getLookupFilePath()) == DownloadState.START) {
            return DownloadState.START;
        }
        if (new File(getLookupFilePath()).exists()) {
            return DownloadState.SUCCESS;
        }
        // FAIL also covers a lookup that was never downloaded.
        return DownloadState.FAIL;
    }
}
