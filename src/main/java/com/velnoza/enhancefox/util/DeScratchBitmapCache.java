/*
 * Shared holder for a project and four bitmaps, reached through a lazily created instance. Only
 * bitmapOne and bitmapThree have setters, and each recycles the bitmap it replaces unless the same
 * object is set again. bitmapTwo and bitmapFour are assigned directly, with no recycling.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

/**
    这是bitmap的缓存类
    将一些使用频繁的bitmap进行缓存
    此类为单例模式
 */
public class DeScratchBitmapCache {

    public static DeScratchBitmapCache getInstance() {
        if (instance == null){
            synchronized(DeScratchBitmapCache.class){
                if (instance == null) instance = new DeScratchBitmapCache();
            }
        }
        return instance;
    }
    public static DeScratchBitmapCache instance = null;
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public DeScratchBitmapCache() {

    }

    public Project project;
    public Bitmap bitmapOne;
    public Bitmap bitmapTwo;
    public Bitmap bitmapThree;
    public Bitmap bitmapFour;

    public void setBitmapOne(Bitmap bitmapOne) {
        // Passing null recycles the current bitmap and leaves the slot empty.
        if (this.bitmapOne != null && !this.bitmapOne.isRecycled()&&this.bitmapOne!=bitmapOne) {
            this.bitmapOne.recycle();
            this.bitmapOne=null;
        }
        this.bitmapOne = bitmapOne;
    }
    public void setBitmapThree(Bitmap bitmapThree) {
        if (this.bitmapThree != null && !this.bitmapThree.isRecycled()&&this.bitmapThree!=bitmapThree) {
            this.bitmapThree.recycle();
            this.bitmapThree=null;
        }
        this.bitmapThree = bitmapThree;
    }


    public interface BitmapCallback{
    }
}
