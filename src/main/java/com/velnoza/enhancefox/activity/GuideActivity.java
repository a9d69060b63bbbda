/*
 * Reads the guide list from tutorials/config/guide.json in assets and closes when the text is
 * unreadable or the list is empty. For each guide it builds a MutedVideoView and an indicator dot
 * at the same index, then either plays the local file or starts a download and flags that index in
 * videoLoading. A ViewPager adapter hands out the prebuilt video views, and page changes and
 * swipes on mediumView go to listener classes that receive the activity. The starting page comes
 * from the "type" extra, clamped to the range of the list.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ActivityCallback;
import app.callback3.GuidePageChangeListener;
import app.callback3.GuideSwipeListener;
import app.callback3.GuideVideoPreparedListener;
import app.callback3.VideoLoopListener;
import app.export.ActionRunnable;

/**
 * 教程页：每个工具（画笔、套索、蒙版……）一页循环播放的教程视频，下方显示标题和步骤，
 * 左右滑动翻页。打开时停在intent的"type"对应的页。视频不在本地时先下载。
 */
public class GuideActivity extends BaseActivity {

    /**
     * Index used when the intent has no "type"; as a static int it is 0 unless something assigns
     * it.
     */
    public static int DEFAULT_INDEX;

    public RelativeLayout container;
    public View mediumView;
    public ViewPager viewPager;
    public View loadingView;
    public TextView tvName;
    public TextView tvStep;
    public LinearLayout indicatorLayout;
    public List<Guide> guideItems = new ArrayList<>();
    /**
     * Parallel to guideItems and to indicatorLayout's children, so index i in each refers to the
     * same guide.
     */
    public List<MutedVideoView> videoViews = new ArrayList<>();
    /**
     * True at an index while that guide's video is being downloaded rather than read from a local
     * file.
     */
    public boolean[] videoLoading;
    public int curIndex;
    public int currentPage;
    public float downX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        container = findViewById(R.id.container);
        mediumView = findViewById(R.id.medium_view);
        viewPager = findViewById(R.id.view_pager);
        loadingView = findViewById(R.id.loading_view);
        tvName = findViewById(R.id.tv_name);
        tvStep = findViewById(R.id.tv_step);
        indicatorLayout = findViewById(R.id.indicator_layout);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        String json = FileUtils.readAssetText("tutorials/config/guide.json");
        // A null or empty string skips parsing, and the resulting null list closes the screen.
        List<Guide> guides = json == null || json.isEmpty() ? null : JsonUtil.deserialize(json, List.class, Guide.class);
        if (guides == null || guides.isEmpty()) {
            finish();
            return;
        }
        guideItems.addAll(guides);
        // Sized to the guide count so that every page index has a flag, all false at first.
        videoLoading = new boolean[guideItems.size()];
        for (int i = 0; i < guideItems.size(); i++) {
            Guide guide = guideItems.get(i);
            MutedVideoView videoView = new MutedVideoView(this);
            // The listener gets the index and the view so it can tell which page became ready.
            videoView.setOnPreparedListener(new GuideVideoPreparedListener(this, i, videoView));
            videoView.setOnCompletionListener(new VideoLoopListener(videoView));
            if (guide.isLocalFileExist()) {
                videoView.setVideoPath(guide.getFilePath());
            } else {
                videoLoading[i] = true;
                // No path is set yet, so the download callback receives the view and the guide.
                guide.download(new ActivityCallback(this, videoView, guide));
            }
            videoViews.add(videoView);
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.selector_page_indicator_blue);
            indicatorLayout.addView(dot);
        }
        // The pager reuses the same view objects every time, so instantiateItem only attaches them
        // and destroyItem only detaches them.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return videoViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                View view = videoViews.get(position);
                parent.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
        mediumView.setOnTouchListener(new GuideSwipeListener(this));

        int type = getIntent().getIntExtra("type", DEFAULT_INDEX);
        // Clamps the requested index into 0..size-1: type 7 with 5 guides gives 4, and a negative
        // type gives 0.
        curIndex = currentPage = Math.max(0, Math.min(type, guideItems.size() - 1));
        viewPager.setCurrentItem(curIndex, false);
        tvName.setText(guideItems.get(curIndex).getTitle());
        tvStep.setText(guideItems.get(curIndex).getDescribe());
        updateIndicator(curIndex);
        // The spinner shows only while the starting page's video is still downloading.
        loadingView.setVisibility(videoLoading[curIndex] ? View.VISIBLE : View.GONE);
        container.post(new ActionRunnable(this));
        videoViews.get(curIndex).start();
    }

    public void updateIndicator(int index) {
        // Exactly one dot is selected when index is in range, and an out-of-range index deselects
        // them all.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards the lookup, since onPause can follow an onCreate that finished early with no
        // views added, where curIndex 0 is not below size 0.
        if (curIndex < videoViews.size()) {
            videoViews.get(curIndex).pause();
        }
    }
}
