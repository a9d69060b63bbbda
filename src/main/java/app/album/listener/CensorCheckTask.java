/*
 * Runs a censor check on a bitmap in two steps. Kind 0 swaps the download and task dialogs for the
 * progress dialog, then submits a kind 1 copy to the thread pool. Kind 1 calls
 * ImageCensorHelper.loadCensored with AlbumShowTask callbacks of kinds 24, 25 and 26.
 */
package app.album.listener;

import android.graphics.Bitmap;

import app.support.ImageCensorHelper;
import app.task4.TaskRunnable;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class CensorCheckTask implements Runnable{
  public final int kind;
  public final Bitmap bitmap;
  public final String path;

  final public AlbumShowActivity activity;


  @Override
  final public void run(){
    switch (this.kind){
      case 0:
        // On a finishing or destroyed activity the dialog changes are skipped, and the background
        // check is never submitted.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          activity.getServerDownloadDialog(null, null).dismiss();
          activity.getServerTaskDialog().dismiss();
          activity.getServerProgressDialog().show();
          HandlerUtil.threadPool.submit(new CensorCheckTask(activity, path, bitmap, 1));
        }
        break;
      default:
        AlbumShowTask fail = new AlbumShowTask(activity, 24);
        AlbumShowTask complete = new AlbumShowTask(activity, 25);
        AlbumShowTask sensor = new AlbumShowTask(activity, 26);
        // The kind 25 callback is wrapped in a TaskRunnable together with the bitmap; kinds 24 and
        // 26 are passed as they are.
        ImageCensorHelper.loadCensored(path, activity.project, false, bitmap, fail,
                new TaskRunnable(activity, complete, bitmap), sensor);
    }
  }

  public CensorCheckTask(AlbumShowActivity activity,String path,Bitmap bitmap,int kind){
    this.kind = kind;
    switch (kind){
      case 0:
        this.activity = activity;
        this.path = path;
        this.bitmap = bitmap;
        break;
      default:
        this.activity = activity;
        this.path = path;
        this.bitmap = bitmap;
        break;
    }
  }
  
}
