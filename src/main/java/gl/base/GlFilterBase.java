/*
 * Base of shader filters that draw one quad. ensureInitialized compiles and links the two sources
 * once. drawTo binds the target, sets the viewport from viewport and feeds the position buffer. It
 * then binds each texture queued by setTexture to its own unit, lets the subclass bind its
 * uniforms, draws, and undoes the bindings. Uniform and attribute locations are looked up once per
 * name and cached until the program is rebuilt or released. The texture queue is cleared after
 * each draw, so textures must be set again before every drawTo.
 */
package gl.base;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import app.gfx.IntRect;
import glcore.FrameOutput;
import glcore.RenderInput;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GL program drawn as one full-target quad. The caller makes the program current, sets the
 * viewport and the input textures, then draws into a target; subclasses bind their uniforms and
 * texture coordinates.
 */
public abstract class GlFilterBase {
    /**
     * A null source is rejected with an exception when it is compiled.
     */
    public final String vertexShader;
    public final String fragmentShader;
    /**
     * 0 until ensureInitialized links a program; release puts it back to 0.
     */
    public int programId;
    /**
     * right and bottom hold the drawn width and height.
     */
    public final Rect viewport = new Rect();
    public IntRect inputSize = new IntRect(0);
    /**
     * A name the program lacks is cached as -1 too, so it is not queried again.
     */
    public final Map<String, Integer> uniformLocations = new HashMap<>();
    public final Map<String, Integer> attribLocations = new HashMap<>();
    /**
     * Insertion order sets the texture units: the first name set gets unit 0, the second unit 1,
     * and so on. Setting a name again replaces its texture but keeps its place.
     */
    public final Map<String, FrameOutput> textures = new LinkedHashMap<>();
    /**
     * Clip-space corners in the order lower-left, lower-right, upper-left, upper-right; drawn as a
     * triangle strip, they cover the whole target.
     */
    public final AttribBuffer positionBuffer = new AttribBuffer(new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f});

    public GlFilterBase(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Name of the position attribute in the vertex shader; drawTo feeds positionBuffer to it.
     */
    @NonNull
    public abstract String getVertexAttrib();

    /**
     * Called right after the draw, to turn off attributes the subclass enabled.
     */
    public abstract void disableAttribs();

    /**
     * Called after the texture units are assigned and just before the draw.
     */
    public abstract void bindUniforms();

    public void onOutputSizeChanged(int outW, int outH, int vpW, int vpH) {
        viewport.left = outW;
        viewport.top = outH;
        viewport.right = vpW;
        viewport.bottom = vpH;
    }

    /**
     * Compiles and links the program on first use; throws when GL gives no program.
     */
    public void ensureInitialized() {
        // Returns at once when a program exists, so calling it before every draw costs one check.
        if (programId != 0) {
            return;
        }
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Shaders still attached to a program are only flagged for deletion, so GL frees them
        // together with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        // On a failed link the program is deleted and the log is thrown. programId stays 0, so the
        // next call tries again.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("link program failed: " + log);
        }
        programId = program;
        // Cached locations belong to any earlier program, so they are dropped and looked up
        // afresh.
        uniformLocations.clear();
        attribLocations.clear();
    }

    private static int compile(int type, String source) {
        if (source == null) {
            throw new IllegalStateException("no shader source, type " + type);
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On a failed compile the shader is deleted and its info log goes into the exception.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("compile shader failed: " + log);
        }
        return shader;
    }

    public int getUniformLocation(String name) {
        Integer location = uniformLocations.get(name);
        if (location == null) {
            location = GLES20.glGetUniformLocation(programId, name);
            uniformLocations.put(name, location);
        }
        return location;
    }

    public int getAttribLocation(String name) {
        Integer location = attribLocations.get(name);
        if (location == null) {
            location = GLES20.glGetAttribLocation(programId, name);
            attribLocations.put(name, location);
        }
        return location;
    }

    public int getTextureUniform(String name) {
        return getUniformLocation(name);
    }

    /**
     * Rect.set stores width and height in right and bottom, which drawTo hands to glViewport as
     * its size. setViewport(0, 0, 720, 1280) gives glViewport(0, 0, 720, 1280).
     */
    public void setViewport(int x, int y, int width, int height) {
        viewport.set(x, y, width, height);
        inputSize = new IntRect(x, y, width, height, 0);
    }

    /**
     * The texture sampled by the named uniform in the next draw.
     */
    public void setTexture(String name, FrameOutput texture) {
        textures.put(name, texture);
    }

    /**
     * Draws the quad into target with the textures set since the last draw.
     */
    public void drawTo(RenderInput target) {
        // The target is bound first so the viewport and the draw apply to it.
        target.bind();
        GLES20.glViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);
        int position = getAttribLocation(getVertexAttrib());
        // -1 means the shader has no such active attribute, so the position stream is skipped.
        if (position != -1) {
            GLES20.glEnableVertexAttribArray(position);
            positionBuffer.bindPointer(position);
        }
        int unit = 0;
        for (Map.Entry<String, FrameOutput> entry : textures.entrySet()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, entry.getValue().id);
            int location = getUniformLocation(entry.getKey());
            if (location != -1) {
                GLES20.glUniform1i(location, unit);
            }
            unit++;
        }
        // Runs after the sampler units are set, so subclass uniforms can rely on them.
        bindUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        disableAttribs();
        if (position != -1) {
            GLES20.glDisableVertexAttribArray(position);
        }
        // Clears every unit this draw used, so later passes do not find these textures still
        // bound.
        for (int i = 0; i < unit; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        // Empties the queue; the next draw samples only textures set after this one.
        textures.clear();
        target.unbind();
    }

    /**
     * True when this filter's program is the current GL program.
     */
    public boolean isActive() {
        // Asks GL which program is current; an unbuilt filter (programId 0) always gives false.
        int[] current = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, current, 0);
        return programId != 0 && current[0] == programId;
    }

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        uniformLocations.clear();
        attribLocations.clear();
        textures.clear();
    }

    /**
     * Logs the concrete filter class, then frees everything as release does.
     */
    public void destroy() {
        Log.d("GlFilterBase", "destroy: " + getClass().getSimpleName());
        release();
    }
}
