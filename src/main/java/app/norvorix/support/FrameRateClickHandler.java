/*
 * Acts as one click listener for several controls on the frame rate editing screen, and the action
 * code fixed at construction picks the branch. Code 0 shows the tutorial, 1 applies the pending
 * rate, 2 switches to the activity's stored frameRate, 3 saves and leaves, 4 starts a conversion,
 * 5 and 6 pick the blending method, and any other code toggles looped preview playback. Every
 * branch only calls into the activity and its binding, so all state lives there.
 */
package app.norvorix.support;

import android.view.View;

import app.billing.Analytics;
import app.preview.PreviewController;
import app.task3.GlobalFlags;
import com.velnoza.enhancefox.activity.norvorix.NorvoRixPlayer;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;

public final class FrameRateClickHandler implements View.OnClickListener {
    // 点击类型，决定 onClick 执行哪个分支
    public final int action;
    public final FrameRateActivity activity;

    public FrameRateClickHandler(FrameRateActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                FrameRateActivity frameRateActivity = this.activity;
                Analytics.logEvent("插帧补帧_编辑页_问号", "4.9");
                // The tutorial page index follows the mode: 1 when active (optical flow) is set, 0
                // for frame blending.
                frameRateActivity.showTutorial(frameRateActivity.frameRateState.active ? 1 : 0);
            }
            case 1 -> {
                FrameRateActivity frameRateActivity = this.activity;
                frameRateActivity.resetProgress(true);
                // The pending rate is copied into the activity before switching. Apply is then
                // disabled, and the applied panel replaces the chooser.
                frameRateActivity.frameRate = frameRateActivity.frameRateState.pendingRate.frameRate;
                frameRateActivity.switchToSelectedRate(true);
                frameRateActivity.updateFrameRateTip();
                frameRateActivity.binding.frameRateText.setEnabled(false);
                // The converted tab goes back to this rate in the present mode, so it is enabled
                // only while that has an entry.
                frameRateActivity.binding.titleText.setEnabled(frameRateActivity.hasConvertedEntry());
                frameRateActivity.binding.frameRateLayout.setVisibility(View.VISIBLE);
                frameRateActivity.binding.chooseLayout.setVisibility(View.INVISIBLE);
            }
            case 2 -> {
                FrameRateActivity frameRateActivity = this.activity;
                frameRateActivity.resetProgress(true);
                // The new options pair the activity's frameRate with the present mode flag, so
                // switching back keeps the chosen blending method.
                frameRateActivity.switchToRate(new FrameRateOptions(frameRateActivity.frameRate, frameRateActivity.frameRateState.active));
                frameRateActivity.updateFrameRateTip();
                frameRateActivity.resetPlaybackControls();
            }
            case 3 -> {
                FrameRateActivity frameRateActivity = this.activity;
                // GlobalFlags.isDebug is set only when the screen was not opened from history; the
                // save and exit below run either way.
                if (!frameRateActivity.fromHistory) {
                    GlobalFlags.isDebug = true;
                }
                frameRateActivity.saveProjectState();
                // The exit step is FrameRateTask action 2, which sets RESULT_CANCELED and finishes
                // the activity.
                frameRateActivity.releasePlayer(new FrameRateTask(frameRateActivity, 2));
            }
            case 4 -> {
                FrameRateActivity frameRateActivity = this.activity;
                // A conversion starts only while none is processing, so repeated taps during a
                // conversion do nothing.
                if (!frameRateActivity.isProcessing()) {
                    frameRateActivity.onConvertClick();
                }
            }
            case 5 -> {
                FrameRateActivity fa = this.activity;
                fa.selectFrameBlend();
            }
            case 6 -> {
                FrameRateActivity fao = this.activity;
                fao.selectOpticalFlow();
            }
            default -> {
                FrameRateActivity frameRateActivity = this.activity;
                NorvoRixPlayer norvoRixPlayer = frameRateActivity.playerHolder;
                if (norvoRixPlayer != null) {
                    if (norvoRixPlayer.player.isPlaying()) {
                        PreviewController previewController = norvoRixPlayer.player;
                        if (previewController != null) {
                            previewController.stopPlayback();
                        }
                        frameRateActivity.resetProgress(false);
                    } else {
                        // The loop length is the source span divided by playbackSpeed, and the
                        // value held in start is the loop end. For example, playStart 1000,
                        // playEnd 5000 and speed 2.0 give a length of 2000 and an end of 3000.
                        long playEnd = (long) ((frameRateActivity.playEnd - frameRateActivity.playStart) / frameRateActivity.playbackSpeed);
                        long start = frameRateActivity.playStart + playEnd;
                        long position = norvoRixPlayer.player.playPosition;
                        // A position at or past the end, or before playStart, restarts from
                        // playStart. A position inside the range, such as 2500 in the example,
                        // resumes where playback stopped.
                        if (position >= start || position < frameRateActivity.playStart) {
                            position = frameRateActivity.playStart;
                        }
                        norvoRixPlayer.player.playLooped(position, start, 0, 0L, false);
                        // These icon states are the reverse of those FrameRateSeekListener sets
                        // when a drag begins.
                        frameRateActivity.binding.endIcon.setSelected(false);
                        frameRateActivity.binding.startIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
