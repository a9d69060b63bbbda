/*
 * A preview overlay that loads one image with Glide and hides itself when a tap ends. It records
 * where and when each touch went down. On release it passes those values and the release point to
 * AppUtils.isDoubleTapCandidate, and sets itself GONE when that returns true.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import app.util2.AppUtils;

import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;

public class PreviewView extends FrameLayout {

    public View rootView;
    public ImageView photoView;
    public PointF touchDownPoint;
    public long touchDownTime;
    public Context context;

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.preview_view, this);
        photoView = rootView.findViewById(R.id.iv_photo);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The point is allocated on the first down and reused after that.
                if (touchDownPoint == null) {
                    touchDownPoint = new PointF();
                }
                touchDownPoint.set(event.getX(), event.getY());
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (AppUtils.isDoubleTapCandidate(touchDownPoint.x, touchDownPoint.y,
                        event.getX(), event.getY(), touchDownTime)) {
                    this.setVisibility(GONE);
                }
                break;
            default:
                break;
        }

        // Returning true for every event, including moves and cancels, keeps the whole gesture in
        // this view, so touches do not pass to views beneath the overlay.
        return true;
    }

    public void setData(Photo photo) {
        // A demo photo whose local file is gone loads its demo before URL; every other photo loads
        // from its path.
        if (photo.isModel() && !photo.isFileExists()) {
            Glide.with(context).load(photo.getDemoBeforeUrl()).into(photoView);
        } else {
            Glide.with(context).load(photo.getPath()).into(photoView);
        }
    }

	public void setData(Bitmap bitmap) {
            Glide.with(context).load(bitmap).into(photoView);
	}
}
