/*
 * Drives a save task's progress: each tick adds 100 to the task's startTime and reports startTime
 * divided by its progress field, capped at 0.99.
 */
package app.enhance;

import android.os.CountDownTimer;

public class SaveProgressTimer extends CountDownTimer {
  public final SaveTask task;
  
  public SaveProgressTimer(SaveTask task, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.task = task;
  }
  
  @Override
  public void onTick(long l) {
    EnhanceTask base = task;
    if (base.listener != null && !base.cancelled) {
      task.startTime += 100;
      float progress = task.startTime / task.progress;
      // E.g. 2500 / 5000 reports 0.5.
      if (progress > 0.99) {
        progress = 0.99f;
      }
      task.listener.onProgress(progress);
    }
  }
  
  @Override
  public void onFinish() {
  }
}
