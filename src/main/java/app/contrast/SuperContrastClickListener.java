/*
 * Three-way comparison switch: mode 0 selects before, mode 1 selects the anime image and any other
 * mode selects after. Each branch makes its own selection marker visible, hides the other two
 * markers and then sets which overlay images show.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.SuperContrastView;

public final class SuperContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final SuperContrastView view;

    public SuperContrastClickListener(SuperContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SuperContrastView superContrastView = this.view;
                superContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                superContrastView.btnAnimeSel.setVisibility(View.INVISIBLE);
                superContrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                // The before branch hides both overlays, ivAnime and ivRight.
                superContrastView.ivAnime.setVisibility(View.INVISIBLE);
                superContrastView.ivRight.setVisibility(View.INVISIBLE);
                break;
            case 1:
                superContrastView = this.view;
                superContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                superContrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                superContrastView.btnAnimeSel.setVisibility(View.VISIBLE);
                superContrastView.ivAnime.setVisibility(View.VISIBLE);
                superContrastView.ivRight.setVisibility(View.INVISIBLE);
                break;
            // The after branch shows ivRight but leaves ivAnime's visibility unchanged. Selecting
            // anime and then after therefore keeps ivAnime visible.
            default:
                superContrastView = this.view;
                superContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                superContrastView.btnAnimeSel.setVisibility(View.INVISIBLE);
                superContrastView.btnAfterSel.setVisibility(View.VISIBLE);
                superContrastView.ivRight.setVisibility(View.VISIBLE);
                break;
        }

    }
}
