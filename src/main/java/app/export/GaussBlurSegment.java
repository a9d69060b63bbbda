/*
 * Draws one image, loaded from maskBitmap, through a gaussian blur shader using both vertex and
 * texture coordinates, in a single pass. init needs a current GL context because it compiles the
 * shader and uploads the texture.
 */
package app.export;

import android.graphics.Bitmap;
import android.util.Log;

import com.velnoza.enhancefox.cn.R;
import app.gl.GlUtils;
import app.gpu.TextureLoader;
import render.ShaderFilter;

public class GaussBlurSegment extends BaseSegment {

    public Bitmap maskBitmap;

    @Override
    public void init(int width, int height) {
        Log.d("VideoExporter", "高斯效果初始化");
        String fragment = GlUtils.readRawText(R.raw.fragment_shader_gaublur);
        filter = new ShaderFilter(fragment);
        // The filter start is offset + 2.
        filter.l_start = offset + 2;
        filter.setSize(width, height);
        int imageTextureId = TextureLoader.loadTexture(maskBitmap,-1, true);
        filter.textureId = imageTextureId;
        // Vertex coordinates go in slot 1 and texture coordinates in slot 2.
        filter.setCoords(vertexCoords, 1);
        filter.setCoords(textureCoords, 2);
    }

    @Override
    public void setTime(float time) {
        // Time is shifted by +1 before it reaches the filter, so local 0.5 becomes 1.5.
        Log.d("VideoExporter", "startDecodeThread: 高斯模糊片段渲染时间" + (time + 1));
        super.setTime(time + 1);
    }

    @Override
    public void draw() {
        filter.draw(false);
    }
}
