/*
 * Stores a finished pass's texture id in the owning FirmBeautyFilter's maskTexture and deletes the
 * id held there before, but skips the delete when the pass returned that same id.
 */
package app.beauty3;

import app.gfx.GlFilter;
import app.gl.GlUtils;

public class MaskTextureReleaseListener implements GlFilter.FinishListener {
    public final FirmBeautyFilter firmBeautyFilter;

    public MaskTextureReleaseListener(FirmBeautyFilter firmBeautyFilter) {
        this.firmBeautyFilter = firmBeautyFilter;
    }

    @Override
    public void onFinish(int newTextureId) {
        if (newTextureId != firmBeautyFilter.maskTexture)
            GlUtils.deleteTexture(firmBeautyFilter.maskTexture);
        firmBeautyFilter.maskTexture = newTextureId;
    }
}
