package preview;

import android.content.Context;

import com.velnoza.enhancefox.gl.VideoTextureView;

/**
 * The texture view the scan screen's camera previews into. Made in code, so it has no
 * attributes; the screen sets itself as the surface listener.
 */
public class CameraPreviewView extends VideoTextureView {
    public CameraPreviewView(Context context) {
        super(context, null);
    }
}
