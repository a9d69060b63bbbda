/*
 * Submits SplashPrepareTask (index 0) to the thread pool once the layout is set. The task fills
 * the public pager, dot and adapter fields. onPageChanged hands the new page index to selectPage,
 * which marks only the matching dot as selected.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.adapter.IntroAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.List;

import app.callback3.SplashPrepareTask;

/**
 * 引导页：准备模型文件后，按开关展示介绍页（底部圆点指示当前页），或直接进入主页。
 */
public class SplashPageActivity extends AppCompatActivity {

    /**
     * Incremented on every onCreate and never reset in this class.
     */
    public static int instanceCount;

    public ViewPager vp2_intro;
    public LinearLayout tabPointsView;
    public IntroAdapter introAdapter;
    public List<ImageView> indicatorViews;
    public int pageCount = 4;
    public int lastPosition;
    public boolean introShowing = true;
    public boolean isShowingIntro = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setContentView(R.layout.activity_splash_page);
        vp2_intro = findViewById(R.id.vp2_intro);
        tabPointsView = findViewById(R.id.tab_points);
        HandlerUtil.threadPool.submit(new SplashPrepareTask(this, 0));
    }

    public void onPageChanged(int position) {
        selectPage(position);
    }

    public void selectPage(int position) {
        // Page changes that come before the dots are built are ignored.
        if (indicatorViews == null) {
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            // For example, position 2 of 4 dots selects the third dot and clears the other three;
            // an out-of-range position clears them all.
            indicatorViews.get(i).setSelected(i == position);
        }
    }

}
