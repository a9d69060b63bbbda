/*
 * Routes the tutorial dialog's answer back to the DeScratchActivity given at construction.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;

import app.dialog4.TutorialActions;

/**
 * Tutorial dialog listener: confirming starts processing, cancelling does nothing.
 */
public class DeScratchTutorialListener implements TutorialActions.Callback {
    public final DeScratchActivity activity;

    public DeScratchTutorialListener(DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Confirming calls startProcess at once, with no ad, credit or state check done here
        // first.
        activity.startProcess();
    }
}
