/*
 * Brightens lips in three steps. It blurs the frame in two WrinkleFilter passes, draws a
 * tone-curve shader that reads both the original and the blurred frame, then blends that result
 * with the original through a lip mask drawn by maskFilter. The constructor builds the curve once:
 * it interpolates the values between points and targets, then derives monotone cubic spline
 * tangents that brighten sends each call through uploadCurve. maskFilter and renderTarget must be
 * set before brighten, and the caller releases the returned frame.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.asset.AssetLoader;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.MixFilter;
import app.beauty.filter.WrinkleFilter;
import curve.CurveFilter;
import gl.Frame;
import gl.TexturePool;
import gl.GlUtil;

public class LipBrightenFilter {
    /**
     * Used for both blur directions.
     */
    public final WrinkleFilter verticalBlurFilter;
    private final int blurType = 2;
    public final CurveFilter curve;
    public final MixFilter compositeFilter;
    public FaceMaskFilter maskFilter;
    /**
     * Stays 0 if the lips_brighten_mask asset fails to load.
     */
    public int maskTexture;
    public TexturePool renderTarget;



    public LipBrightenFilter() {
        verticalBlurFilter = new WrinkleFilter(blurType);
        curve = new CurveFilter();
        compositeFilter = new MixFilter(0); //自定义混合滤镜

        //构建曲线
        float factor = curve.computeStep(1.0f, -1.0f, 1.0f);
        // A negative factor skips the rebuild and leaves the curve arrays as CurveFilter holds
        // them.
        curve.factor = factor;
        if (factor >= 0.0f) {
            // 按系数在初始曲线与目标曲线之间插值
            float[] values = curve.values;
            float[] points = curve.points;
            for (int i = 0; i < values.length; i++) {
                // Linear blend by factor: a point of 0.5 with target 0.7 and factor 0.5 gives 0.6.
                // values and points are edited in place.
                values[i] = (curve.targets[i] - points[i]) * curve.factor + points[i];
            }

            // 单调三次样条：先取相邻割线斜率的平均作为切线
            int count = points.length;
            float[] secants = new float[count];
            float[] tangents = new float[count];
            int last = count - 1;
            for (int i = 0; i < last; i++) {
                // Secant slope between neighbours; points must strictly increase, and at least two
                // are needed for the end tangents below.
                secants[i] = (values[i + 1] - values[i]) / (points[i + 1] - points[i]);
                if (i > 0) {
                    // Interior tangents average the two adjacent secants, so slopes 1 and 3 give
                    // 2.
                    tangents[i] = (secants[i - 1] + secants[i]) / 2.0f;
                }
            }
            // End tangents copy their single adjacent secant.
            tangents[0] = secants[0];
            tangents[last] = secants[count - 2];

            // 平坦区间两端的切线置零
            int[] flat = new int[count];
            // Without zero tangents at both ends, the cubic between two equal values would bulge
            // above or below them.
            int flatCount = 0;
            for (int i = 0; i < last; i++) {
                if (secants[i] == 0.0f) {
                    flat[flatCount] = i;
                    flatCount++;
                }
            }
            for (int i = 0; i < flatCount; i++) {
                int index = flat[i];
                tangents[index + 1] = 0.0f;
                tangents[index] = 0.0f;
            }

            // 切线过大时按比例缩小，保持单调
            float[] alphas = new float[count];
            float[] betas = new float[count];
            float[] norms = new float[count];
            float[] limits = new float[count];
            for (int i = 0; i < last; i++) {
                // On a flat segment both tangents and the secant are 0, so alpha and beta are NaN.
                // NaN fails the > 9 test, so flat segments are never rescaled.
                alphas[i] = tangents[i] / secants[i];
                betas[i] = tangents[i + 1] / secants[i];
                norms[i] = (float) Math.pow(alphas[i], 2.0) + (float) Math.pow(betas[i], 2.0);
                limits[i] = 3.0f / (float) Math.sqrt(norms[i]);
            }
            int[] steep = new int[count];
            int steepCount = 0;
            for (int i = 0; i < last; i++) {
                // A norm over 9 puts (alpha, beta) outside the radius-3 circle that keeps the
                // segment monotone; scaling by 3/sqrt(norm) moves it onto the circle. For example,
                // alpha = beta = 3 gives norm 18 and a factor of about 0.707.
                if (norms[i] > 9.0f) {
                    steep[steepCount] = i;
                    steepCount++;
                }
            }
            for (int i = 0; i < steepCount; i++) {
                int index = steep[i];
                tangents[index] = limits[index] * alphas[index] * secants[index];
                tangents[index + 1] = limits[index] * betas[index] * secants[index];
            }
            // points and values are the same arrays edited above; only tangents is new.
            curve.points = points;
            curve.values = values;
            curve.tangents = tangents;
        }

        Bitmap bmp = AssetLoader.INSTANCE.loadBitmap("shader/texture/lips_brighten_mask.png");
        if (bmp != null) {
            maskTexture = GlUtil.loadTexture(bmp);
            //释放内存
            bmp.recycle();
        }
    }

    public Frame brighten(Frame frame, int width, int height, float intensity) {
        Frame maskFrame = renderTarget.obtain(width, height);
        renderTarget.bind(maskFrame);
        maskFilter.drawMask(maskTexture, GlUtil.IDENTITY_TEXCOORDS);
        renderTarget.unbind();


        Frame verticalFrame = renderTarget.obtain(width, height);
        Frame horizontalFrame = renderTarget.obtain(width, height);


        // 垂直模糊
        renderTarget.bind(verticalFrame);
        // Offsets of 2/height and then 2/width step two texels per tap, about 0.00104 on a
        // 1920-high frame.
        verticalBlurFilter.drawTexelOffset(frame.textureId, 0.0f, 2.0f / height);
        renderTarget.unbind();

        //水平模糊
        renderTarget.bind(horizontalFrame);
        verticalBlurFilter.drawTexelOffset(verticalFrame.textureId, 2.0f / width, 0.0f);
        renderTarget.unbind();
        //回收垂直模糊纹理
        verticalFrame.release();


        // 应用曲线处理
        Frame curveFrame = renderTarget.obtain(width, height);
        renderTarget.bind(curveFrame);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The curve shader is driven by hand: uniforms come from uploadCurve, quad attributes from
        // the shared GlUtil buffers, the original sits on unit 0 and the blur on unit 1, and a
        // four-vertex strip covers the target.
        GLES20.glUseProgram(curve.program);
        curve.uploadCurve();
        GLES20.glVertexAttribPointer(curve.positionHandle, 2, GLES20.GL_FLOAT, false, 0, GlUtil.vertexBuffer);
        GLES20.glEnableVertexAttribArray(curve.positionHandle);
        GLES20.glVertexAttribPointer(curve.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, GlUtil.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(curve.texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(curve.inputTextureHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, horizontalFrame.textureId);
        GLES20.glUniform1i(curve.blurTextureHandle, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes are disabled and the texture on the active unit 1 is unbound so later filters
        // do not inherit this state.
        GLES20.glDisableVertexAttribArray(curve.positionHandle);
        GLES20.glDisableVertexAttribArray(curve.texCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        renderTarget.unbind();
        //回收水平模糊纹理
        horizontalFrame.release();


        // 混合原始图像和增强后的图像
        Frame finalFrame = renderTarget.obtain(width, height);
        renderTarget.bind(finalFrame);
        // intensity sets the blend weight of the curve result inside the mask.
        compositeFilter.drawMix(frame.textureId, curveFrame.textureId,maskFrame.textureId, intensity,false);
        renderTarget.unbind();

        //回收curve纹理
        curveFrame.release();

        //回收mask纹理
        maskFrame.release();

        return finalFrame;
    }
}
