/*
 * Inflates view_main_channel, wraps it in a ViewMainChannelBinding and adds it as this frame's
 * child. If the btn_promotion child is missing it throws a NullPointerException naming that
 * resource. It also has an EventBus subscriber for StringHolder messages, which runs on the main
 * thread once the view is registered with a bus.
 */
package com.velnoza.enhancefox.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ViewMainChannelBinding;

import app.model2.StringHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainChannelView extends FrameLayout {

    public ViewMainChannelBinding binding;

    public MainChannelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        // Inflated with a null parent, so nothing is attached or given layout params here; addView
        // below attaches it.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_main_channel, null);
        ImageView btnPromotion = (ImageView) ViewBindings.findChildViewById(itemView, R.id.btn_promotion);
        if (btnPromotion == null) {
            String resourceName = itemView.getResources().getResourceName(R.id.btn_promotion);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new ViewMainChannelBinding((RelativeLayout) itemView, btnPromotion);
        addView(itemView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder stringHolder) {
        // binding is set in the constructor through init, so this returns early only if that never
        // completed.
        if (binding == null) {
            return;
        }

        String text = stringHolder.text;
    }
}
