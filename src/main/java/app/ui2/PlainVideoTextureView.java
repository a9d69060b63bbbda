/*
 * VideoTextureView that can be built from code with only a Context, passing null as the second
 * constructor argument.
 */
package app.ui2;

import android.content.Context;

import com.velnoza.enhancefox.gl.VideoTextureView;

public class PlainVideoTextureView extends VideoTextureView {
    public PlainVideoTextureView(Context context) {
        super(context,null);
    }
}
