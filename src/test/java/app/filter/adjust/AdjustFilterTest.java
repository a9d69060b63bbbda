package app.filter.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

import app.video3.FrameTask;
import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;
import glcore.BaseTexture;
import glcore.FrameOutput;
import glcore.RenderInput;
import scene.LayerGroup;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdjustFilterTest {

    static class Content extends FrameTask {
        @Override
        public void renderFrame(@NonNull FilterContext c, @NonNull RenderInput input, boolean force, boolean snapshot, float scale) {
        }

        @Override
        public void draw(@NonNull FilterContext context) {
        }
    }

    static FrameOutput upload(Bitmap photo) {
        ByteBuffer pixels = ByteBuffer.allocate(photo.getByteCount());
        photo.copyPixelsToBuffer(pixels);
        pixels.position(0);
        FrameOutput texture = new FrameOutput();
        assertTrue(texture.init(photo.getWidth(), photo.getHeight(), pixels, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE));
        return texture;
    }

    @Test
    public void editChainRendersPhotoIntoTarget() {
        FrameBufferPool pool = new FrameBufferPool();
        pool.init(64 << 20);
        LayerGroup group = new LayerGroup(pool, new Content());
        AdjustFilter adjust = new AdjustFilter();
        group.addEffect(0, adjust);
        group.prepared = true;

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        FrameOutput source = upload(photo);
        BaseTexture target = pool.acquire(1, 40, 30, "screen");

        adjust.setContrast(1.4f);
        adjust.setToneCurve(0.5f);
        assertFalse(group.prepared);
        adjust.apply(pool, target, source);

        // adjust, tone curve (vibrance curves), blur helper and the anti-aliased output pass ran
        assertNotEquals(0, adjust.mBasicFilter.programId);
        assertNotEquals(0, adjust.mVibranceFilter.programId);
        assertNotEquals(0, adjust.mSharpnessFilter.programId);
        assertEquals(0, adjust.mHslFilter.programId);
        assertEquals(0, adjust.mCurveFilter.programId);
        // every buffer the chain took from the pool went back, only the caller's target is in use
        assertEquals(1, pool.allocator.inUseMap.size());
        assertEquals(1, pool.allocator.refCounts.size());
    }
}
