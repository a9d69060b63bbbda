/*
 * Process-wide holder for the current Project and its bitmaps, created lazily with double-checked
 * locking on a volatile field. setMainBitmap and setMaskBitmap recycle the bitmap they held when a
 * different, still-live bitmap replaces it, so callers must stop using the old bitmap after
 * handing over a new one. thumbBitmap and secondBitmap are plain fields with no such handling.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

public class ProjectBitmapHolder {
    public static volatile ProjectBitmapHolder instance;
    public Bitmap mainBitmap, thumbBitmap, maskBitmap, secondBitmap;
    public Project project;

    public static ProjectBitmapHolder getInstance() {
        if (instance == null) {
            synchronized (ProjectBitmapHolder.class) {
                if (instance == null) {
                    instance = new ProjectBitmapHolder();
                }
            }
        }
        return instance;
    }

    public void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Passing the same bitmap again does nothing. A previous bitmap that is already recycled is
     * simply replaced. Passing null recycles a live previous bitmap and clears the field.
     */
    public void setMainBitmap(Bitmap mainBitmap) {
        if (this.mainBitmap == null) {
            this.mainBitmap = mainBitmap;
        } else if (!this.mainBitmap.isRecycled()) {
            //防止重复bitmap，反复释放
            if (this.mainBitmap != mainBitmap) {
                this.mainBitmap.recycle();
                this.mainBitmap = null;
                this.mainBitmap = mainBitmap;
            }
        } else {
            this.mainBitmap = mainBitmap;
        }
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        if (this.maskBitmap == null) {
            this.maskBitmap = maskBitmap;
        } else if (!this.maskBitmap.isRecycled()) {
            //防止重复bitmap，反复释放
            if (this.maskBitmap != maskBitmap) {
                this.maskBitmap.recycle();
                this.maskBitmap = null;
                this.maskBitmap = maskBitmap;
            }
        } else {
            this.maskBitmap = maskBitmap;
        }
    }

    public interface Listener {
    }
}
