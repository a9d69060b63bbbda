package app.texture;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.beauty.filter.GlFilter;

/**
 * Eye mask program: draws two soft white discs on black. The caller uploads iResolution, the two
 * centers (as vec2 pairs in texture space) and their radii through the public locations and
 * buffers, then draws the quad itself.
 */
public class ReadTexture extends GlFilter {

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform vec2 iResolution;\nuniform vec2 center[2];\nuniform float radius[2];\nvoid main()\n{\n    float aspect = iResolution.x / max(iResolution.y, 1.0);\n    float mask = 0.0;\n    for (int i = 0; i < 2; i++) {\n        vec2 delta = textureCoordinate - center[i];\n        delta.x *= aspect;\n        float r = max(radius[i], 0.0001);\n        mask = max(mask, 1.0 - smoothstep(0.5 * r, r, length(delta)));\n    }\n    gl_FragColor = vec4(vec3(mask), 1.0);\n}";

    public int texCoordLocation;

    public int resolutionLocation;

    public int centerLocation;

    public int radiusLocation;

    public final FloatBuffer resolutionBuffer = allocate(2);

    public final FloatBuffer centerBuffer = allocate(4);

    public ReadTexture() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER, true);
        this.texCoordLocation = this.textureCoordLocation;
        this.resolutionLocation = GLES20.glGetUniformLocation(this.programId, "iResolution");
        this.centerLocation = GLES20.glGetUniformLocation(this.programId, "center");
        this.radiusLocation = GLES20.glGetUniformLocation(this.programId, "radius");
    }

    private static FloatBuffer allocate(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
