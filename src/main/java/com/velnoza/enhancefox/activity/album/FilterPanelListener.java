package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.model.IntellFilterParam;
import com.velnoza.enhancefox.util.AssetUtils;
import download.DownloadManager;
import download.DownloadState;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.TaskRunnable2;
import app.panel.IntellFilterPanel;

/**
 * The album adjust screen's smart filter panel listener: a chosen filter's lookup image (downloaded
 * first when missing) becomes the project's filter at the chosen strength; closing hides the panel.
 */
public class FilterPanelListener implements IntellFilterPanel.IntellFilterListener {
    public final AlbumADEditActivity activity;

    public FilterPanelListener(AlbumADEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        onClose();
    }

    @Override
    public void onFilterSelected(IntellFilter filter) {
        if (filter == null) {
            return;
        }
        IntellFilterParam param = activity.projectAdjust.intellFilterParam;
        param.intensityValue = filter.value;
        // A filter without a name stands for "no filter": the lookup image is dropped.
        if (filter.name == null) {
            param.intellFilter = null;
            param.bitmap = null;
            activity.editView.refresh();
            return;
        }
        // The same filter again only changes the strength.
        if (param.intellFilter != null && filter.name.equals(param.intellFilter.name) && param.bitmap != null) {
            activity.editView.refresh();
            return;
        }
        param.intellFilter = filter;
        if (filter.isLookupFileExists()) {
            applyLookup(filter);
        } else {
            filter.downloadFile(new DownloadManager.DownloadListener() {
                @Override
                public void onProgress(String tag, long current, long total, DownloadState state) {
                    if (state != DownloadState.SUCCESS) {
                        return;
                    }
                    HandlerUtil.post(() -> {
                        // Applied only while it is still the chosen filter.
                        if (!activity.isFinishing() && param.intellFilter == filter) {
                            applyLookup(filter);
                        }
                    }, 0L);
                }
            });
        }
    }

    public void applyLookup(IntellFilter filter) {
        String path = filter.getLookupPath();
        Bitmap bitmap;
        if (AssetUtils.assetExists(BaseApplication.appContext, path)) {
            bitmap = EncryptShaderUtil.instance.getImageFromAsset(path);
        } else {
            bitmap = EncryptShaderUtil.instance.getImageFromFullPath(filter.getLookupFilePath());
        }
        activity.projectAdjust.intellFilterParam.bitmap = bitmap;
        activity.editView.refresh();
    }

    @Override
    public void onClose() {
        activity.projectAdjust.isFiltered = activity.projectAdjust.intellFilterParam.bitmap != null;
        HandlerUtil.post(new TaskRunnable2(this), 0L);
    }

    @Override
    public void onKindChanged(int kind) {
        // The panel scrolls its own list; the screen has nothing to change.
    }
}
