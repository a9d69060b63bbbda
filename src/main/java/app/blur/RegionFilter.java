/*
 * Draws a texture onto a sub-rectangle of the output given as four floats.
 */
package app.blur;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

/**
 * 区域滤镜：区域传入 4 个 float，不足 4 个时取整幅 (0,0,1,1)，
 * 构造 4 点坐标后写入。
 */
public class RegionFilter extends GlFilter {

    public void drawTexture(int tex) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        draw();
    }

    public void setRegion(float[] region) {
        float[] target4 = region;
        if (target4.length < 4) {
            target4 = new float[]{0, 0, 1, 1};
        }

        // Reads the region as x0, y0, x1, y1. For example, {0.2, 0.3, 0.8, 0.9} gives corners
        // (0.2,0.9), (0.8,0.9), (0.2,0.3), (0.8,0.3). Values after the fourth are ignored.
        float[] coords = new float[]{
                target4[0], target4[3],
                target4[2], target4[3],
                target4[0], target4[1],
                target4[2], target4[1]
        };
        setCoordinates(vertexCoords, coords);
    }
}
