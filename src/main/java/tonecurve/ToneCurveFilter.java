/*
 * Applies a master tone curve and one curve each for red, green and blue as a GL filter, through a
 * 256x1 lookup texture. Each curve is held as 256 points and as 256 integer deltas. bindUniforms
 * builds the texture only from the deltas, while isCurveModified checks only the points. While
 * curveDirty is true, each bindUniforms call re-uploads the texture on unit 3. It then binds the
 * texture and points the toneCurveTexture uniform at unit 3.
 */
package tonecurve;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import gl.filter.AntiAliasFilter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import util.ThumbSizes;

public class ToneCurveFilter extends AntiAliasFilter {

    public List<PointF> masterPoints;
    public List<PointF> redPoints;
    public List<PointF> greenPoints;
    public List<PointF> bluePoints;

    public List<Integer> masterDeltas;
    public List<Integer> redDeltas;
    public List<Integer> greenDeltas;
    public List<Integer> blueDeltas;

    /**
     * This one-slot array is filled by glGenTextures, and 0 means no texture exists yet.
     */
    public final int[] textureIds;
    public boolean curveDirty;

    public ToneCurveFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_curve_fs.glsl"));
        textureIds = new int[]{0};
        ArrayList<PointF> defaultPoints = new ArrayList<>(256);
        for (int i = 0; i <= 255; i++) {
            float value = i / 255.0f;
            defaultPoints.add(new PointF(value, value));
        }
        // All four point fields, and below them all four delta fields, share one list object. An
        // element changed through one field therefore shows through the others until that field
        // gets its own list.
        masterPoints = defaultPoints;
        redPoints = defaultPoints;
        greenPoints = defaultPoints;
        bluePoints = defaultPoints;
        ArrayList<Integer> defaultDeltas = new ArrayList<>(256);
        for (int i = 0; i < 256; i++) {
            PointF point = defaultPoints.get(i);
            // Each delta is (y - x) * 256, truncated toward zero: the point (0.5, 0.6) gives 25,
            // and every identity point gives 0.
            defaultDeltas.add((int) ((point.y - point.x) * 256.0f));
        }
        masterDeltas = defaultDeltas;
        redDeltas = defaultDeltas;
        greenDeltas = defaultDeltas;
        blueDeltas = defaultDeltas;
        curveDirty = true;
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();
        if (curveDirty) {
            if (this.textureIds[0] == 0) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glGenTextures(1, this.textureIds, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            } else {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
            }
            // If any delta list has fewer than 256 entries, the upload is skipped and the texture
            // keeps its earlier content.
            if (redDeltas.size() >= 256 && greenDeltas.size() >= 256 && blueDeltas.size() >= 256 && masterDeltas.size() >= 256) {
                // 256x1 RGBA lookup texture: each channel curve plus the master curve
                byte[] pixels = new byte[1024];
                for (int i = 0; i < 256; i++) {
                    int index = i * 4;
                    int red = redDeltas.get(i);
                    int green = greenDeltas.get(i);
                    int blue = blueDeltas.get(i);
                    // For i = 250 with a channel delta of 10 and a master delta of 5, the sum 265
                    // clamps to 255. For i = 100 with deltas 20 and -10, the result is 110.
                    pixels[index] = (byte) (Math.min(Math.max(red + i + masterDeltas.get(i), 0), 255) & 255);
                    pixels[index + 1] = (byte) (Math.min(Math.max(green + i + masterDeltas.get(i), 0), 255) & 255);
                    pixels[index + 2] = (byte) (Math.min(Math.max(blue + i + masterDeltas.get(i), 0), 255) & 255);
                    // The byte -1 is 0xFF, so alpha is always fully opaque.
                    pixels[index + 3] = -1;
                }
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels));
            }
        }
        if (textureIds[0] != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            int location = getTextureUniform("toneCurveTexture");
            if (location != -1) {
                GLES20.glUniform1i(location, 3);
            }
        }
    }

    public boolean isCurveModified() {
        // Null or short point lists count as unmodified instead of throwing.
        if (masterPoints == null || redPoints == null || bluePoints == null || greenPoints == null || masterPoints.size() < 256 || redPoints.size() < 256 || bluePoints.size() < 256 || greenPoints.size() < 256) {
            return false;
        }
        for (int i = 0; i <= 255; i++) {
            float checkValue = i / 255.0f;
            // Returns true at the first index where any curve's y differs from i/255 under
            // ThumbSizes.Floats.isEqual; x is never compared.
            if (!ThumbSizes.Floats.isEqual(masterPoints.get(i).y, checkValue) ||
                    !ThumbSizes.Floats.isEqual(redPoints.get(i).y, checkValue) ||
                    !ThumbSizes.Floats.isEqual(bluePoints.get(i).y, checkValue) ||
                    !ThumbSizes.Floats.isEqual(greenPoints.get(i).y, checkValue)) {
                return true;
            }
        }
        return false;
    }
}
