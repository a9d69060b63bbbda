/*
 * Builds the intro pager from an ordered list of page-type ids that the constructor picks from
 * application flags, and each type's position in that list is both its pager position and its
 * indicator index. instantiateItem makes a video or image page for each type, caches it by index,
 * and wires its next button to an IntroItemClickListener holding the type and a code. advance
 * either moves the pager to the next index or, on the last page, leaves for the main screen, and
 * shows the purchase screen first when purchases are enabled and the user is not VIP. resumePlay
 * acts on the cached page at index 0. If that page does not exist yet, it sets resumePending,
 * which instantiateItem consumes when it creates position 0.
 */
package com.velnoza.enhancefox.adapter;

import android.util.Log;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.contrast.SplashContrastVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

import app.billing.VipManager;

import app.callback3.SplashIntroListener;

import app.listener.IntroItemClickListener;

import app.util2.AppUtils;

import app.video4.PlayerSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;

public class IntroAdapter extends PagerAdapter {
    public Context context;
    public SplashIntroView.IntroCallback callback;
    /**
     * Page-type ids in display order, filled only by the constructor, so getCount is either 3 or
     * 4.
     */
    public ArrayList<Integer> pageTypes = new ArrayList<>();
    /**
     * Pages keyed by list index. Entries are written in instantiateItem and are not removed in
     * destroyItem, so an index keeps the last view made for it.
     */
    public HashMap<Integer, SplashIntroView> viewCache = new HashMap<>();
    // Set when playback is requested before the first page has been created.
    public boolean resumePending = false;
    /**
     * Walks down to the player of a video page and rewinds it, checking each link for null; any
     * other page type gets play(). With no cached page at index 0 it only records the request.
     */
    public void resumePlay() {
        SplashIntroView introView = viewCache.get(0);
        if(introView != null) {
            if(introView instanceof SplashIntroVideoView) {
                SplashContrastVideoView csVideoView = ((SplashIntroVideoView)introView).csVideoView;
                if(csVideoView != null) {
                    PlayerSurfaceView videoPlayer = csVideoView.videoPlayer;
                    if(videoPlayer != null) {
                        videoPlayer.rewind();
                    }
                }
            } else {
                introView.play();
            }
        } else {
            resumePending = true;
        }
    }
    /**
     * Type 0 always comes first, then the optional 1, then 6, and then either 5 or 2. With both
     * flags false the list is [0, 6, 2]; with both true it is [0, 1, 6, 5]. Each type appears at
     * most once, which instantiateItem relies on.
     */
    public IntroAdapter(Context context, IntroListener listener) {
        this.context = context;
        this.listener = listener;
        pageTypes.clear();
        pageTypes.add(0);
        if(BaseApplication.colorizeEnabled) {
            pageTypes.add(1);
        }
        pageTypes.add(6);
        if (BaseApplication.faceAnimEnabled) {
            pageTypes.add(5);
        } else {
            pageTypes.add(2);
        }
    }

