package app.mask;

import android.graphics.Bitmap;

import app.gl.GlUtils;
import gl.Frame;

/**
 * The mole mask (moles painted as filled shapes on a transparent bitmap) as a texture frame that
 * every face's MoleInfoBean shares. Created on the GL thread.
 */
public class MoleMask extends Frame {

    public MoleMask(Bitmap mask) {
        super(GlUtils.createTexture(mask), mask.getWidth(), mask.getHeight());
    }
}
