package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.model.Project;

public class CompositeEditActivity extends BaseEditActivity {

    public static int DEFAULT_MODE;
    // Size of the edit area, measured on the previous screen before this one opens.
    public static int previewWidth;
    public static int previewHeight;

    public GPUImageConcatFilter contrastFilter = new GPUImageConcatFilter();
    public Project project;
    public String resultPath;
    public int adCounter;
    public boolean canceled;
    public boolean isCropCancelled;
    public boolean isEnhancing;
    public boolean isSaved;
    public boolean processing;
    public boolean rewardVerified;
    public boolean taskFinished;
    public boolean taskHandled;
    public boolean viewReady;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composite_edit);
    }
}
