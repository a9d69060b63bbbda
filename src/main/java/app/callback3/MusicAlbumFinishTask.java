/*
 * Carries out the steps of the music-album finish screen, one step per mode. Mode 0 sizes the
 * preview card to a 9:16 frame and, when a usable cover bitmap exists, submits mode 2 to the
 * thread pool; mode 2 builds a small blurred copy of the cover behind the bottom panel and posts
 * it to the main thread. Mode 1 saves the video and then runs the default branch on the UI thread
 * to open it. Mode 3 resumes preview playback and mode 4 hides the mask view.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import app.task4.TaskRunnable;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.databinding.ActivityMusicAlbumFinishBinding;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapBlurUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

public final class MusicAlbumFinishTask implements Runnable {
    public final int mode;
    public final MusicAlbumFinishActivity activity;

    public MusicAlbumFinishTask(MusicAlbumFinishActivity musicAlbumFinishActivity, int mode) {
        this.mode = mode;
        // Every mode stores the activity the same way; the mode only selects the branch in run.
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 4:
                this.activity = musicAlbumFinishActivity;
                return;
            default:
                this.activity = musicAlbumFinishActivity;
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MusicAlbumFinishActivity musicAlbumFinishActivity = this.activity;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) musicAlbumFinishActivity.binding.cardView.getLayoutParams();
                // fit a 720x1280 frame into the card
                if (1.7777778f > (((float) musicAlbumFinishActivity.binding.cardView.getMeasuredHeight()) * 1.0f) / ((float) musicAlbumFinishActivity.binding.cardView.getMeasuredWidth())) {
                    layoutParams.width = (int) (((float) musicAlbumFinishActivity.binding.cardView.getMeasuredHeight()) * 1.0f / 1280.0f * 720.0f);
                } else {
                    layoutParams.height = (int) (((float) musicAlbumFinishActivity.binding.cardView.getMeasuredWidth()) * 1.0f / 720.0f * 1280.0f);
                }
                musicAlbumFinishActivity.binding.cardView.setLayoutParams(layoutParams);
                // The blur step needs a cover that is present and not recycled; otherwise the card
                // is resized and no blur is made.
                if (musicAlbumFinishActivity.coverBitmap != null && !musicAlbumFinishActivity.coverBitmap.isRecycled()) {
                    HandlerUtil.threadPool.submit(new MusicAlbumFinishTask(this.activity, 2));
                    return;
                }
                return;
            case 1:
                MusicAlbumFinishActivity musicAlbumFinishActivity2 = this.activity;
                musicAlbumFinishActivity2.saveVideo();
                // Mode 5 has no case of its own, so it reaches the default branch, which opens
                // savedVideoPath after saving returns.
                this.activity.runOnUiThread(new MusicAlbumFinishTask(this.activity, 5));
                return;
            case 2:
                MusicAlbumFinishActivity musicAlbumFinishActivity3 = this.activity;
                // The cover is scaled to the screen's width and real height first, so the panel's
                // left and top can serve as offsets into it.
                Bitmap resizeBitmapWithScaleType = BitmapUtil.resizeBitmapWithScaleType(musicAlbumFinishActivity3.coverBitmap, AppUtils.getScreenWidth(), AppUtils.getScreenRealHeight(), 1, false);
                View view = musicAlbumFinishActivity3.binding.bottomPanel;
                // draw the panel's area at 1/50 scale, then blur it
                Bitmap createBitmap = Bitmap.createBitmap((int) (((float) view.getMeasuredWidth()) / 50.0f), (int) (((float) view.getMeasuredHeight()) / 50.0f), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                // Translating before scaling maps a cover point p to (p - offset) / 50, so the
                // cover pixel at the panel's top-left corner lands at the origin.
                canvas.translate(-view.getLeft() / 50.0f, -view.getTop() / 50.0f);
                canvas.scale(0.02f, 0.02f);
                Paint paint = new Paint();
                // Bitmap filtering gives smoother sampling while shrinking.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(resizeBitmapWithScaleType, 0.0f, 0.0f, paint);
                // The resize may return the cover itself, which must not be recycled here; the
                // same check guards the small bitmap after blurring.
                if (resizeBitmapWithScaleType != musicAlbumFinishActivity3.coverBitmap) {
                    BitmapUtil.recycleBitmap(resizeBitmapWithScaleType);
                }
                Bitmap blurred = BitmapBlurUtils.blur(createBitmap, (int) 20.0f, true);
                if (blurred != createBitmap) {
                    BitmapUtil.recycleBitmap(createBitmap);
                }
                HandlerUtil.runOnMainDelayed(new TaskRunnable(musicAlbumFinishActivity3, view, blurred), 0L);
                return;
            case 3:
                MusicAlbumFinishActivity musicAlbumFinishActivity4 = this.activity;
                if (!musicAlbumFinishActivity4.isFinishing() && !musicAlbumFinishActivity4.isDestroyed()) {
                    ActivityMusicAlbumFinishBinding binding = musicAlbumFinishActivity4.binding;
                    // Playback resumes only while the activity is resumed and the inner video view
                    // exists; the play button is deselected and paused and hasAudio are cleared.
                    if (binding != null && musicAlbumFinishActivity4.resumed) {
                        TemplateVideoView templateVideoView = binding.videoView;
                        if (templateVideoView.videoView != null) {
                            templateVideoView.btnPlay.setSelected(false);
                            templateVideoView.videoView.start();
                            templateVideoView.paused = false;
                            templateVideoView.hasAudio = false;
                        }
                    }
                }
                return;
            case 4:
                View view2 = this.activity.maskView;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                MusicAlbumFinishActivity musicAlbumFinishActivity5 = this.activity;
                app.util2.AppUtils.openVideoIntent(musicAlbumFinishActivity5, musicAlbumFinishActivity5.savedVideoPath);
                return;
        }
    }
}
