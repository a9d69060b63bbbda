/*
 * Applies a crop on a worker thread by warping the quadrilateral the user framed onto a new
 * rectangular bitmap. It saves the result as a PNG in the photo's folder and makes that file the
 * photo's original and edit image. It then stores the corners for the next crop session, saves the
 * project, and posts an ActionRunnable with the new path to the main thread.
 */
package app.album.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.util.BitmapFileUtil;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.File;

import app.billing.ProjectDataManager;
import app.callback3.ActionRunnable;

public final class CropApplyTask implements Runnable {
	public final AlbumCropActivity activity;
    /**
     * The four bounds and the corner values are fractions of the image size; run multiplies them
     * by the bitmap's width or height.
     */
    public final float maxX;
    public final float minX;
	public final float maxY;
	public final float minY;
	public final float[] cropPoints;
	
	public CropApplyTask(AlbumCropActivity activity, float maxX,float minX,float maxY,float minY,float[] pos) {
		super();
		this.activity = activity;
		this.maxX=maxX;
		this.minX=minX;
		this.maxY=maxY;
		this.minY=minY;
		this.cropPoints=pos;
		
	}
	@Override
	public final void run() {
		final AlbumCropActivity activity=this.activity;
		// The output size is the bounding box scaled to the bitmap: bounds from 0.25 to 0.75 on a
		// 2000-pixel-wide bitmap give a width of 1000.
		int width = (int) ((maxX - minX) * activity.bitmap.getWidth());
        int height = (int) ((maxY - minY) * activity.bitmap.getHeight());
        // A bounding box narrower than one pixel truncates to 0, which Bitmap.createBitmap
        // rejects, so the size is raised to 1.
        width = width == 0 ? width + 1 : width;
        height = height == 0 ? height + 1 : height;
        activity.croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(activity.croppedBitmap);
        Matrix matrix = new Matrix();
        float[] src = new float[8];
        src[0] = cropPoints[0] * activity.bitmap.getWidth();
        src[1] = cropPoints[1] * activity.bitmap.getHeight();
        src[2] = cropPoints[2] * activity.bitmap.getWidth();
        src[3] = cropPoints[3] * activity.bitmap.getHeight();
        src[4] = cropPoints[4] * activity.bitmap.getWidth();
        src[5] = cropPoints[5] * activity.bitmap.getHeight();
        src[6] = cropPoints[6] * activity.bitmap.getWidth();
        src[7] = cropPoints[7] * activity.bitmap.getHeight();
        // The destination corners are top-left, top-right, bottom-left and bottom-right, so
        // cropPoints must come in that order. setPolyToPoly with four points builds a perspective
        // transform that straightens the framed area.
        float[] dst = {0, 0,
                activity.croppedBitmap.getWidth(), 0,
                0, activity.croppedBitmap.getHeight(),
                activity.croppedBitmap.getWidth(), activity.croppedBitmap.getHeight()};
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        canvas.drawBitmap(activity.bitmap, matrix, new Paint());
        String path = activity.photo.folderPath + File.separator + BitmapFileUtil.createTimeStampName() + ".png";
        BitmapUtil.saveAsPng(activity.croppedBitmap, path);
        // The cropped bitmap is recycled right after saving, so later steps use the saved file at
        // path.
        BitmapUtil.recycleBitmap(activity.croppedBitmap);
        //删除原图
        FileUtils.deleteFile(activity.photo.originalPath);
        activity.photo.originalPath = path;
        activity.photo.editPath = path;
        // Swaps the last two corners into top-left, top-right, bottom-right, bottom-left order,
        // the order in which AlbumCropTask reads cropPos when the screen opens again.
        float[] crop = new float[8];
        for (int i = 0; i < 4; i++) {
            crop[i] = cropPoints[i];
        }
        crop[4] = cropPoints[6];
        crop[5] = cropPoints[7];
        crop[6] = cropPoints[4];
        crop[7] = cropPoints[5];
        activity.photo.cropPos = crop;
        ProjectDataManager.getInstance().saveProjectAsync(activity.project);
        HandlerUtil.runOnMainDelayed(new ActionRunnable(activity, path), 0L);
	}

}
