/*
 * Refreshes the saved photo's pager item on the main thread after SaveEditTask, then calls the
 * callback when one was given.
 */
package com.velnoza.enhancefox.activity.album;

public class NotifyItemTask implements Runnable {
    public final SaveEditTask saveTask;

    public NotifyItemTask(SaveEditTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        saveTask.activity.adapter.notifyItemChanged(saveTask.index);
        AlbumShowActivity.OnSuccessCallback callback = saveTask.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
