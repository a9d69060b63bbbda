package app.panel;

import com.velnoza.enhancefox.view.ObservableScrollView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.main.MainHomeView3;

import app.player.SeekCompleteListener;
import video.decode.YuvDecoder;
import video.render.VideoDecoder;

/**
 * One callback object for several owners. The constructor fixes type and target together; the
 * code that receives the callback casts it back and picks what to do by type, for example
 * ObservableScrollView by 2 for a OneMorePanel.
 */
public final class CallbackHandler implements ObservableScrollView.OnScrollChangedListener,
        YuvDecoder.DecoderListener, SeekCompleteListener {

    public final int type;
    public final Object target;

    public CallbackHandler(OneMorePanel panel) {
        this.type = 2;
        this.target = panel;
    }

    public CallbackHandler(MainHomeView3 homeView) {
        this.type = 3;
        this.target = homeView;
    }

    public CallbackHandler(VideoDecoder decoder) {
        this.type = 4;
        this.target = decoder;
    }
}
