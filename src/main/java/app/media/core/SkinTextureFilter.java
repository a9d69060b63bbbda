/*
 * Blends a skin texture into the face. A TextureFilter draws the face mesh while sampling a mask
 * texture, and its result enters input 2 of a SoftenFilter. The SoftenFilter also reads the skin
 * texture at input 1 and is the chain output. Both textures are loaded from assets in the
 * constructor and deleted in release.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gfx.IntRect;
import app.gl.GlUtils;
import app.media.chain.FilterChain;
import app.media.filter.TextureFilter;
import app.media.filter.soften.SoftenFilter;
import com.welnolix.perfectme.util.BitmapUtil;

public class SkinTextureFilter extends FaceMeshProcessor {
    public TextureFilter textureFilter;
    public int skinTextureId = -1;
    public int skinMaskId = -1;
    public SoftenFilter softenFilter;

    public SkinTextureFilter(Context ctx, IntRect rect, Bitmap landmarkBmp) {
        super(ctx, rect, (Bitmap) null);

        textureFilter = new TextureFilter(ctx, rect);
        // Mesh data comes from the inherited vertex, texture-coordinate and index arrays; when
        // there are no vertices, none of the three is set.
        if (vertices != null && vertices.length > 0) {
            textureFilter.setVertices(vertices);
            textureFilter.setTexCoords(texCoords);
            textureFilter.setIndices(indices);
        }
        softenFilter = new SoftenFilter(ctx, rect, 0);
        skinTextureId = GlUtils.loadTexture(BitmapUtil.decodeAsset("autobeauty/skin_texture.png"));
        skinMaskId = GlUtils.loadTexture(BitmapUtil.decodeAsset("autobeauty/face_mask_sk.png"));
        android.util.Log.e("SkinTexEffect", new StringBuilder().append(skinTextureId).append(",").append(this.skinMaskId).toString());
        // Skin texture feeds soften input 1 directly, not through the chain.
        softenFilter.setInput(1, skinTextureId);
        softenFilter.strength = 0.5F;
        textureFilter.setInput(0, this.skinMaskId);

        ((FilterChain) payload).begin(softenFilter);
        FilterChain chain = (FilterChain) payload;
        // Texture filter result joins soften at input 2.
        chain.begin(textureFilter);
        chain.connect(softenFilter, 2);

        ((FilterChain) payload).output = softenFilter;
    }

    /**
     * Deletes both texture names in one GLES20 call, so it must run on a thread where the GL
     * context is current. The ids are then set back to -1, the value the fields start with.
     */
    @Override
    public void release() {
        super.release();
        GLES20.glDeleteTextures(2, new int[]{skinTextureId, skinMaskId}, 0);
        skinTextureId = -1;
        skinMaskId = -1;
    }
}
