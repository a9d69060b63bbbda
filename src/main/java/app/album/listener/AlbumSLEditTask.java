/*
 * Runs two small jobs for the SL edit screen, chosen by kind, and reaches the screen through the
 * callback's outer activity. Kind 0 hides the top loading view. Any other kind writes the
 * enhancement manager's blank bitmap to a new timestamped PNG in the temp folder.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumSLEditCallback;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.util.BitmapFileUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import app.enhance.EnhanceManager;

public final class AlbumSLEditTask implements Runnable{
	
public final AlbumSLEditCallback task;
public final int kind;

public AlbumSLEditTask(AlbumSLEditCallback task, int kind) {
	super();
	this.kind = kind;
	this.task = task;
}
@Override
public final void run() {
	switch (kind) {
	case 0: {

		AlbumSLEditCallback task=this.task;
        // Skips the view change once the activity is going away.
        if (task.outer.isDestroyed() || task.outer.isFinishing()) {
            return;
        }
        task.outer.topLoading.setVisibility(View.INVISIBLE);
	
	}
		break;

	default:{
		AlbumSLEditCallback task=this.task;
        //创建新图片文件地址
        String newPath = MediaUtil.tempDir + BitmapFileUtil.createTimeStampName() + ".png";
        //保存生成的照片
        boolean result = BitmapFileUtil.saveBitmapAsPng(EnhanceManager.getInstance().getBlankBitmap(), newPath);
        // photoPath changes only when the file was written, so a failed save keeps the previous
        // path.
        if (result) {
            task.outer.photoPath = newPath;
        }
	}
	  break;
	}
	
}
}
