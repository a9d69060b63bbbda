/*
 * Shows one gallery page: it inflates a layout, loads the bitmap field into an image view with
 * Glide and labels the page as index/count. The bitmap, pageIndex and pageCount fields must be set
 * before the view is created, because onCreateView reads them only once. Clicks on the root view
 * go to a ViewClickListener and touches on the exhibition frame go to a MultiTouchListener, both
 * built with this fragment, and the public fields below hold the gesture state they share.
 */
package com.velnoza.enhancefox.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;

import app.callback3.MultiTouchListener;
import app.callback3.ViewClickListener;

public class GalleryFragment extends Fragment {

    public static final int defaultIndex = 0;
    public RelativeLayout mainLayout;
    public FrameLayout exhibitionLayout;
    public ImageView exhibitionImage;

    /**
     * Callback for turning page swiping on or off; this fragment only stores it in host.
     */
    public interface GalleryHost {
        void setPagingEnabled(boolean enabled);
    }

    public View rootView;
    public Bitmap bitmap;
    public GalleryHost host;
    public int pageIndex;
    public int pageCount;

    public GalleryFragment(GalleryHost host) {
        this.host = host;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        exhibitionImage = rootView.findViewById(R.id.iv_exhibition);
        Glide.with(this).load(bitmap).into(exhibitionImage);

        // The label is index then count with no offset, so pageIndex 2 and pageCount 5 show "2/5".
        String numberString = pageIndex + "/" + pageCount;
        TextView textView = rootView.findViewById(R.id.tv_page_number);
        textView.setText(numberString);

        rootView.setOnClickListener(new ViewClickListener(this));

        mainLayout = rootView.findViewById(R.id.rl_main);
        exhibitionLayout = rootView.findViewById(R.id.fl_exhibition);
        exhibitionImage = rootView.findViewById(R.id.iv_exhibition);
        exhibitionLayout.setOnTouchListener(new MultiTouchListener(this));


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This form leaves host null, so code that reads host must allow for that.
     */
    public GalleryFragment() {
    }

    public float touchDownX, touchDownY;
    public float lastTouchX, lastTouchY;
    public float translateX, translateY;
    /**
     * Starts at 1.0, the unscaled size.
     */
    public float scale = 1.0f;
    public float pivotX, pivotY;
    public int rotation;
    public float translateStartX, scaleStart;
    public float minScale, maxScale;
    public int viewWidth, viewHeight;
    // pinch-zoom and drag state kept by MultiTouchListener
    public int touchMode;
    public int startWidth, startHeight;
    public float startX, startY;
    public float startTranslationX, startTranslationY;
    public float downOffsetX, downOffsetY;
    public float centerX;
    public float pivotPercentX, pivotPercentY;
    public float spacing;
}
