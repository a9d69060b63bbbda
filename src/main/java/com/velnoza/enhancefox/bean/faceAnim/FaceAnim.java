/*
 * A Serializable record of one face-animation template that derives its zip and folder paths from
 * name. The remote zip URL comes from the asset path faceAnim/templates/<name>.zip, the download
 * is saved as <name>.zip inside the template's folder under FaceAnimManager.templatesDir, and
 * getDownloadState combines the download manager's state for that zip path with whether the folder
 * exists. Template, preview, music, special thumbnail and skeleton files are read from that
 * folder, so they depend on a finished download, while the common thumbnails come from a drawable
 * or a resource URL.
 */
package com.velnoza.enhancefox.bean.faceAnim;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.bean.LocalizedName;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.DownloadManager;

import java.io.File;
import java.io.Serializable;

import annotation.ExposedApi;

import download.DownloadState;


import app.task3.FaceAnimManager;

import app.gfx.RenderUtils;

public class FaceAnim implements Serializable {
    public int id;
    public String name;
    public float fps;
    public int state;
    public LocalizedName localizedTitle;
    public String thumbnail;
    public String template;
    @Nullable
    public FaceAnimMusic music;
    public String preview;
    public int findBestFrame;
    public String skeletonImg;
    public int saveLoopTimes;

    public AlbumDemoImg albumDemoImg;

    @ExposedApi
    public String getAssetFileDir() {
        return "faceAnim/templates/";
    }

    @ExposedApi
    public String getAssetZipPath() {
        // With name "smile" this gives faceAnim/templates/smile.zip, which getFileUrl hands to
        // RenderUtils.getResourceUrl to form the URL that downloadFile fetches.
        return getAssetFileDir() + name + ".zip";
    }

    @ExposedApi
    public DownloadState getDownloadState() {
        // In-progress and failed states are checked first, keyed by getFileZipDir. Only when none
        // applies does the presence of getFileDir decide between SUCCESS and FAIL, so a template
        // that was never fetched, or whose download failed after making getFileDir, reports FAIL.
        if (download.DownloadManager.getInstance().getState(FaceAnim.this.getFileZipDir()) == DownloadState.ING) {
            return DownloadState.ING;
        }
        if (download.DownloadManager.getInstance().getState(FaceAnim.this.getFileZipDir()) == DownloadState.START) {
            return DownloadState.START;
        }
        if (download.DownloadManager.getInstance().getState(FaceAnim.this.getFileZipDir()) == DownloadState.FAIL) {
            return DownloadState.FAIL;
        }
        return new File(getFileDir()).exists() ? DownloadState.SUCCESS : DownloadState.FAIL;
    }

    @ExposedApi
    public void downloadFile(download.DownloadManager.DownloadListener listener) {
        // The zip is saved at getFileZipDir, the path getDownloadState looks up and the listener
        // unzips, and progress goes to listener.
        download.DownloadManager.getInstance()
            .download(name, getFileUrl(), getFileZipDir(), listener);
    }

    @ExposedApi
    public String getLcTitle() {
        return AppUtil.getLocalizedName(localizedTitle, "");
    }

    @ExposedApi
    public void loadCommonThumb(ImageView iv) {
        ((RequestBuilder<?>) Glide.with(iv.getContext())
            .load(R.drawable.commonthumb)
            .placeholder(R.drawable.commonthumb))
            .into(iv);
    }

    @ExposedApi
    public void loadCommonThumbnail(ImageView iv) {
        // The path is faceAnim, a separator and thumbnailCn/ followed by thumbnail, mapped to a
        // URL by RenderUtils, so this image does not come from the template folder.
        String tb = RenderUtils.getResourceUrl(new StringBuilder("faceAnim").append(File.separator)
            .append("thumbnailCn/").append(thumbnail).toString());

        ((RequestBuilder<?>) Glide.with(iv.getContext())
            .load(tb)
            .placeholder(R.drawable.commonthumb))
            .into(iv);
    }

    @ExposedApi
    public void loadSpecialThumbnail(ImageView iv) {
        // Reads from the same template folder as getFileDir, so the image is there only once the
        // template's files are in that folder.
        String tb = FaceAnimManager.templatesDir + name + File.separator + thumbnail;
        ((RequestBuilder<?>) Glide.with(iv.getContext())
            .load(tb)
            .placeholder(R.drawable.commonthumb))
            .into(iv);
    }

    @ExposedApi
    public void loadSpecialSkeleton(ImageView iv) {
        String tb = FaceAnimManager.templatesDir + name + File.separator + skeletonImg;
        ((RequestBuilder<?>) Glide.with(iv.getContext())
            .load(tb)
            .placeholder(R.drawable.commonthumb))
            .into(iv);
    }

    @ExposedApi
    public String getTemplateBinPath() {
        // template is a file name inside the template folder, so this path is readable only after
        // the download.
        return getFileDir() + template;
    }

    @ExposedApi
    public String getPreviewPath() {
        return FaceAnimManager.templatesDir + name + File.separator + preview;
    }

    @ExposedApi
    public boolean hasCopyright() {
        return music == null ? false : music.hasCopyright;
    }

    @Nullable
    @ExposedApi
    public String getMusicPath() {
        // Null when music is absent; otherwise music.file inside the template folder, e.g. name
        // "smile" gives templatesDir + "smile/" + music.file.
        return music == null ? null : getFileDir() + music.file;
    }

    @ExposedApi
    public String getFileDir() {
        return FaceAnimManager.templatesDir + name + "/";
    }

    @ExposedApi
    public String getFileUrl() {
        return RenderUtils.getResourceUrl(getAssetZipPath());
    }

    @ExposedApi
    public String getFileZipDir() {
        // For name "smile" this is templatesDir + "smile/smile.zip": the zip sits inside the
        // folder whose existence getDownloadState checks, and the same string keys the download
        // manager's state.
        return getFileDir() + name + ".zip";
    }
}
