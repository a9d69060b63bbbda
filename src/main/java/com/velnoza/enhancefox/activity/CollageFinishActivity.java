/*
 * Decodes the collage file named by the resultPath extra, shows it, and hands each button and the
 * touch area to a helper listener that calls back into the public fields and methods here. Buttons
 * go through CollageFinishClickListener with indexes 0 to 4. Pinch and drag go through
 * MultiTouchListener, which shares the touch and scale fields below. Saving sets isSaved and
 * onResultSaved then reports it; leaving unsaved goes through getExitDialog, whose confirm runs
 * FinishTask on the thread pool.
 */
package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityCollageFinishBinding;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import app.callback3.CollageFinishClickListener;
import app.callback3.CollageFinishTask;
import app.callback3.FinishTask;
import app.callback3.MultiTouchListener;
import app.callback4.Cancelable;
import app.dialog4.CancelableConfirmDialog;

/**
 * 拼图完成页：显示拼好的图（可双指缩放、拖动查看），保存到相册或分享；未保存就返回时先确认，
 * 确认后删除拼图结果。
 */
public class CollageFinishActivity extends BaseActivity {

    public ActivityCollageFinishBinding binding;
    public String tempFile;
    public Bitmap resultBitmap;
    public Size resultSize;
    /**
     * Stays false after a failed save, so saveResult tries again on its next call;
     * onCancelExportSuccess sets it back to false.
     */
    public boolean isSaved;
    public View loadingView;
    public CancelableConfirmDialog exitDialog;
    // pinch and drag of the result
    public long touchDownTime;
    public float downRawX;
    public float downRawY;
    public float startTranslationX;
    public float startTranslationY;
    public float currentTranslationX;
    public float currentTranslationY;
    public float startSpacing;
    /**
     * All three scales start at 1.0, the unscaled size.
     */
    public float startScale = 1.0f;
    public float lastScale = 1.0f;
    public float currentScale = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCollageFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tempFile = getIntent().getStringExtra("resultPath");
        resultBitmap = BitmapFactory.decodeFile(tempFile);
        // decodeFile yields null for a missing or unreadable file; the screen then closes before
        // any view is set up, leaving resultBitmap null for onDestroy.
        if (resultBitmap == null) {
            finish();
            return;
        }
        resultSize = new Size(resultBitmap.getWidth(), resultBitmap.getHeight());
        binding.ivResult.setImageBitmap(resultBitmap);
        loadingView = binding.loadingView;
        binding.btnBack.setOnClickListener(new CollageFinishClickListener(this, 0));
        binding.btnSave.setOnClickListener(new CollageFinishClickListener(this, 1));
        binding.btnShare.setOnClickListener(new CollageFinishClickListener(this, 2));
        binding.btnMore.setOnClickListener(new CollageFinishClickListener(this, 3));
        binding.popupLayer.setOnClickListener(new CollageFinishClickListener(this, 4));
        binding.clickArea.setOnTouchListener(new MultiTouchListener(this));
        // Task 0 is posted, so it runs after onCreate, once resultView is attached.
        binding.resultView.post(new CollageFinishTask(this, 0));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the back button's listener, so it follows the same path as a tap on
        // that button.
        binding.btnBack.performClick();
    }

    /**
     * Distance between the first two fingers.
     */
    public float getSpacing(MotionEvent event) {
        // Needs at least two pointers. Example: fingers at (10, 20) and (40, 60) give x = -30 and
        // y = -40, so the spacing is 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Saves the collage into the device's album once (RenderUtils.contentUri then points at it).
     */
    public void saveResult() {
        // Once a save succeeds, this guard keeps repeated calls from adding a second copy to the
        // album.
        if (!isSaved) {
            isSaved = MediaUtil.savePhoto(this, resultBitmap, "png");
        }
    }

    public void onResultSaved() {
        if (isSaved) {
            showSaveSuccess();
        }
    }

    public void showSaveSuccess() {
        binding.savedTip.setVisibility(View.VISIBLE);
        // RESULT_OK tells the starting screen that a copy was saved.
        setResult(RESULT_OK);
    }

    public void dismissPopup() {
        binding.popupLayer.setVisibility(View.GONE);
    }

    public CancelableConfirmDialog getExitDialog() {
        // Built on first use and reused afterwards; cancel does nothing, so the dialog just closes
        // and the screen stays.
        if (exitDialog == null) {
            exitDialog = new CancelableConfirmDialog(this, R.string.exit_without_save_tips, new Cancelable() {
                @Override
                public void start() {
                    // FinishTask is submitted to the thread pool, so its work runs off the main
                    // thread.
                    HandlerUtil.threadPool.submit(new FinishTask(new Owner(CollageFinishActivity.this), 0));
                }

                @Override
                public void cancel() {
                }
            });
        }
        return exitDialog;
    }

    /**
     * Deletes the unsaved result, then closes the screen (FinishTask).
     */
    public static class Owner {
        public final CollageFinishActivity activity;

        public Owner(CollageFinishActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Leaving while the result is being written: the write is dropped (CollageCancelExportTask).
     */
    public static class CancelExportCallback {
        public final CollageFinishActivity this$0;

        public CancelExportCallback(CollageFinishActivity activity) {
            this.this$0 = activity;
        }
    }

    public void cancelExport() {
        // Only the file is removed here; isSaved and resultBitmap are left to
        // onCancelExportSuccess and onDestroy.
        FileUtil.deleteFile(tempFile);
    }

    public void onCancelExportSuccess() {
        isSaved = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate when decoding failed.
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
    }
}
