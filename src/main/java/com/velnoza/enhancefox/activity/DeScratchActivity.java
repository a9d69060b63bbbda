package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.velnoza.enhancefox.model.Project;

import app.dialog4.ConfirmDialog2;
import app.model.ProjectDeScratch;

/**
 * Removes scratches from a picked photo through the server flow and saves the result.
 */
public class DeScratchActivity extends BaseEditActivity {
    public static int instanceTag;
    public static final int MODE_NORMAL = 0;
    public static final int DEFAULT_VALUE = 0;

    public Project project;
    public ProjectDeScratch projectDeScratch;
    public Bitmap originBitmap;
    public Bitmap resultBitmap;
    public int imageWidth;
    public int imageHeight;
    public float[] cropMatrix;
    public ConfirmDialog2 retryDialog;

    public boolean fromHistory;
    public boolean hasResult;
    public boolean isPolling;
    public boolean isCancelled;
    public boolean isStopped;
    public boolean serverResultReady;
    public boolean serverSucceeded;
    public boolean serverFailed;
    public boolean usedEhTime;
    public boolean adRewarded;
    public boolean adWatched;
    public boolean primaryRewarded;
    public boolean secondaryRewarded;
    public boolean openedPurchase;
    public boolean jumpedToMarket;
    public long jumpToMarketTime;
}
