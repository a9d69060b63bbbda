/*
 * Shows a picture for cropping. onCreate reads the image location, its size, a saved crop matrix
 * and a saved rectangle from the launching intent, turns the location into a file path, and posts
 * the overlay setup 32 ms later through TaskRunnable. Ratio buttons go through onViewClick into
 * updateRatioSelection, which records ratioMode and shows one selection marker. They then go into
 * applyRatio, which locks or frees the overlay's aspect ratio and schedules a CropEditTask 50 ms
 * later. resetCrop returns matrix and scale to identity and the overlay to the free ratio, and a
 * running animator keeps the back button from closing the screen.
 */
package com.velnoza.enhancefox.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.TouchPointView;
import com.edmodo.cropper.cropwindow.CropImageView;
import com.weltetec.moledetect.R;

import app.callback3.CropEditListener;
import app.callback3.CropEditTask;
import app.callback3.CropTouchPointView;
import app.callback3.ViewClickListener;
import app.task4.TaskRunnable;

public class CropEditActivity
        extends BaseActivity
{
    /**
     * Fallback for a missing "mode" extra.
     */
    public static final int DEFAULT_VALUE = 0;

    public Bitmap bitmap;
    public ValueAnimator animator;

    /**
     * Transform of ivCrop; mapPointToImage inverts it to turn view coordinates into image
     * coordinates.
     */
    public Matrix matrix = new Matrix();
    public float cropRatio;
    public float scale = 1.0f;
    public float[] matrixValues = new float[9];

    public boolean fixedAspectRatio = false;

    public String imagePath;
    public int mode;
    public int imageWidth;
    public int imageHeight;
    public TouchPointView touchPointView;

    @BindView(R.id.iv_back)
    public ImageView btnCancel;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_save)
    public ImageView btnConfirm;
    @BindView( com.velnoza.enhancefox.cn.R.id.image_view)
    public ImageView ivCrop;
    @BindView( com.velnoza.enhancefox.cn.R.id.crop_view)
    public CropImageView ivTransparent;
    @BindView( com.velnoza.enhancefox.cn.R.id.rl_container)
    public RelativeLayout rlEditArea;

    @BindView( com.velnoza.enhancefox.cn.R.id.iv_reset) public ImageView btnReset;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_free) public ImageView btnFree;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_2) public ImageView btnRatio2;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_4) public ImageView btnRatio4;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_5) public ImageView btnRatio5;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_16) public ImageView btnRatio16;

    @BindView( com.velnoza.enhancefox.cn.R.id.iv_free_sel) public ImageView btnFreeSel;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_2_sel) public ImageView btnRatio2Sel;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_4_sel) public ImageView btnRatio4Sel;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_5_sel) public ImageView btnRatio5Sel;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_ratio_16_sel) public ImageView btnRatio16Sel;

    @BindView( com.velnoza.enhancefox.cn.R.id.iv_corner_1)
    public ImageView ivCorner1;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_corner_2)
    public ImageView ivCorner2;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_corner_3)
    public ImageView ivCorner3;
    @BindView( com.velnoza.enhancefox.cn.R.id.iv_corner_4)
    public ImageView ivCorner4;


    /**
     * Paired by index with ratioHeights: ratioMode 2 to 5 reads entry ratioMode - 2, giving 2:1,
     * 4:3, 4:5 and 16:9, and ratioMode 1 (free) has no entry.
     */
    public int[] ratioWidths = {2, 4, 4, 16};
    public int[] ratioHeights = {1, 3, 5, 9};

    /**
     * Set on every ratio button press; nothing in this class clears it.
     */
    public boolean ratioChanged = false;

    /**
     * 1 means free and 2 to 5 the fixed ratios above; starts on free.
     */
    public int ratioMode = 1;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.velnoza.enhancefox.cn.R.layout.activity_crop);
        ButterKnife.bind(this);
        // Created before the final updateRatioSelection call in onCreate, which queries isRunning
        // on it.
        animator = ValueAnimator.ofFloat(0, 1);
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", DEFAULT_VALUE);
        imagePath = intent.getStringExtra("imagePath");

        // imagePath arrives as a URI string and is replaced by the path BitmapUtil.getPath
        // resolves; Uri.parse throws on null, so the "imagePath" extra is required.
        Uri imageUri = Uri.parse(imagePath);
        String tempPath = BitmapUtil.getPath(this, imageUri);

        imagePath = tempPath;
        // Missing size extras default to 0, and resetCrop later passes these values to
        // ivTransparent.e.
        imageWidth = intent.getIntExtra("imageWidth", 0);
        imageHeight = intent.getIntExtra("imageHeight", 0);
        float[] matrixRect = intent.getFloatArrayExtra("cropMatrix");
        RectF ivCropRect = intent.getParcelableExtra("ivCropRect");
        touchPointView = new CropTouchPointView(this, this);
        // The setup with the saved matrix and rectangle runs 32 ms later from the view's message
        // queue, not immediately inside onCreate.
        ivTransparent.postDelayed(new TaskRunnable(this,matrixRect,ivCropRect), 32L);
        // The confirm button gets its own listener here, so onViewClick has no case for it.
        btnConfirm.setOnClickListener(new ViewClickListener(this));

        ivTransparent.a_5 = new CropEditListener(this);

        // Marks free as selected at start without calling applyRatio.
        updateRatioSelection(ratioMode);
    }

    /**
     * Each ratio case passes its ratioMode value and then applies the stored ratioMode, which
     * updateRatioSelection has just set to that same value.
     */
    @OnClick({2131297125, 2131297015, 2131297016, 2131297115, 2131297116, 2131297117, 2131297118, 2131297119,
            2131297120, 2131297113, 2131297114, 2131296947})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case com.velnoza.enhancefox.cn.R.id.iv_reset:
                resetCrop();
                break;
            case com.velnoza.enhancefox.cn.R.id.iv_free:
                ratioChanged = true;
                updateRatioSelection(1);
                applyRatio(ratioMode);
                break;
            case com.velnoza.enhancefox.cn.R.id.iv_ratio_2:
                ratioChanged = true;
                updateRatioSelection(2);
                applyRatio(ratioMode);
                break;
            case com.velnoza.enhancefox.cn.R.id.iv_ratio_4:
                ratioChanged = true;
                updateRatioSelection(3);
                applyRatio(ratioMode);
                break;
            case com.velnoza.enhancefox.cn.R.id.iv_ratio_5:
                ratioChanged = true;
                updateRatioSelection(4);
                applyRatio(ratioMode);
                break;
            case com.velnoza.enhancefox.cn.R.id.iv_ratio_16:
                ratioChanged = true;
                updateRatioSelection(5);
                applyRatio(ratioMode);
                break;
            case R.id.iv_back:
                // Back closes the screen only when isCropIdle holds; otherwise the press is
                // ignored.
                if (isCropIdle()) {
                    finish();
                }
                break;
        }
    }

    public final void updateRatioSelection(int index) {
        // A running animation is cancelled before resetCrop, which itself calls this method with
        // 1; the animator is idle by then, so that inner call goes no deeper, and the outer call
        // then sets ratioMode to index.
        if (animator.isRunning()) {
            animator.cancel();
            resetCrop();
        }
        ratioMode = index;

        // All five markers are hidden first, so exactly one stays visible for an index in 1..5 and
        // none for any other value.
        btnFreeSel.setVisibility(View.INVISIBLE);
        btnRatio2Sel.setVisibility(View.INVISIBLE);
        btnRatio4Sel.setVisibility(View.INVISIBLE);
        btnRatio5Sel.setVisibility(View.INVISIBLE);
        btnRatio16Sel.setVisibility(View.INVISIBLE);

        if (index == 1) {
            btnFreeSel.setVisibility(View.VISIBLE);

        } else if (index == 2) {
            btnRatio2Sel.setVisibility(View.VISIBLE);

        } else if (index == 3) {
            btnRatio4Sel.setVisibility(View.VISIBLE);

        } else if (index == 4) {
            btnRatio5Sel.setVisibility(View.VISIBLE);

        } else if (index == 5) {
            btnRatio16Sel.setVisibility(View.VISIBLE);

        }
    }

    /**
     * True only when the crop view's getCurrentMode returns 0 and the animator is not running.
     */
    public final boolean isCropIdle() {
        return ivTransparent.getCurrentMode() == 0 && !animator.isRunning();
    }


    /**
     * Example: if matrix scales by 2, the view point (100, 40) maps to (50, 20). When matrix
     * cannot be inverted, invert returns false and leaves inverse as identity, so the point comes
     * back unchanged.
     */
    public float[] mapPointToImage(float x, float y) {
        float[] data = new float[2];
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(data, new float[]{x, y});
        return data;
    }

    public final void resetCrop() {

        // Order matters: the overlay is first fixed to the image's width and height, then
        // updateRatioSelection(1) and applyRatio(1) free it again, so a reset ends on the free
        // ratio with an identity transform.
        scale = 1.0f;
        matrix.reset();
        ivCrop.setImageMatrix(matrix);
        // 初始化crop view
        ivTransparent.e(imageWidth, imageHeight);
        ivTransparent.setFixedAspectRatio(true);
        updateRatioSelection(1);
        applyRatio(ratioMode);
    }

    /**
     * index must lie in 1..5; for example, index 3 reads ratioWidths[1] and ratioHeights[1] and
     * hands 4 and 3 to the crop view.
     */
    public final void applyRatio(int index) {
        if (index == 1) {
            ivTransparent.setFixedAspectRatio(false);
            fixedAspectRatio = false;
        } else {
            ivTransparent.setFixedAspectRatio(true);
            fixedAspectRatio = true;
            ivTransparent.e(ratioWidths[index - 2], ratioHeights[index - 2]);
        }
        // The CropEditTask with argument 0 is scheduled through HandlerUtil 50 ms after the ratio
        // change has been set on the crop view.
        HandlerUtil.runOnMainDelayed(new CropEditTask(this,0), 50L);
    }

}
