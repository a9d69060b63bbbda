package com.prilaren.prettyo.activity.video;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.BaseEditActivity;

public class VideoEditActivity extends BaseEditActivity {

    public RelativeLayout rootView;
    public FrameLayout videoLayout;
    public ImageView multiFaceIv;
    public ImageView multiBodyIv;

    public String videoPath;
    public long duration;
    public long startTime;
    public long endTime;
    public int playCheckId;
    public boolean restoreFace;
    public boolean restoreBody;
}
