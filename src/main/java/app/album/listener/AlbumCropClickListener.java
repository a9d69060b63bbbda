/*
 * Handles the taps on the crop screen, with kind picking the action: leave the screen, apply the
 * crop, stretch the crop frame over the whole image, or put the frame back where it started.
 * Applying reads the frame's corners from the CropEdge view and hands their bounding box and the
 * corners to a CropApplyTask on the shared thread pool. The other actions write the corner fields
 * directly and redraw the view.
 */
package app.album.listener;

import android.view.View;

import app.billing.Analytics;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.CropEdge;

public final class AlbumCropClickListener implements  android.view.View.OnClickListener{
	
public final AlbumCropActivity activity;
/**
 * Set by the creator: 0 closes the screen, 1 applies the crop, 2 selects the whole image, and any
 * other value resets the frame.
 */
public final int kind;

public AlbumCropClickListener(AlbumCropActivity activity, int kind) {
	super();
	this.kind = kind;
	this.activity = activity;
}
@Override
public final void onClick(View v) {
	switch (kind) {
	case 0: {
		final AlbumCropActivity activity =this.activity;
        activity.finish();
	}
		break;
	case 1: {
		final AlbumCropActivity activity =this.activity;
    	Analytics.track("照片扫描_编辑页_裁剪_完成裁剪", "3.6");
        activity.binding.loadingView.setVisibility(View.VISIBLE);
        // Eight values in x, y pairs: even indices are x and odd indices are y. The min and max
        // below therefore give the frame's axis-aligned bounding box.
        float[] pos = activity.binding.cropEdge.getResultPos();
        float minX, minY, maxX, maxY;
        minX = Math.min(Math.min(pos[0], pos[2]), Math.min(pos[4], pos[6]));
        minY = Math.min(Math.min(pos[1], pos[3]), Math.min(pos[5], pos[7]));
        maxX = Math.max(Math.max(pos[0], pos[2]), Math.max(pos[4], pos[6]));
        maxY = Math.max(Math.max(pos[1], pos[3]), Math.max(pos[5], pos[7]));
        // The bitmap work runs off the main thread; CropApplyTask posts back to the main thread
        // when it is done.
        HandlerUtil.threadPool.submit(new CropApplyTask(activity, maxX, minX, maxY, minY,pos));
	}
		break;
	case 2: {
		final AlbumCropActivity activity =this.activity;
    	Analytics.track("照片扫描_编辑页_裁剪_whole", "3.6");
        CropEdge cropEdge = activity.binding.cropEdge;
        float scaleX = activity.scaleX;
        float scaleY = activity.scaleY;
        cropEdge.scaleY = scaleY;
        cropEdge.scaleX = scaleX;
        // Uses the scales AlbumCropTask computed, so the corners land on the image's centred
        // rectangle. For example, with viewWidth 1000 and scaleX 0.8, x runs from 100 to 900.
        cropEdge.topLeft.x = (1 - scaleX) * cropEdge.viewWidth / 2;
        cropEdge.topLeft.y = (1 - scaleY) * cropEdge.viewHeight / 2;
        cropEdge.bottomLeft.x = (1 - scaleX) * cropEdge.viewWidth / 2;
        cropEdge.bottomLeft.y = (1 + scaleY) * cropEdge.viewHeight / 2;
        cropEdge.topRight.x = (1 + scaleX) * cropEdge.viewWidth / 2;
        cropEdge.topRight.y = (1 - scaleY) * cropEdge.viewHeight / 2;
        cropEdge.bottomRight.x = (1 + scaleX) * cropEdge.viewWidth / 2;
        cropEdge.bottomRight.y = (1 + scaleY) * cropEdge.viewHeight / 2;
        cropEdge.invalidate();
	}
		 break;
	default:{
		final AlbumCropActivity activity =this.activity;
		// restore the corner points saved when the image was loaded
		CropEdge cropEdge = activity.binding.cropEdge;
		float[] pos = cropEdge.pos;
		cropEdge.topLeft.x = pos[0];
		cropEdge.topLeft.y = pos[1];
		cropEdge.topRight.x = pos[2];
		cropEdge.topRight.y = pos[3];
		cropEdge.bottomRight.x = pos[4];
		cropEdge.bottomRight.y = pos[5];
		cropEdge.bottomLeft.x = pos[6];
		cropEdge.bottomLeft.y = pos[7];
		cropEdge.invalidate();
	}
		break;
	}
	
}
}
