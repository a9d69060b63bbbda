/*
 * Shows two images side by side, whose initial resource ids come from the view's XML attributes.
 * The constructor inflates and binds the layout, reads both ids, starts the Glide loads and posts
 * a task that runs after the view is attached. The int setters record the new id and reload, while
 * the string setters only reload the image.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;

import app.init.ResourceIds;

import app.contrast.RequestHelper;

import app.task3.TaskDispatcher;

public class HomeContrastViewC extends FrameLayout {
    @BindView(R.id.iv_left)
    public ImageView ivLeft;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.rl_circle)
    public View rlCircle;
    public int leftResId;
    public int rightResId;
    public static final int DEFAULT_RES = 0;

    public Context context;

    public HomeContrastViewC(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.contrast_view_c, this);
        ButterKnife.bind(this);

        // Left and right come from indices 1 and 0 of the attribute set; an attribute left out of
        // the XML yields DEFAULT_RES.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.ENHANCE_STYLE_IDS);
        leftResId = array.getResourceId(1, DEFAULT_RES);
        rightResId = array.getResourceId(0, DEFAULT_RES);
        array.recycle();

        // Both loads start at construction, so images appear without a setter call.
        RequestHelper.buildRequest(leftResId, Glide.with(context)).into(ivLeft);
        RequestHelper.buildRequest(rightResId, Glide.with(context)).into(ivRight);

        // The task is queued on the view's message queue and runs on the UI thread after this
        // constructor returns.
        post(new TaskDispatcher(this));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIvLeft(int res) {
        // Recording the id keeps leftResId in step with the image; the string overload below does
        // not update it.
        leftResId = res;
        Glide.with(context).clear(ivLeft);
        RequestHelper.buildRequest(res, Glide.with(context)).into(ivLeft);
    }

    public void setIvRight(int res) {
        rightResId = res;
        Glide.with(context).clear(ivRight);
        RequestHelper.buildRequest(res, Glide.with(context)).into(ivRight);
    }

    public void setIvLeft(String before) {
        // String sources are cleared and reloaded like the int ones but center-cropped, and leave
        // the stored resource ids unchanged.
        Glide.with(context).clear(ivLeft);
        Glide.with(context).asDrawable().load(before).centerCrop().into(ivLeft);
    }

    public void setIvRight(String beforeUrl) {
        Glide.with(context).clear(ivRight);
        Glide.with(context).asDrawable().load(beforeUrl).centerCrop().into(ivRight);
    }
}
