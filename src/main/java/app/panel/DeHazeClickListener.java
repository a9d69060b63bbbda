/*
 * Handles clicks for a dehaze panel, with kind, fixed at construction, choosing the action. The
 * actions are selecting a panel mode, switching tabs through the callback, sliding the panel out,
 * resetting all values, or showing a ruler popup for the current mode. Mode changes only set
 * panel.mode and call refreshViews, so the panel redraws itself from that field. The callback is
 * cast to DeHazeCallback wherever it is used, so the panel's callback must be of that type.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeCallback;
import com.velnoza.enhancefox.util.AppUtils;

import app.model.DeHazeParams;

import java.util.Objects;

public final class DeHazeClickListener implements View.OnClickListener {

    public final DehazePanel panel;

    /**
     * Kinds 0 to 10 each have their own case. Any other value, including negatives, falls to the
     * default case that opens the ruler popup.
     */
    public final int kind;

    public DeHazeClickListener(DehazePanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {

            case 0: {
                DehazePanel panel = this.panel;
                panel.mode = 0;
                panel.refreshViews();
                break;
            }

            case 1: {
                DehazePanel panel = this.panel;
                // The callback is asked to switch only when the tab differs from the one already
                // selected, so a repeated tap does nothing; kind 2 follows the same rule.
                if (panel.selectedTab != 1) {
                    DeHazeCallback cb = (DeHazeCallback) panel.callback;
                    cb.onTabSelected(1);
                }
                break;

            }

            case 2: {
                DehazePanel panel = this.panel;
                if (panel.selectedTab != 2) {
                    DeHazeCallback cb = (DeHazeCallback) panel.callback;
                    cb.onTabSelected(2);
                }
                break;
            }

            // Kinds 3 to 8 map to modes 1 to 6, so the mode equals kind minus 2; kind 0 selects
            // mode 0.
            case 3: {
                DehazePanel panel = this.panel;
                panel.mode = 1;
                panel.refreshViews();
                break;
            }

            case 4: {
                DehazePanel panel = this.panel;
                panel.mode = 2;
                panel.refreshViews();
                break;
            }

            case 5: {
                DehazePanel panel = this.panel;
                panel.mode = 3;
                panel.refreshViews();
                break;
            }

            case 6: {
                DehazePanel panel = this.panel;
                panel.mode = 4;
                panel.refreshViews();
                break;
            }

            case 7: {
                DehazePanel panel = this.panel;
                panel.mode = 5;
                panel.refreshViews();
                break;
            }

            case 8: {
                DehazePanel panel = this.panel;
                panel.mode = 6;
                panel.refreshViews();
                break;
            }

            case 9: {
                DehazePanel panel = this.panel;
                // slide the panel down out of view
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(panel.root, View.TRANSLATION_Y,
                        0.0F, AppUtils.dpToPx(220.0F));
                // Moves the panel from its resting position to 220dp below it over 300 ms.
                // requireNonNull then throws a NullPointerException if the panel has no callback,
                // after the animation has already started.
                if (objectAnimator != null) {
                    objectAnimator.setDuration(300L);
                    objectAnimator.start();
                    Objects.requireNonNull(panel.callback);
                }
                break;
            }

            case 10: {
                DehazePanel panel = this.panel;
                // Writes 50 into each of the six values and redraws. It then sets each ring to its
                // value divided by 100 and each label to its value, so every ring shows 0.5 and
                // every label shows 50.
                DeHazeParams currentValues = panel.currentValues;
                currentValues.ambiance = 50;
                currentValues.clarity = 50;
                currentValues.exposure = 50;
                currentValues.structure = 50;
                currentValues.contrast = 50;
                currentValues.sharpen = 50;

                panel.refreshViews();
                DeHazeParams values = panel.currentValues;
                if (values != null) {
                    panel.binding.sharpenProgress.setProgress(values.structure / 100.0f);
                    panel.binding.brightnessProgress.setProgress(panel.currentValues.clarity / 100.0f);
                    panel.binding.dehazeProgress.setProgress(panel.currentValues.sharpen / 100.0f);
                    panel.binding.saturationProgress.setProgress(panel.currentValues.contrast / 100.0f);
                    panel.binding.contrastProgress.setProgress(panel.currentValues.ambiance / 100.0f);
                    panel.binding.clarityProgress.setProgress(panel.currentValues.exposure / 100.0f);
                    panel.binding.labelSeven.setText(String.valueOf(panel.currentValues.structure));
                    panel.binding.labelTwo.setText(String.valueOf(panel.currentValues.clarity));
                    panel.binding.labelSix.setText(String.valueOf(panel.currentValues.sharpen));
                    panel.binding.labelThree.setText(String.valueOf(panel.currentValues.contrast));
                    panel.binding.labelOne.setText(String.valueOf(panel.currentValues.ambiance));
                    panel.binding.labelFour.setText(String.valueOf(panel.currentValues.exposure));
                }

                // A new DeHazeParams is stored in the project and passed to applyIntensity in the
                // same expression, so the stored and the applied object are the same. The preview
                // is refreshed afterwards.
                DeHazeCallback cb = (DeHazeCallback) panel.callback;
                cb.activity.applyIntensity(cb.activity.projectDeHaze.param = new DeHazeParams());
                cb.activity.refreshPreview();

                break;
            }

            default: {

                DehazePanel panel = this.panel;

                // Modes 1 to 6 pass mode minus 1 as the first argument; for example, mode 4 gives
                // createRuler(3, 5). Mode 0 or any other mode falls back to 0, so modes 0 and 1
                // open the same ruler.
                if (panel.mode == 1) {
                    panel.createRuler(0, 5).show();
                } else if (panel.mode == 2) {
                    panel.createRuler(1, 5).show();
                } else if (panel.mode == 3) {
                    panel.createRuler(2, 5).show();
                } else if (panel.mode == 4) {
                    panel.createRuler(3, 5).show();
                } else if (panel.mode == 5) {
                    panel.createRuler(4, 5).show();
                } else if (panel.mode == 6) {
                    panel.createRuler(5, 5).show();
                } else {
                    panel.createRuler(0, 5).show();
                }

                break;
            }

        }
    }
}
