/*
 * Runs one step of a save task chosen by mode: 0 performs the background save on the calling
 * thread, 1 reports the state change and then posts mode 2 to the main thread with no delay, and
 * any other mode stops the task's timer.
 */
package app.enhance;

import com.velnoza.enhancefox.util.HandlerUtil;

public final class StageRunnable implements Runnable {
  public final int mode;
  public final SaveTask task;
  
  public StageRunnable(SaveTask task, int mode) {
    super();
    this.mode = mode;
    this.task = task;
  }
  
  @Override
  public final void run() {
    switch (mode) {
      case 0:
        SaveTask.saveInBackground(task);
        break;
      case 1: {
        SaveTask saveTask = task;
        if (saveTask.listener != null && !saveTask.cancelled) {
          saveTask.listener.onStateChanged(true);
        }
        
        if (saveTask.listener != null && saveTask.cancelled) {
          saveTask.listener.onStart();
        }
        
        HandlerUtil.runOnMainDelayed(new StageRunnable(saveTask, 2), 0L);
        break;
      }
      default:
        task.cancelTimer();
        break;
    }
  }
}
