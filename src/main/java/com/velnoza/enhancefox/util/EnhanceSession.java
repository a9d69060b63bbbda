/*
 * Holds one process-wide editing session: the current Project and two cached bitmaps.
 * processProject hands the project to background work, and release tears the session down.
 * getInstance creates the single instance lazily with double-checked locking, and the volatile
 * field lets other threads see the finished object without taking the lock.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieParam;

import app.album.listener.TaskRunnable;

public class EnhanceSession {
    public static volatile EnhanceSession instance;
    public Project project = null;
    public Bitmap cachedBitmap = null;
    public Bitmap cachedResultBitmap = null;

    public static EnhanceSession getInstance() {
        if (instance == null) {
            synchronized (EnhanceSession.class) {
                if (instance == null) {
                    instance = new EnhanceSession();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the project before submitting, so the TaskRunnable, which also receives this session,
     * can read it; the work runs on HandlerUtil.threadPool and this call returns at once.
     */
    public void processProject(Project project) {
        this.project = project;
        TaskRunnable taskRunnable = new TaskRunnable(this, project);
        HandlerUtil.threadPool.submit(taskRunnable);
    }

    /**
     * Recycles only bitmaps that are non-null and not yet recycled, then clears both references so
     * later readers see null instead of a recycled bitmap.
     */
    public void release() {
        this.project = null;
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
        }
        if (this.cachedResultBitmap != null && !this.cachedResultBitmap.isRecycled()) {
            this.cachedResultBitmap.recycle();
        }
        this.cachedBitmap = null;
        this.cachedResultBitmap = null;
    }

    /**
     * Builds a new SelfieParam on every call, so a caller can change it without affecting anyone
     * else.
     */
    public static SelfieParam defaultSelfieParam() {
        SelfieParam p = new SelfieParam();
        p.smoothValue = 20;
        p.textureValue = 0;
        p.acneValue = 100;
        p.eyeBagValue = 20;
        p.nasolabialValue = 20;
        p.teethValue = 80;
        p.brightenValue = 70;
        p.matteValue = 50;
        p.evenValue = 50;
        p.highlightValue = 0;
        p.moleValue = 100;
        p.lipsBrightenValue = 20;
        p.blurValue = 0;
        p.skinValue = 50;
        p.tuningValue = 40;
        return p;
    }
}
