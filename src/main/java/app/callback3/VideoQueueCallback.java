/*
 * Reports queue checks for the enhance video activity: each success logs the enhanced video path
 * with the queue position and count, then posts a ViewRunnable carrying both numbers on the UI
 * thread; onComplete does nothing.
 */
package app.callback3;

import app.render2.ViewRunnable;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.server.VideoServerManager;

public class VideoQueueCallback implements VideoServerManager.QueueCallback {
   public final EnhanceVideoActivity activity;

   @Override
   public void onComplete() {

   }

   public VideoQueueCallback(EnhanceVideoActivity activity) {
      this.activity = activity;
   }

   public void onCheckQueueSuccess(int position, int count) {
      android.util.Log.e("EnhanceVideoActivity", new StringBuilder("checkQueueSuccess: ")
              .append(this.activity.videoEnhance.enhanceVideoServerTask.path).append(" ").append(position)
              .append(" ").append(count).toString());
      this.activity.runOnUiThread(new ViewRunnable(this, position, count));
   }
}
