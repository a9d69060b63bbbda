/*
 * Prepares a FaceBeautyFilter's sub-filters on the thread that runs it, or only switches the
 * person index the filter works on. With sortMode 0 it creates each missing filter object, points
 * the filter's texturePool at the owning renderer's frame pool and records the requested index as
 * pending. Any other sortMode writes the index straight into currentPersonIndex. Existing filter
 * instances are kept, so running the task again only fills gaps.
 */
package app.beauty;

import app.beauty.filter.FaceMaskFilter;
import app.beauty4.EyeBagRemover;
import app.beauty4.EyeBrightenFilter;
import app.beauty4.FaceBeautifyFilter;
import app.beauty4.FaceMaskFilterGroup;
import app.beauty4.FaceWarpRenderer;
import app.beauty4.FilterGraphBuilder;
import app.beauty4.LipBrightenFilter;
import app.beauty4.NasolabialFilter;
import app.beauty4.SkinRenderer;
import app.beauty4.SkinSmoothFilter;
import app.beauty4.TeethWhitenFilter;
import app.blur.BlurFilter;
import app.blur.EvenBlendFilter;
import app.face.ShowFaceProgram;
import app.gl3.FilterChain;
import app.render.pass.BaseRenderer;

public final class DrawerInitTask implements Runnable {

    /**
     * Person index to select; it is stored without a range check into pendingPersonIndex or
     * currentPersonIndex, depending on sortMode.
     */
    public final int desiredPersonIndex;
    public final FaceBeautyFilter renderer;
    public final int sortMode;

    public DrawerInitTask(FaceBeautyFilter renderer, int desiredPersonIndex, int sortMode) {
        this.sortMode = sortMode;
        this.renderer = renderer;
        this.desiredPersonIndex = desiredPersonIndex;
    }

    @Override
    public final void run() {
        switch(this.sortMode) {
            case 0:
                // Lazily creates every filter that is still missing, then stores the pending index
                FaceBeautyFilter filter = this.renderer;
                int personIndex = this.desiredPersonIndex;
                // Each null check below keeps already built filters and their state untouched on a
                // repeated run.
                if (filter.faceRenderer == null) {
                    filter.faceRenderer = new FilterChain();
                }

                if (filter.overlayRenderer == null) {
                    filter.overlayRenderer = new ShowFaceProgram();
                }

                if (filter.faceMaskProgram == null) {
                    filter.faceMaskProgram = new FaceMaskFilter();
                }

                if (filter.smoothFilter == null) {
                    // The integer argument picks a variant of the same class: 2 here, 0 for
                    // matteFilter and 1 for warpFilter.
                    filter.smoothFilter = new FaceBeautifyFilter(2);
                }

                if (filter.teethFilter == null) {
                    filter.teethFilter = new TeethWhitenFilter();
                }

                if (filter.eyeBagFilter == null) {
                    filter.eyeBagFilter = new EyeBagRemover();
                }

                if (filter.nasolabialFilter == null) {
                    filter.nasolabialFilter = new NasolabialFilter();
                }

                if (filter.skinTextureFilter == null) {
                    filter.skinTextureFilter = new SkinSmoothFilter();
                }

                if (filter.matteFilter == null) {
                    filter.matteFilter = new FaceBeautifyFilter(0);
                }

                if (filter.acneFilter == null) {
                    filter.acneFilter = new FaceMaskFilterGroup();
                }

                if (filter.evenToneFilter == null) {
                    filter.evenToneFilter = new FaceWarpRenderer();
                }

                if (filter.lipBrightenFilter == null) {
                    filter.lipBrightenFilter = new LipBrightenFilter();
                }

                if (filter.eyeBrightenFilter == null) {
                    filter.eyeBrightenFilter = new EyeBrightenFilter(false);
                }

                // The tone filter gets configure(1, 1) only when it is first created; an existing
                // one keeps its configuration.
                if (filter.toneFilter == null) {
                    (filter.toneFilter = new SkinRenderer()).configure(1, 1);
                }

                if (filter.warpFilter == null) {
                    filter.warpFilter = new FaceBeautifyFilter(1);
                }

                if (filter.glowFilter == null) {
                    filter.glowFilter = new FilterGraphBuilder(0);
                }

                if (filter.colorProgram == null) {
                    filter.colorProgram = new EvenBlendFilter(2);
                }

                if (filter.acneProgram == null) {
                    filter.acneProgram = new BlurFilter(2);
                }

                // Points the filter at the owning renderer's frame pool; filter.renderer must be
                // non-null here, otherwise reading fbo throws a NullPointerException.
                filter.texturePool = ((BaseRenderer)filter.renderer).fbo;
                // Only the pending index is set in this branch, while currentPersonIndex is left
                // as it was.
                filter.pendingPersonIndex = personIndex;
                return;
            default:
                // A non-zero sortMode skips all creation and changes the active index immediately.
                this.renderer.currentPersonIndex = this.desiredPersonIndex;
                return;
        }
    }
}
