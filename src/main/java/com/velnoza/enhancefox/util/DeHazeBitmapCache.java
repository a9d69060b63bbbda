/*
 * Shared holder for a project and five bitmap slots, reached through a lazily created instance.
 * The four setters recycle the bitmap they replace unless the same object is set again, so giving
 * a bitmap to a slot hands its lifetime to the cache. bitmapFive has no setter and is assigned
 * directly, without recycling.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

/**
    这是bitmap的缓存类
    将一些使用频繁的bitmap进行缓存
    此类为单例模式
 */
public class DeHazeBitmapCache {

    public static DeHazeBitmapCache getInstance() {
        // Creates the instance on first use; the check inside the lock stops two threads that both
        // saw null from creating two.
        if (instance == null){
            synchronized(DeHazeBitmapCache.class){
                if (instance == null) instance = new DeHazeBitmapCache();
            }
        }
        return instance;
    }
    public static DeHazeBitmapCache instance = null;
    /**
     * Skips null and already recycled bitmaps, so repeat calls are harmless.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public DeHazeBitmapCache() {

    }

    public Project project;
    public Bitmap bitmapOne;
    public Bitmap bitmapTwo;
    public Bitmap bitmapThree;
    public Bitmap bitmapFour;
    public Bitmap bitmapFive;


    public void setBitmapTwo(Bitmap bitmapTwo) {
        // Setting the same bitmap again keeps it usable. Setting null recycles the old bitmap and
        // leaves the slot empty.
        if (this.bitmapTwo != null && !this.bitmapTwo.isRecycled()&&this.bitmapTwo!=bitmapTwo) {
            this.bitmapTwo.recycle();
            this.bitmapTwo=null;
        }
        this.bitmapTwo = bitmapTwo;
    }
    public void setBitmapOne(Bitmap bitmapOne) {
        // Follows the same replace-and-recycle rule as setBitmapTwo.
        if (this.bitmapOne != null && !this.bitmapOne.isRecycled()&&this.bitmapOne!=bitmapOne) {
            this.bitmapOne.recycle();
            this.bitmapOne=null;
        }
        this.bitmapOne = bitmapOne;
    }
    public void setBitmapFour(Bitmap bitmapFour) {
        if (this.bitmapFour != null && !this.bitmapFour.isRecycled()&&this.bitmapFour!=bitmapFour) {
            this.bitmapFour.recycle();
            this.bitmapFour=null;
        }
        this.bitmapFour = bitmapFour;
    }
    public void setBitmapThree(Bitmap bitmapThree) {
        if (this.bitmapThree != null && !this.bitmapThree.isRecycled()&&this.bitmapThree!=bitmapThree) {
            this.bitmapThree.recycle();
            this.bitmapThree=null;
        }
        this.bitmapThree = bitmapThree;
    }

    public interface ImageCallback{}
}
