/*
 * Serves as both the info and load callback of the enhanced video view. On a size change it writes
 * the resolution into resolutionText as width×height, for example 1920×1080.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public final class VideoSizeListener implements EnhanceVideoView.InfoCallback, EnhanceVideoView.LoadCallback {
    public final int index;
    public final EhVideoResultActivity activity;

    public VideoSizeListener(EhVideoResultActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        activity.binding.resolutionText.setText(width + "×" + height);
    }
}
