/*
 * Draws one image, loaded from maskBitmap, through the normal shader in a single pass, supplying
 * only vertex coordinates. init needs a current GL context for shader compilation and the texture
 * upload.
 */
package app.export;

import android.graphics.Bitmap;
import android.util.Log;

import com.velnoza.enhancefox.cn.R;
import app.gl.GlUtils;
import app.gpu.TextureLoader;
import render.ShaderFilter;

public class NormalSegment extends BaseSegment {

    public Bitmap maskBitmap;

    // 普通模式
    @Override
    public void init(int width, int height) {
        int imageTextureId;
        Log.d("VideoExporter", "普通效果初始化");
        String fragment = GlUtils.readRawText(R.raw.fragment_shader_normal);
        filter = new ShaderFilter(fragment);
        // The filter start is offset + 2.
        filter.l_start = offset + 2;
        filter.setSize(width, height);
        imageTextureId = TextureLoader.loadTexture(maskBitmap,-1, true);
        filter.textureId = imageTextureId;
        // Only slot 1 is set; textureCoords is not passed to this filter.
        filter.setCoords(vertexCoords, 1);
    }

    @Override
    public void setTime(float time) {
        Log.d("VideoExporter", "startDecodeThread: 普通片段渲染时间" + (time + 1));
        // The filter time runs one second ahead of the segment-local time.
        super.setTime(time + 1);
    }

    @Override
    public void draw() {
        filter.draw(false);
    }
}
