// Stands for Google Play's OnCompleteListener (play-core tasks): told when a Task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
