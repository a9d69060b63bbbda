package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.thumb.Thumb;

import java.util.List;

/**
 * A row of video thumbnails, one image per thumb, each as wide as the bar's height times the
 * video's aspect.
 */
public class ThumbBarView extends LinearLayout {

    public ThumbBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addThumbs(List list, float aspect) {
        int h = getHeight();
        int w = h > 0 && aspect > 0 ? Math.round(h * aspect) : LayoutParams.WRAP_CONTENT;
        for (Object o : list) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageBitmap(((Thumb) o).getBitmap());
            addView(iv, new LayoutParams(w, LayoutParams.MATCH_PARENT));
        }
    }
}
