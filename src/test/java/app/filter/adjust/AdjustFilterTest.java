/*
 * Exercises the photo adjustment filter off-device under Robolectric. A layer group that owns a
 * frame-buffer pool takes the filter as its effect, while a content task that draws nothing stands
 * in for a scene. The tests tell which passes ran by reading each sub-filter's program id, where 0
 * means the pass's program was never built. The first test feeds the filter a bokeh-rendered
 * texture and checks that every pooled buffer is returned. Later tests cover the tone-curve
 * tangents, when the group skips the filter, and the blur group's size rules.
 */
package app.filter.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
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

import app.bokeh.BokehPipeline;
import app.pass.BokehPass;
import app.video3.FrameTask;
import geom.SurfaceSize;
import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;
import glcore.BaseTexture;
import glcore.FrameOutput;
import glcore.RenderInput;
import scene.LayerGroup;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdjustFilterTest {

    /**
     * Both overrides are empty, so a group can be built without a real scene and only its effect
     * chain is under test.
     */
    static class Content extends FrameTask {
        @Override
        public void renderFrame(@NonNull FilterContext c, @NonNull RenderInput input, boolean force, boolean snapshot, float scale) {
        }

        @Override
        public void draw(@NonNull FilterContext context) {
        }
    }

    /**
     * Copies a bitmap's RGBA bytes into a new texture. The position is reset to 0 because
     * copyPixelsToBuffer leaves it after the last byte written, so reading starts at the first
     * pixel.
     */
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
        // prepared is set by hand so that the check after the slider calls can show that changing
        // a setting clears it again.
        group.prepared = true;

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        FrameOutput source = upload(photo);
        // This is the caller's target from the same pool, and at the end it must be the only
        // buffer still in use.
        BaseTexture target = pool.acquire(1, 40, 30, "screen");

        // bokeh: the photo is drawn through the depth-of-field pass into the first bokeh target
        BokehPipeline bokeh = new BokehPipeline();
        assertNotEquals(-1, bokeh.interRealFilter.program);
        BokehPass pass = bokeh.passes[0];
        // Drawing between bind and unbind puts the output into the pass's own texture, which is
        // then wrapped in a frame output so the adjust filter reads it like any other source.
        pass.bind(40, 30);
        bokeh.interRealFilter.setSize(40, 30);
        bokeh.interRealFilter.setFocusDepth(0.5f);
        bokeh.interRealFilter.draw(new int[]{source.id});
        pass.unbind();
        FrameOutput bokehOut = new FrameOutput();
        bokehOut.id = pass.getTexture();
        bokehOut.size = new SurfaceSize(40, 30);
        assertNotEquals(-1, bokehOut.id);
        // A differing id shows the pass produced a separate texture rather than handing the source
        // through.
        assertNotEquals(source.id, bokehOut.id);

        adjust.setContrast(1.4f);
        adjust.setToneCurve(0.5f);
        // Moves the master curve entry at index 128 to 0.6; the checks below expect the curve pass
        // to have run.
        adjust.mCurveFilter.masterPoints.get(128).y = 0.6f;
        assertFalse(group.prepared);
        adjust.apply(pool, target, bokehOut);

        // the adjust, tone-curve, vibrance-curve and anti-aliased output passes ran; untouched HSL did not
        assertNotEquals(0, adjust.mBasicFilter.programId);
        assertNotEquals(0, adjust.mVibranceFilter.programId);
        assertNotEquals(0, adjust.mSharpnessFilter.programId);
        assertNotEquals(0, adjust.mHelper.horizontalPass.filter.programId);
        assertNotEquals(0, adjust.mHelper.verticalPass.filter.programId);
        assertNotEquals(0, adjust.mCurveFilter.programId);
        assertEquals(0, adjust.mHslFilter.programId);
        // every buffer the chain took from the pool went back, only the caller's target is in use
        assertEquals(1, pool.allocator.inUseMap.size());
        assertEquals(1, pool.allocator.refCounts.size());
    }

    @Test
    public void toneCurveTangentsAreLimitedToKeepTheCurveMonotone() {
        FrameBufferPool pool = new FrameBufferPool();
        LayerGroup group = new LayerGroup(pool, new Content());
        AdjustFilter adjust = new AdjustFilter();
        group.addEffect(0, adjust);

        adjust.setToneCurve(1f);
        // The tangent array is kept by reference here so the end of the test can check by identity
        // that the negative-strength call left it in place.
        float[] tangents = adjust.mVibranceFilter.ms;
        // ys[5] at 235 after strength 1 is the value that the negative call must leave unchanged.
        assertEquals(235f, adjust.mVibranceFilter.ys[5], 0f);
        assertEquals(1f, tangents[0], 1e-4f);
        assertEquals(20f / 35f, tangents[6], 1e-4f);
        // (t/s)^2 sums above 9 are pulled back onto radius 3: 1.471 becomes 1.006
        assertEquals(1.00637f, tangents[3], 1e-4f);
        assertEquals(0.25435f, tangents[5], 1e-4f);

        // a negative strength only records the intensity
        adjust.setToneCurve(-1f);
        // Only the intensity takes -1, while ys and ms keep their strength-1 contents, as the next
        // two checks show.
        assertEquals(-1f, adjust.mVibranceFilter.intensity, 0f);
        assertEquals(235f, adjust.mVibranceFilter.ys[5], 0f);
        assertSame(tangents, adjust.mVibranceFilter.ms);
    }

    @Test
    public void groupSkipsTheAdjustmentUntilItHasWorkToDo() {
        FrameBufferPool pool = new FrameBufferPool();
        pool.init(64 << 20);
        LayerGroup group = new LayerGroup(pool, new Content());
        group.setSize(40, 30);
        AdjustFilter adjust = new AdjustFilter();
        group.addEffect(0, adjust);
        render.RenderTarget screen = new render.RenderTarget();
        screen.width = 40;
        screen.height = 30;
        app.transform.RenderTransform transform = new app.transform.RenderTransform();
        transform.setSize(40, 30);

        // With every slider at rest, the group draws without running the adjustment, so the basic
        // program stays unbuilt.
        group.draw(screen, transform);
        assertEquals(0, adjust.mBasicFilter.programId);
        // One changed slider is enough for the next draw to run the chain.
        adjust.setContrast(1.4f);
        group.draw(screen, transform);
        assertNotEquals(0, adjust.mBasicFilter.programId);
        // the copy that the output pass draws into the frame is as large as the frame
        assertEquals(40, adjust.mHelper.verticalPass.outputW);
        assertEquals(30, adjust.mHelper.verticalPass.outputH);
    }

    @Test
    public void groupRunsTheAdjustmentForStructureClarityOrToneCurveAlone() {
        // Each round builds a new pool, group and filter, so a pass cannot have been built by an
        // earlier round.
        for (int which = 0; which < 3; which++) {
            FrameBufferPool pool = new FrameBufferPool();
            pool.init(64 << 20);
            LayerGroup group = new LayerGroup(pool, new Content());
            group.setSize(40, 30);
            AdjustFilter adjust = new AdjustFilter();
            group.addEffect(0, adjust);
            render.RenderTarget screen = new render.RenderTarget();
            screen.width = 40;
            screen.height = 30;
            app.transform.RenderTransform transform = new app.transform.RenderTransform();
            transform.setSize(40, 30);

            // only one of the three sliders moves; its pass must run
            if (which == 0) {
                adjust.setStructure(0.5f);
            } else if (which == 1) {
                adjust.setClarity(0.6f);
            } else {
                adjust.setToneCurve(0.5f);
            }
            group.draw(screen, transform);
            // Picks the program of the pass that belongs to this round's slider; the tone curve is
            // served by the vibrance filter, as in the tangent test.
            int program = which == 0 ? adjust.mStructureFilter.programId
                    : which == 1 ? adjust.mClarityFilter.programId
                    : adjust.mVibranceFilter.programId;
            // The slider index in the message tells which of the three rounds failed.
            assertNotEquals("slider " + which, 0, program);
        }
    }

    @Test
    public void blurGroupWithoutSizeRefusesToRender() {
        FrameBufferPool pool = new FrameBufferPool();
        pool.init(1 << 20);
        // The second argument selects mode 1, in which rendering with no size set throws
        // IllegalStateException.
        filters.group.GaussianBlurGroup blur = new filters.group.GaussianBlurGroup(pool, 1);
        BaseTexture target = pool.acquire(1, 8, 8, "t");
        assertThrows(IllegalStateException.class, () -> blur.renderNode(target));
    }

    @Test
    public void passFilterBlurGroupTakesSizeInAnyOtherMode() {
        FrameBufferPool pool = new FrameBufferPool();
        pool.init(1 << 20);
        filters.group.GaussianBlurGroup blur = new filters.group.GaussianBlurGroup(pool, 2);
        // In mode 2, setSize reaches the vertical pass, whose output width becomes 8.
        blur.setSize(8, 8);
        assertEquals(8, blur.verticalPass.outputW);
    }
}
