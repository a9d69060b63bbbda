/*
 * Draws a bitmap through a single TextureFilter that is both the chain's start and its output. It
 * uses the mesh arrays inherited from the face mesh processor. render reapplies the current mesh,
 * sets the bitmap as input 0, attaches the finish listener and renders the chain.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;

import app.media.filter.TextureFilter;
import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.media.chain.FilterChain;

public class SkinFilterPipeline extends FaceMeshProcessor {

    public TextureFilter skinFilter;

    public SkinFilterPipeline(Context context, IntRect region, Bitmap bitmap) {
        super(context, region, bitmap);

        skinFilter = new TextureFilter(context, region);
        // The mesh arrays are filled only by buildMesh, so the filter usually receives them in
        // render instead.
        if (this.vertices != null && this.vertices.length > 0) {
            skinFilter.setVertices(vertices);//负责绘制的mesh对象

            skinFilter.setTexCoords(this.texCoords);//纹理贴图坐标系

            skinFilter.setIndices(indices);
        }

        ((FilterChain) payload).begin(skinFilter);

        FilterChain chain = (FilterChain) payload;
        chain.output = skinFilter;
    }


    public void render(Bitmap bitmap, GlFilter.FinishListener listener) {
        // Reapplying the mesh on each render lets a buildMesh call between renders take effect.
        // With no mesh, the filter keeps what it had.
        if (vertices != null && vertices.length > 0) {

            skinFilter.setVertices(vertices);

            skinFilter.setTexCoords(this.texCoords);

            skinFilter.setIndices(indices);
        }

        skinFilter.setInput(0, bitmap);

        FilterChain chain = (FilterChain) payload;
        ((GlFilter) chain.output).finishListener = listener;
        chain.render();
    }
}
