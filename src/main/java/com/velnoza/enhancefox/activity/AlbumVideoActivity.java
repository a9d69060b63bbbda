/*
 * Lets the user pick a video from the device album, for mode 8 or mode 12. onCreate reads the mode
 * and isOneMore from the intent, logs an entry event, builds a three-column video grid and a
 * vertical folder list that starts with one "ALL" folder, then starts AlbumVideoTask on a thread
 * pool. The task, the list listener and the click listeners all receive the activity itself.
 * GlobalFlags.isDebug is shared with other screens and is read and cleared in both onCreate and
 * onResume. The EventBus registration made in onCreate is undone in onDestroy, which also cancels
 * pending thumbnail loads in both adapters.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.adapter.AlbumVideoFolderAdapter;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;
import com.velnoza.enhancefox.databinding.ActivityAlbumVideoBinding;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageLoadTask;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;

import app.billing.Analytics;

import app.model2.IntBox;

import java.util.ArrayList;
import java.util.List;

import app.callback3.AlbumVideoClickListener;
import app.callback3.AlbumVideoTask;
import app.callback3.AlbumVideoListListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.task3.GlobalFlags;

public class AlbumVideoActivity extends BannerAdBaseActivity
{

    public static final int DEFAULT_MODE = 0;

    public ActivityAlbumVideoBinding binding;

    public GridLayoutManager mLayoutManager;

    public LinearLayoutManager mFolderLayoutManager;

    public VideoListAdapter mAdapter;
    public AlbumVideoFolderAdapter mFolderAdapter;
    public List<AlbumVideoFolder> hideFolderData;
    // Index of the folder whose videos are listed; a click on it again does not reload them.
    public int selectedFolderIndex;

    // 8: video enhance, 12: frame interpolation
    public int mode;
    public boolean firstQuery = false;
    public int showFolderType = 0;
    public boolean isOneMore = false;
    // Whether the folder panel is open; the title click flips it.
    public boolean isLoading;

    @Override
    public void onBackPressed()
    {
        // A visible tips dialog absorbs the first back press; only the next press leaves the
        // screen.
        if (binding.tipsDialogView.isShowing)
        {
            binding.tipsDialogView.hide();
            return;
        }
        if (mode == 8)
        {
            Analytics.logEvent("视频增强_导入页_返回", "3.7");

        }
        else if (mode == 12)
        {

            Analytics.logEvent("插帧补帧_导入页_返回", "4.9");

        }
        // Back always opens MainActivity and finishes this screen, instead of returning to
        // whatever started it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        binding = ActivityAlbumVideoBinding.inflate(getLayoutInflater());

        // When the extra is missing the mode defaults to 8, so the screen then behaves as video
        // enhance.
        mode = getIntent().getIntExtra("mode", 8);
        isOneMore = getIntent().getBooleanExtra("isOneMore", false);

        if (mode == 8)
        {
            if (isOneMore)
            {
                Analytics.logEvent("视频增强_再来一张进入", "3.7");
            }
            else
            {
                // GlobalFlags.isDebug marks a return from the next screen. Both modes clear it
                // here, so onResume does not log the same return again.
                if (GlobalFlags.isDebug)
                {
                    GlobalFlags.isDebug = false;
                    Analytics.logEvent("视频增强_编辑页返回", "3.7");
                }
                else
                {
                    Analytics.logEvent("视频增强_应用主页进入", "3.7");
                }
            }

        }
        else if (mode == 12)
        {
            if (isOneMore)
            {
                Analytics.logEvent("插帧补帧_再来一张进入", "4.9");

            }
            else
            {
                if (GlobalFlags.isDebug)
                {
                    GlobalFlags.isDebug = false;
                    Analytics.logEvent("插帧补帧_裁剪页_返回", "4.9");

                }
                else
                {
                    Analytics.logEvent("插帧补帧_应用主页进入", "4.9");
                }
            }
        }

        ArrayList<AlbumVideoFolder> folderList = new ArrayList<AlbumVideoFolder>();
        // The folder list starts with a single "ALL" folder, and the video grid is given that
        // folder's photo list before any video has been loaded.
        AlbumVideoFolder folder = new AlbumVideoFolder("ALL");
        folderList.add(folder);

        hideFolderData = new ArrayList<>();

        mLayoutManager = new GridLayoutManager(this, 3);
        mAdapter = new VideoListAdapter(this, folderList.get(0).getPhotos(),mode);

        binding.videoList.setHasFixedSize(true);
        binding.videoList.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(10.0f), false));
        binding.videoList.setLayoutManager(mLayoutManager);
        binding.videoList.setAdapter(mAdapter);

        mFolderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mFolderAdapter = new AlbumVideoFolderAdapter(this, folderList);

        binding.albumList.setLayoutManager(mFolderLayoutManager);
        binding.albumList.setAdapter(mFolderAdapter);

        // Loading runs off the main thread on HandlerUtil's pool, with the activity and index 0.
        HandlerUtil.threadPool.submit(new AlbumVideoTask(this,0));

        if (mode == 8)
        {
            // The stored counter defaults to 1 and stops rising at 4. First entry: times is 1, so
            // tasks 1 and 2 are posted and 2 is stored. The second and third entries store 3 and
            // 4. From the fourth entry on, the counter stays at 4 and only task 1 is posted.
            int times = SpUtil.getInt2("times_into_album_video", 1);

            // Posting to tipsDialogView defers these tasks until the view's queue runs them, after
            // onCreate has returned.
            binding.tipsDialogView.post(new AlbumVideoTask(this,1));
            if (times == 1)
            {
                binding.tipsDialogView.post(new AlbumVideoTask(this,2));
            }

            if (times <= 3)
            {
                times++;
                SpUtil.putInt2("times_into_album_video", times);
            }
        }
        else
        {
            // Every mode except 8 hides the tips icon and its label.
            binding.tipsIcon.setVisibility(View.INVISIBLE);
            binding.getRoot().findViewById(R.id.tv_tips_label).setVisibility(View.INVISIBLE);
        }

        binding.backIcon.setOnClickListener(new AlbumVideoClickListener(this,0));

        binding.tipsIcon.setOnClickListener(new AlbumVideoClickListener(this,1));


        mAdapter.listener = new AlbumVideoListListener(this);
        // The content view is set last; the binding was inflated first, so all the setup above
        // works on views that are not yet attached.
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This pairs with the register call in onCreate, so the destroyed activity receives no
        // more events.
        EventBus.getDefault().unregister(this);
        if (mAdapter != null)
        {
            // Every pending thumbnail task in both adapters is cancelled and their maps emptied,
            // so no load outlives the activity.
            for (ImageLoadTask task : mAdapter.thumbTasks.values())
            {
                task.cancel(true);
            }
            mAdapter.thumbTasks.clear();
        }
        if (mFolderAdapter != null)
        {
            for (ImageLoadTask task : mFolderAdapter.taskCache.values())
            {
                task.cancel(true);
            }
            mFolderAdapter.taskCache.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A return that onCreate never saw, because the activity stayed alive, is logged here once
        // and the flag is cleared.
        if (mode == 8)
        {
            if (GlobalFlags.isDebug)
            {
                Analytics.logEvent("视频增强_编辑页返回", "3.7");
                GlobalFlags.isDebug = false;
            }
        }
        else if (mode == 12)
        {
            if (GlobalFlags.isDebug)
            {
                GlobalFlags.isDebug = false;
                Analytics.logEvent("插帧补帧_裁剪页_返回", "4.9");

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(IntBox event) {
        // Any IntBox event closes this screen; the check skips finish when the activity is already
        // closing or destroyed.
        if (!isFinishing() && !isDestroyed())
        {
            finish();
        }
    }
}
