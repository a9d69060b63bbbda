package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.databinding.ActivityDeHazeBinding;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.DeHazeTask;
import app.callback3.DeHazeTask2;
import app.callback4.SuccessCallback;

public class DeHazeActivity extends BaseEditActivity {
    public static int DEFAULT_MODE = 1;
    public static int dehazeMode;
    public static int instanceTag;

    public ActivityDeHazeBinding binding;
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    /** The picked photo; mode 1 dehazes it into dehazedBitmap, other modes dehaze that again. */
    public Bitmap originBitmap;
    public Bitmap dehazedBitmap;
    public Bitmap strongDehazedBitmap;
    public Bitmap resultBitmap;
    /** Splits the preview between the original (set as its bitmap) and the dehazed result. */
    public GPUImageConcatFilter contrastFilter = new GPUImageConcatFilter();
    public GPUImageFilterGroup filterGroup;
    public boolean released;
    public boolean stopped;
    public boolean accepted;
    public boolean cropped;
    public boolean pendingSave;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeHazeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(contrastFilter);
        imagePath = getIntent().getStringExtra("imagePath");
        // Step 0 decodes imagePath off the main thread and installs the bitmap.
        HandlerUtil.threadPool.execute(new DeHazeTask(this, 0));
    }

    public void startProcessing(int mode, SuccessCallback callback) {
        HandlerUtil.threadPool.execute(new DeHazeTask2(this, mode, callback, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onDestroy() {
        released = true;
        super.onDestroy();
    }
}
