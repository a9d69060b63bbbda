/*
 * Reads the photo and project from the AlbumSession singleton, closes at once when no photo is
 * being edited, and otherwise wires the back, done and whole buttons to one AlbumCropClickListener
 * class told apart by index 0 to 2, and the crop edge to CropEdgeTouchListener. Loading the image
 * runs later as AlbumCropTask 0 on HandlerUtil.threadPool. The fields are public, and the listener
 * and task classes are each given this activity; onDestroy recycles the two magnifier bitmaps.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumCropBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.album.listener.AlbumCropClickListener;
import app.album.listener.AlbumCropTask;
import app.album.listener.CropEdgeTouchListener;
import app.billing.AlbumSession;

/**
 * 裁剪相册中正在编辑的照片（AlbumSession.editingPhoto）：拖动四个角调整裁剪框，拖动时显示放大镜；
 * 完成后保存裁剪结果并把新路径作为 "cropResult" 返回。总是从未裁剪的原图开始。
 */
public class AlbumCropActivity extends BaseActivity {

    public ActivityAlbumCropBinding binding;
    public AlbumPhoto photo;
    public Project project;
    public Bitmap bitmap;
    public Bitmap croppedBitmap;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    // share of the view that the image fills on each axis
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * The magnifier bitmaps and canvases are not created here and may still be null when onDestroy
     * runs, hence its null checks.
     */
    public Bitmap imageMagnifierBitmap;
    public Canvas imageMagnifierCanvas;
    public Bitmap edgeMagnifierBitmap;
    public Canvas edgeMagnifierCanvas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AlbumSession session = AlbumSession.getInstance();
        photo = session.editingPhoto;
        project = session.project;
        // Returning after finish keeps the listeners and the task from starting without a photo;
        // onDestroy still runs and finds the magnifiers null.
        if (photo == null) {
            finish();
            return;
        }
        binding.btnBack.setOnClickListener(new AlbumCropClickListener(this, 0));
        binding.btnDone.setOnClickListener(new AlbumCropClickListener(this, 1));
        binding.btnWhole.setOnClickListener(new AlbumCropClickListener(this, 2));
        binding.cropEdge.setOnTouchCallBack(new CropEdgeTouchListener(this));
        // the view sizes are read once the layout is done
        binding.container.post(() -> HandlerUtil.threadPool.submit(new AlbumCropTask(this, 0)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageMagnifierBitmap != null) {
            imageMagnifierBitmap.recycle();
        }
        if (edgeMagnifierBitmap != null) {
            edgeMagnifierBitmap.recycle();
        }
    }
}
