/*
 * Loads the photo for the crop screen in two steps. Kind 0 runs off the main thread to decode the
 * bitmap, then posts kind 1 to the main thread. Kind 1 shows the image, works out how it fits the
 * view and places the CropEdge corners. The bitmap, scales and corner positions written here are
 * shared activity and view state that AlbumCropClickListener and CropApplyTask read later.
 */
package app.album.listener;

import android.graphics.BitmapFactory;

import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.view.CropEdge;

import java.io.File;

import util.thread.ThreadUtil;

public final class AlbumCropTask implements Runnable{
	
public final AlbumCropActivity activity;
public final int kind;

public AlbumCropTask(AlbumCropActivity activity, int kind) {
	super();
	this.kind = kind;
	this.activity = activity;
}

@Override
public final void run() {
	switch (kind) {
	case 0: {
		final AlbumCropActivity activity =this.activity;
		// Once an uncropped copy exists it is always the decode source, so each new crop starts
		// from that uncropped image rather than from an earlier crop.
		if (activity.photo.unCropPath != null) {
            activity.bitmap = BitmapFactory.decodeFile(activity.photo.unCropPath);
        } else {
            activity.bitmap = BitmapFactory.decodeFile(activity.photo.editPath);
            if (activity.bitmap != null) {
                // On first use, the edited image is saved as a PNG in the parent of the photo's
                // folder under a millisecond timestamp name, and that path is kept as the
                // uncropped source for later visits. If decoding fails, nothing is saved and the
                // bitmap stays null.
                String folder = new File(activity.photo.folderPath).getParent();
                String unCropFile = folder + File.separator + System.currentTimeMillis() + ".png";
                BitmapUtil.saveBitmap(activity.bitmap, unCropFile,100, "png");
                activity.photo.unCropPath=unCropFile;
            }
        }
        // Runs the view setup on the main thread whether or not decoding worked; that step closes
        // the screen when the bitmap is null.
        ThreadUtil.runOnMain(new AlbumCropTask(activity, 1));
	}
		break;

	default:{
		final AlbumCropActivity activity =this.activity;
		if (activity.bitmap == null) {
            activity.finish();
        } else {
        	
        	activity.binding.imageView.setImageBitmap(activity. bitmap);
        	activity.imageWidth = activity.bitmap.getWidth();
            activity.imageHeight = activity.bitmap.getHeight();
            // Measured sizes are read here, so the container must already be laid out when this
            // step runs.
            activity.viewWidth = activity.binding.container.getMeasuredWidth();
            activity.viewHeight = activity.binding.container.getMeasuredHeight();
            // The image fits inside the image view's padding, which leaves room for the corner
            // handles; the scales are the image's share of the whole view. For example, a
            // 1000x2000 view with no padding and a 3000x3000 image give scaleX = 1, scaleY = 0.5.
            float fitWidth = activity.viewWidth - 2 * activity.binding.imageView.getPaddingLeft();
            float fitHeight = activity.viewHeight - 2 * activity.binding.imageView.getPaddingTop();
            // Compares height-to-width ratios: when the fit area is relatively taller than the
            // image, width is the limit; otherwise height is. For example, a 1000x1000 view with
            // no padding and a 1000x2000 image give 1 > 2 false, so scaleY = 1 and scaleX = 1000 *
            // 1000 / 2000 / 1000 = 0.5.
            if (fitHeight / fitWidth > activity.imageHeight * 1f / activity.imageWidth) {
                //上下
                activity.scaleX = fitWidth / activity.viewWidth;
                activity.scaleY = fitWidth * activity.imageHeight / activity.imageWidth / activity.viewHeight;
            } else {
                activity.scaleY = fitHeight / activity.viewHeight;
                activity.scaleX = fitHeight * activity.imageWidth / activity.imageHeight / activity.viewWidth;
            }
            CropEdge cropEdge=activity.binding.cropEdge;
            float[] cropPos = activity.photo.cropPos;
            float scaleX=activity.scaleX;
            float scaleY=activity.scaleY;
            cropEdge.scaleY = scaleY;
            cropEdge.scaleX = scaleX;
            // Without a saved crop, the frame covers the image's centred rectangle. With a saved
            // crop, each stored fraction is mapped into that rectangle: with viewWidth 1000 and
            // scaleX 0.5 the left edge is 250, and a stored x of 0.2 lands at 250 + 0.2 * 1000 *
            // 0.5 = 350.
            if (cropPos == null) {
                cropEdge.topLeft.x = (1 - scaleX) * cropEdge.viewWidth / 2;
                cropEdge.topLeft.y = (1 - scaleY) * cropEdge.viewHeight / 2;
                cropEdge.bottomLeft.x = (1 - scaleX) * cropEdge.viewWidth / 2;
                cropEdge.bottomLeft.y = (1 + scaleY) * cropEdge.viewHeight / 2;
                cropEdge.topRight.x = (1 + scaleX) * cropEdge.viewWidth / 2;
                cropEdge.topRight.y = (1 - scaleY) * cropEdge.viewHeight / 2;
                cropEdge.bottomRight.x = (1 + scaleX) * cropEdge.viewWidth / 2;
                cropEdge.bottomRight.y = (1 + scaleY) * cropEdge.viewHeight / 2;
            } else {
            	// cropPos holds top-left, top-right, bottom-right and bottom-left as fractions of
            	// the image, the order in which CropApplyTask stores it.
            	cropEdge.topLeft.x = (1 - scaleX) *cropEdge.viewWidth / 2 +cropPos[0] * cropEdge.viewWidth *scaleX;
            	cropEdge.topLeft.y = (1 - scaleY) *cropEdge.viewHeight / 2 +cropPos[1] *cropEdge.viewHeight * scaleY;
            	cropEdge.topRight.x = (1 - scaleX) *cropEdge.viewWidth / 2 +cropPos[2] *cropEdge.viewWidth *scaleX;
            	cropEdge.topRight.y = (1 - scaleY) *cropEdge.viewHeight / 2 +cropPos[3] *cropEdge.viewHeight * scaleY;
            	cropEdge.bottomRight.x = (1 - scaleX) *cropEdge.viewWidth / 2 +cropPos[4] *cropEdge.viewWidth *scaleX;
            	cropEdge.bottomRight.y = (1 - scaleY) *cropEdge.viewHeight / 2 +cropPos[5] *cropEdge.viewHeight * scaleY;
            	cropEdge.bottomLeft.x = (1 - scaleX) *cropEdge.viewWidth / 2 +cropPos[6] *cropEdge.viewWidth *scaleX;
            	cropEdge.bottomLeft.y = (1 - scaleY) *cropEdge.viewHeight / 2 +cropPos[7] *cropEdge.viewHeight * scaleY;
            }
            // Keeps the starting corners in pos, which the reset action in AlbumCropClickListener
            // copies back.
            cropEdge.pos[0] = cropEdge.topLeft.x;
            cropEdge.pos[1] = cropEdge.topLeft.y;
            cropEdge.pos[2] = cropEdge.topRight.x;
            cropEdge.pos[3] = cropEdge.topRight.y;
            cropEdge.pos[4] = cropEdge.bottomRight.x;
            cropEdge.pos[5] = cropEdge.bottomRight.y;
            cropEdge.pos[6] = cropEdge.bottomLeft.x;
            cropEdge.pos[7] = cropEdge.bottomLeft.y;
            // The image rectangle's edges, truncated to whole pixels, become the frame's bounds.
            cropEdge.minX = (int) ((1 - scaleX) * cropEdge.viewWidth / 2);
            cropEdge.minY = (int) ((1 - scaleY) * cropEdge.viewHeight / 2);
            cropEdge.maxX = (int) ((1 + scaleX) * cropEdge.viewWidth / 2);
            cropEdge.maxY = (int) ((1 + scaleY) * cropEdge.viewHeight / 2);
            cropEdge.invalidate();
        }
	}
		break;
	}
}
}
