/*
 * Reads vertex and fragment shader sources from assets under a base path, compiles both, links
 * them into one program and keeps its id; release deletes that program at most once and resets the
 * id to -1.
 */
package app.gl3;

import android.opengl.GLES20;

public class ShaderProgram {
    public int programId = -1;

    public ShaderProgram(String vsFileName, String fsFileName, String bashPath) {
        String vs = bashPath + vsFileName;
        String fs = bashPath + fsFileName;
        vs = com.velnoza.enhancefox.util.GlConstants.readAsset(vs);
        fs = com.velnoza.enhancefox.util.GlConstants.readAsset(fs);

        int program = GLES20.glCreateProgram();
        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, vs);
        GLES20.glCompileShader(vertexShader);
        int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, fs);
        GLES20.glCompileShader(fragmentShader);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        // Deleting the shaders after linking only flags them, and GL keeps them while they stay
        // attached, so they are freed together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        programId = program;

    }

    public void release() {
        if (programId != -1) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }
    }
}
