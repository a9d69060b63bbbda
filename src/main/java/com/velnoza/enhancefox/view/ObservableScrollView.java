/*
 * Scroll view that, on each scroll change, starts section animations when the vertical offset
 * passes their stored thresholds. The listener must be a CallbackHandler: type 2 targets a
 * OneMorePanel, and every other type targets a MainHomeView3. Setting scrollEnabled to false stops
 * this handling while scrolling itself continues.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.main.MainHomeView3;

import java.util.Objects;

import app.callback3.MainHomeViewCallback;

import app.panel.CallbackHandler;

public class ObservableScrollView extends ScrollView {
    public OnScrollChangedListener scrollListener; // 监听事件
    public boolean scrollEnabled = true; // 是否启用onScrollChanged

    public void setOnObservableScrollViewScrollChanged(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollEnabled && scrollListener != null) {
            // Because of this cast, a listener that is not a CallbackHandler throws on the first
            // scroll.
            CallbackHandler handler = (CallbackHandler) scrollListener;
            switch (handler.type) {
                case 2: {
                    // 滚动到对应模块位置时播放动画
                    OneMorePanel panel = (OneMorePanel) handler.target;
                    // A threshold of 0 is treated as unset. There is no shown-once flag here, so
                    // each card's startAnim runs again on every scroll event while t stays past
                    // its threshold.
                    if (t > panel.colorizeFlag && panel.colorizeFlag != 0) {
                        panel.csColorize.startAnim();
                    }
                    if (t > panel.adjustMode && panel.adjustMode != 0) {
                        panel.csDeScratch.startAnim();
                    }
                    if (t > panel.blurMode && panel.blurMode != 0) {
                        panel.csDehaze.startAnim();
                    }
                    if (t > panel.colorizeMode && panel.colorizeMode != 0) {
                        panel.csSelfie.startAnim();
                    }
                    if (t > panel.retouchMode && panel.retouchMode != 0) {
                        panel.csAdjust.startAnim();
                    }
                    if (t > panel.selfieMode && panel.selfieMode != 0) {
                        panel.csRetouch.startAnim();
                    }
                    if (t > panel.deScratchMode && panel.deScratchMode != 0) {
                        panel.csBlur.startAnim();
                    }
                    if (t > panel.toonMode && panel.toonMode != 0) {
                        panel.csToonPhoto.startAnim();
                    }
                    break;
                }
                default: {
                    MainHomeView3 homeView = (MainHomeView3) handler.target;
                    Objects.requireNonNull(homeView);
                    // 首次向下滚动时关闭扫描提示
                    if (t > oldt && SpUtil.getBoolean("showScanTips", true)) {
                        SpUtil.putBoolean("showScanTips", false);
                        homeView.scrolled = true;
                        Objects.requireNonNull((MainHomeViewCallback) homeView.callback);
                        Log.d("msg2", "firstScroll: ");
                    }
                    // On scrolling back up after that first scroll, the callback is only
                    // null-checked.
                    if (t < oldt && homeView.scrolled) {
                        Objects.requireNonNull(homeView.callback);
                    }
                    // A top of 0 means the position is not known yet, and the shown flag makes
                    // each home animation start only once.
                    if (homeView.deScratchTop != 0 && t > homeView.deScratchTop && !homeView.deScratchAnimShown) {
                        homeView.deScratchAnimShown = true;
                        homeView.csDeScratch.startAnim();
                    }
                    // Hidden modules are skipped, which leaves their flag unset so the animation
                    // can still run once they become visible.
                    if (homeView.rlAdjustModule2.getVisibility() == View.VISIBLE) {
                        if (homeView.adjust2Top != 0 && t > homeView.adjust2Top && !homeView.adjust2AnimShown) {
                            homeView.adjust2AnimShown = true;
                            homeView.csAdjust2.startAnim();
                        }
                    }
                    if (homeView.rlToonPhotoModule.getVisibility() == View.VISIBLE) {
                        if (homeView.toonPhotoTop != 0 && t > homeView.toonPhotoTop && !homeView.toonPhotoAnimShown) {
                            homeView.toonPhotoAnimShown = true;
                            homeView.csToonPhoto.startAnim();
                        }
                    }
                    break;
                }
            }
        }
    }
    /**
     * Declares no methods; the scroll handling reads it as a CallbackHandler.
     */
    public interface OnScrollChangedListener {
    }
}
