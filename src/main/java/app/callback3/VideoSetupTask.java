/*
 * Sets up and loops a video preview on TestActivity as a chain of steps chosen by mode. Mode 0
 * gives the export manager two bitmaps and a template, then posts mode 2. Mode 2 creates the
 * player and texture view, queues mode 3 on the video root to size and attach the view, and
 * submits mode 4 to a thread pool to wait for the player and seek. Mode 1 restarts the loop by
 * rebuilding the template and reloading it into the player.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.widget.RelativeLayout;

import app.billing.TutorialManager;
import app.billing.VideoExportManager;
import app.enhance.EnhanceManager;
import app.gl2.LooperVideoTextureView;
import app.util2.AppUtils;
import app.video.VideoPlayer;
import com.velnoza.enhancefox.activity.TestActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class VideoSetupTask implements Runnable {
    public final TestActivity activity;
    public final int mode;
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TestActivity activity = this.activity;
                TutorialManager.getInstance().reset();
                VideoExportManager instance = VideoExportManager.getInstance();
                Bitmap first = EnhanceManager.getInstance().getBlankBitmap();
                Bitmap second = EnhanceManager.getInstance().lastBitmap;
                // The blank bitmap becomes the first frame and EnhanceManager's lastBitmap the
                // second. The template built next is shared with the export manager before its
                // textures are prepared.
                instance.firstBitmap = first;
                instance.secondBitmap = second;
                activity.template = activity.buildTemplate();
                VideoExportManager.getInstance().template = activity.template;
                VideoExportManager.getInstance().prepareTextures();
                HandlerUtil.runOnMainDelayed(new VideoSetupTask(activity, 2), 0L);
                break;
            }
            case 1: {
                TestActivity activity = this.activity;
                // loopCount is incremented once per mode 1 run. The player is marked as stopped
                // and released and gives up audio focus before the template is rebuilt and
                // reloaded into it.
                activity.loopCount++;
                activity.player.playing = false;
                activity.player.released = true;
                activity.player.audioManager.abandonAudioFocus(null);
                activity.template = activity.buildTemplate();
                VideoExportManager.getInstance().template = activity.template;
                VideoExportManager.getInstance().prepareTextures();
                activity.player.reloadTemplate();
                // wait for the player to finish initializing
                while (!activity.player.initialized) ;
                try {
                    // The 300 ms pause comes after initialization is observed and before the seek
                    // from 0 to the activity's duration. An interruption is only printed, and the
                    // seek still happens.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.player.seek(0, activity.getDuration());
                break;
            }
            case 2: {
                TestActivity activity = this.activity;
                activity.player = new VideoPlayer(activity);
                activity.player.listener = activity;
                activity.textureView = new LooperVideoTextureView(activity);
                // Posting to videoRoot defers sizing to a later UI-thread turn, after this step
                // returns, while mode 4 waits for the player on a pool thread.
                activity.layout.videoRoot.post(new VideoSetupTask(activity, 3));
                VideoSetupTask initVideoTask = new VideoSetupTask(activity, 4);
                HandlerUtil.threadPool.submit(initVideoTask);
                break;
            }
            case 3:{
                TestActivity activity = this.activity;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RectF from = new RectF(0, 0 , activity.layout.videoRoot.getWidth(), activity.layout.videoRoot.getHeight());
                // The root's bounds are adjusted against a 720 by 1280 frame. The resulting rect
                // size, truncated to int, is used for both the container and the texture view,
                // centred in the parent.
                AppUtils.cropToFill(from, 720, 1280);
                layoutParams.width = (int) from.width();
                layoutParams.height = (int) from.height();
                Log.e("TestActivity", "initVideo: "+layoutParams.width+"  "+layoutParams.height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                activity.layout.container.setLayoutParams(layoutParams);
                activity.textureView.setLayoutParams(layoutParams);
                VideoPlayer player = activity.player;
                LooperVideoTextureView textureView = activity.textureView;
                // Player and view are linked in both directions: the view renders through the
                // player, and the player keeps the view as both its renderer and its view.
                player.renderer = textureView;
                textureView.setRenderer(player);
                player.view = textureView;
                activity.layout.container.addView(activity.textureView);
                break;
            }
            default: {
                TestActivity activity = this.activity;
                while (!activity.player.initialized) ;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.player.seek(0, activity.getDuration());
            }
        }
    }
    public VideoSetupTask(TestActivity activity, int mode) {
        this.mode = mode;
        {
            this.activity = activity;
        }
    }
}
