/*
 * Runs one of two deferred jobs, chosen by the constructor used: kind 0 works out how long to wait
 * before AlbumLaunchTask opens the next page from the album, and kind 1 streams audio into the
 * controller's AudioTrack until a scheduled future is cancelled. target and payload are untyped
 * and cast back in run, so each kind depends on its matching constructor having stored the right
 * objects.
 */
package app.callback3;

import android.content.Intent;
import android.media.AudioTrack;
import android.util.Log;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.preview.PreviewController;

import java.lang.reflect.Array;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

public final class DeferredRunnable implements Runnable {

   public final int kind;
   public final Object target;
   public final long startTime;
   public final Object payload;

   // 0
   public DeferredRunnable(AlbumActivity activity, long startTime, Intent intent) {
      this.kind = 0;
      this.target = activity;
      this.startTime = startTime;
      this.payload = intent;
   }

   // 1
   public DeferredRunnable(PreviewController controller, long startTime, ScheduledFuture[] futures) {
      this.kind = 1;
      this.target = controller;
      this.startTime = startTime;
      this.payload = futures;
   }

   @Override
   public void run() {
      switch(this.kind) {
      case 0: {
         AlbumActivity activity = (AlbumActivity) this.target;
         long start = this.startTime;
         Intent intent = (Intent) this.payload;
         Objects.requireNonNull(activity);
         Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 1");
         // elapsed is the time since startTime, so the waits below count only what is left. For
         // example, with the compress dialog showing and 500 ms passed the wait is 1500 ms; with
         // 2500 ms passed it is 0.
         long elapsed = System.currentTimeMillis() - start;
         Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 2");
         Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 3");
         long delay;
         if (activity.getCompressDialog().isShowing()) {
            delay = Math.max(2000L - elapsed, 0L);
         } else {
            delay = 300L;
         }

         Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 4");
         // This check runs last and overrides the value above, so while the import dialog shows
         // the wait is 300 ms minus elapsed, never below zero.
         if (activity.getImportDialog().isShowing()) {
            delay = Math.max(300L - elapsed, 0L);
         }

         Log.e("AlbumActivity", "loadImageAndSkipToEditPage: ready to startActivityForResult 2");
         Log.e("AlbumActivity", "loadImageAndSkipToEditPage: delay " + delay);
         Log.e("AlbumActivity", "loadImageAndSkipToEditPage: startActivityForResult 2");
         HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 7), delay);
         return;
      }
      default: {
         PreviewController controller = (PreviewController) this.target;
         long start = this.startTime;
         ScheduledFuture[] futures = (ScheduledFuture[]) this.payload;
         AudioTrack audioTrack = controller.audioTrack;
         // Audio is fed only in the initialized state.
         if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            controller.audioTrack.play();
            // Playback starts at startTime plus a zero offset; offsetUs then tracks the
            // microseconds of audio already written.
            long offsetUs = (long) (0 * 1.0 / controller.audioFormat.sampleRate * 1E06);
            controller.audioSink.seekTo(start + offsetUs);
            int frames = 0;
            // feed audio until the playback future is cancelled
            while (!futures[0].isCancelled()) {
               byte[][] buffers = (byte[][]) Array.newInstance(byte.class, 1, 1);
               controller.initAudio();
               controller.audioSink.writeSamples(controller.audioFormat, buffers, start + offsetUs);
               if (buffers[0] != null && buffers[0].length != 0) {
                  // Written frames become microseconds: for example 88200 frames at a 44100 Hz
                  // sample rate give 2,000,000 µs, the position passed to the next writeSamples
                  // call.
                  frames += buffers[0].length / controller.audioFormat.frameSize;
                  controller.audioTrack.write(buffers[0], 0, buffers[0].length);
                  offsetUs = (long) (frames * 1.0 / controller.audioFormat.sampleRate * 1E06);
               }
            }

            // Stopping and then flushing after the loop drops any audio still queued in the track
            // once the future is cancelled.
            controller.audioTrack.stop();
            controller.audioTrack.flush();
         } else {
            Log.e("PreviewController", "play: audio track init failed");
         }
         return;
      }
      }
   }

}