    @Override
    public int getCount() {
        return pageTypes.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged
        // instead of keeping the existing views.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View v = (View) object;
        // Only video pages own a player. It is released before the view is detached, with each
        // link null-checked.
        if(v instanceof SplashIntroVideoView) {
            SplashContrastVideoView csVideoView = ((SplashIntroVideoView)v).csVideoView;
            if(csVideoView != null) {
                PlayerSurfaceView videoPlayer = csVideoView.videoPlayer;
                if(videoPlayer != null) {
                    videoPlayer.releasePlayer(null);
                }
            }
        }
        container.removeView(v);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // indexOf returns the first index of this type. Because the constructor adds each type
        // once, that index equals position and is used for both the indicator and the cache key.
        Integer pageType = pageTypes.get(position);
        SplashIntroView introView;
        // Types 5 and 6 both build video pages. They differ only in the detail text, the click
        // code (0 or 1) and the value passed to setupSplashVideo, and neither receives
        // setCallback.
        if (pageType == 5) {
            introView = new SplashIntroVideoView(context);
            introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            introView.setLlPageIndicator(pageTypes.indexOf(pageType));
            introView.setTvDetail(R.string.face_animator);
            introView.findViewById(R.id.iv_next).setOnClickListener(new IntroItemClickListener(this, pageType, 0));
            AppUtils.setupSplashVideo((SplashIntroVideoView)introView, 5);
            viewCache.put(pageTypes.indexOf(pageType), introView);
        } else if (pageType == 6) {
            introView = new SplashIntroVideoView(context);
            introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            introView.setLlPageIndicator(pageTypes.indexOf(pageType));
            introView.setTvDetail(R.string.scan_photo);
            introView.findViewById(R.id.iv_next).setOnClickListener(new IntroItemClickListener(this, pageType, 1));
            AppUtils.setupSplashVideo((SplashIntroVideoView)introView, 7);
            viewCache.put(pageTypes.indexOf(pageType), introView);
        } else {
            introView = new SplashIntroView(context);
            introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            introView.setLlPageIndicator(pageTypes.indexOf(pageType));
            // Any type without its own case, type 0 included, falls to default. Some cases fill
            // the background through setupSplashBackground, while others load a fixed before/after
            // drawable pair.
            switch (pageType) {
                default: {
                    introView.setTvDetail(R.string.Enhance);
                    AppUtils.setupSplashBackground(introView, 0);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new IntroItemClickListener(this, pageType, 2));
                    break;
                }
                case 4: {
                    introView.setTvDetail(R.string.Blurred);
                    introView.loadImages(R.drawable.splash_bg_before_2, R.drawable.splash_bg_after_2);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new IntroItemClickListener(this, pageType, 5));
                    break;
                }
                case 3: {
                    introView.setTvDetail(R.string.Selfie);
                    AppUtils.setupSplashBackground(introView, 4);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new IntroItemClickListener(this, pageType, 4));
                    break;
                }
                case 2: {
                    introView.setTvDetail(R.string.Retouch);
                    introView.loadImages(R.drawable.retouch_bg_before_1, R.drawable.retouch_bg_after_1);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new IntroItemClickListener(this, pageType, 6));
                    break;
                }
                case 1: {
                    introView.setTvDetail(R.string.Colorize);
                    AppUtils.setupSplashBackground(introView, 1);
                    introView.findViewById(R.id.iv_next).setOnClickListener(new IntroItemClickListener(this, pageType, 3));
                    break;
                }
            }
            viewCache.put(pageTypes.indexOf(pageType), introView);
            // Reads callback as it is at creation time, so assigning callback later does not reach
            // pages that already exist.
            introView.setCallback(this.callback);
        }
        introView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(introView);
        // Runs after the page has been cached at index 0, so the deferred resumePlay finds it. The
        // flag is cleared first, so the request is honoured once.
        if(position == 0 && resumePending) {
            resumePending = false;
            resumePlay();
        }
        Log.e("IntroAdapter", "resumePlay: " + position);
        return introView;
    }

    /**
     * Looks up the given type's index and moves to index + 1, or exits when the index is the last.
     * For [0, 6, 2], advance(6) gives index 1 and shows item 2, while advance(2) gives index 2,
     * which equals size − 1, so the intro is left. A type not in the list gives −1 and moves to
     * item 0. Nothing happens when listener is null, and listener must be a SplashIntroListener
     * for the cast to succeed.
     */
    public final void advance(int pageType) {
        if (this.listener != null) {
            int currentIndex = pageTypes.indexOf(pageType);
            if (currentIndex == pageTypes.size() - 1) {
                // Last page: leave the intro, optionally via the purchase screen.
                SplashIntroListener introListener = (SplashIntroListener) this.listener;
                // Both branches clear introShowing and finish the splash activity. The purchase
                // branch starts MainActivity first and then the purchase screen with its extras on
                // top, sliding it in from the right.
                if (BaseApplication.purchaseEnabled && !VipManager.isVipNow()) {
                    SplashPageActivity activity = introListener.activity;
                    activity.introShowing = false;
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    Intent intent = new Intent(activity, SplashPurchaseActivity.class);
                    intent.putExtra("justUpdate", true);
                    intent.putExtra("isFrom", "SplashActivity");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
                    activity.finish();
                } else {
                    SplashPageActivity activity = introListener.activity;
                    activity.introShowing = false;
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            } else {
                ((SplashIntroListener) this.listener).activity.vp2_intro.setCurrentItem(pageTypes.indexOf(pageType) + 1);
            }
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Read only by advance, which casts it to SplashIntroListener to reach the hosting activity
     * and its pager.
     */
    public IntroListener listener;

    public interface IntroListener {
    }

}
