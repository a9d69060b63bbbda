/*
 * Picks one of two eye-bag fragment shaders by mode and sends the public fields as uniforms
 * whenever the inherited draw calls setExtraUniforms. Mode 1 samples two textures with a texel
 * size. Any other mode samples one texture with the image size, both eye positions and a radius
 * per eye.
 */
package app.beauty.filter;

public class EyesBagFilter extends GlFilter {

    public int mode;

    public int textureId;

    public int textureId2;

    public float[] imageSize = new float[2];

    public float[] texelSize = new float[2];

    public float[] leftEye = new float[2];

    public float[] rightEye = new float[2];

    public float[] radius = new float[2];

    public EyesBagFilter(int mode) {
        super(DEFAULT_VERTEX_SHADER, loadBeautyShader(mode == 1 ? "eyesbag_fs.glsl" : "eyesbag2_fs.glsl"), true);
        this.mode = mode;
    }

    @Override
    public void setExtraUniforms() {
        if (mode == 1) {
            setUniform("texelSize", "2f", texelSize);
            bindTexture("inputImageTexture", textureId, 0);
            bindTexture("inputImageTexture2", textureId2, 1);
        } else {
            setUniform("uImageSize", "2f", imageSize);
            setUniform("lefteye", "2f", leftEye);
            setUniform("righteye", "2f", rightEye);
            // radius[0] is the left-eye radius and radius[1] the right; each is boxed to Float for
            // setUniform's 1f path.
            setUniform("leftradius", "1f", radius[0]);
            setUniform("rightradius", "1f", radius[1]);
            bindTexture("inputImageTexture", textureId, 0);
        }
    }
}
