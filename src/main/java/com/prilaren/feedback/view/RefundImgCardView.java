/*
 * A CardView with 6dp rounded corners and no shadow that holds a single center-cropped ImageView
 * filling the card. setImgPath loads an image path into it through Glide, and the card's corners
 * clip the image.
 */
package com.prilaren.feedback.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import app.display.DensityUtil;

//圆角的图片预览
public class RefundImgCardView extends CardView {

    public Context context;
    public ImageView imageView;

    public RefundImgCardView(@NonNull Context context) {
        super(context, null, 0);
        this.context = context;
        float radius = DensityUtil.dp2px(6.0F);
        setRadius(radius);
        setCardElevation(0);
        imageView = new ImageView(this.context);
        //注意：ImageView 需要设置 match_parent
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
    }

    public void setImgPath(String path) {
        // Glide ties the request to the image view, so a new path replaces any load still pending
        // for that view.
        Glide.with(imageView).asBitmap().load(path).into(imageView);
    }

}
