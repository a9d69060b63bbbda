package app.ui2;

import android.content.Context;

import com.velnoza.enhancefox.gl.VideoTextureView;

public class EnhanceVideoView2 extends VideoTextureView {
    public EnhanceVideoView2(Context context) {
        // Passes a null attribute set, so no XML attributes are applied.
        super(context,null);
    }
}
