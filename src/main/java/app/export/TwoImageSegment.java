/*
 * Draws two images, each uploaded as its own texture, through a single two-texture shader in one
 * pass. init needs a current GL context for shader compilation and the texture uploads.
 */
package app.export;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.cn.R;
import app.gl.GlUtils;
import app.gpu.TextureLoader;
import render.ShaderFilter;

public class TwoImageSegment extends BaseSegment {

    public Bitmap bitmapA,bitmapB;

    @Override
    public void init(int width,int height) {
        String frag = GlUtils.readRawText(R.raw.fragment_shader_two_image);
        filter = new ShaderFilter(frag);
        filter.width = width;
        filter.height = height;
        // bitmapA becomes the primary texture and bitmapB the second.
        int textureA = TextureLoader.loadTexture(bitmapA,-1, true);
        int textureB = TextureLoader.loadTexture(bitmapB,-1, true);
        // The filter start is offset + 2, matching the single-image segments.
        filter.l_start = offset + 2;
        filter.textureId = textureA;
        filter.secondTextureId = textureB;
        // Vertex coordinates go in slot 1 and texture coordinates in slot 2.
        filter.setCoords(vertexCoords, 1);
        filter.setCoords(textureCoords, 2);
    }

    @Override
    public void setTime(float time) {
        // The filter time runs one second ahead of the local time.
        super.setTime(time + 1);
    }

    @Override
    public void draw() {
        filter.draw(false);
    }
}
