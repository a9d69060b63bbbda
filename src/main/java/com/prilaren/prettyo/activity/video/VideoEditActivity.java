package com.prilaren.prettyo.activity.video;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.BaseEditActivity;

import app.panel.CustomizeEditPane;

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

    /**
     * The listener of the correction (customize) panel; its confirm dialog reaches this screen
     * through owner.
     */
    public abstract class PanelCallback implements CustomizeEditPane.EditListener {
        public final VideoEditActivity owner = VideoEditActivity.this;
    }

    public abstract class CustomizeEditCallback extends PanelCallback {
        public final VideoEditActivity this$0 = VideoEditActivity.this;
    }
}
