/*
 * Renders input 0 through an indexed triangle mesh. setVertices, setTexCoords and setIndices each
 * copy an array into a direct buffer. render binds the inputs, draws the mesh into renderTarget,
 * then hands the resulting texture either to the finish listener or to each dependent filter.
 */
package app.media.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.gfx.BufferUtils;
import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Draws its input 0 over a triangle mesh (vertices in clip space, texture coordinates and
 * triangle indices) instead of the full-screen quad. With no indices set it draws the quad.
 */
public class TextureFilter extends GlFilter {

    public ShortBuffer indexBuffer;
    public int indexCount;

    public TextureFilter(Context context, IntRect size) {
        super(1);
        loadProgram(context, R.raw.vertext_shader, R.raw.media_texture_fs);
        updateViewport(size);
    }

    public void setVertices(float[] vertices) {
        // Four bytes per float, and each vertex is two floats (attribute size 2 in render). For
        // example, 3 vertices are 6 floats, which is 24 bytes.
        vertexBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(vertices.length * 4)).put(vertices);
        // put leaves the position at the end, so it is reset to 0 for GL to read from the start.
        vertexBuffer.position(0);
    }

    /**
     * render reads flippedTexCoordBuffer, so the mesh coordinates replace that buffer.
     */
    public void setTexCoords(float[] texCoords) {
        // Holds two floats per vertex, in the same order as the vertices.
        flippedTexCoordBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(texCoords.length * 4)).put(texCoords);
        flippedTexCoordBuffer.position(0);
    }

    public void setIndices(short[] indices) {
        // Two bytes per short, in native order for GL. Indices are read as GL_UNSIGNED_SHORT, so a
        // mesh can address vertices 0 to 65535.
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(indices);
        indexBuffer.position(0);
        indexCount = indices.length;
    }

    @Override
    public void render() {
        // No mesh has been set, so the base quad draw is used instead.
        if (indexBuffer == null) {
            super.render();
            return;
        }
        try {
            GLES20.glViewport(0, 0, size.right, size.bottom);
            renderTarget.bind(size.right, size.bottom);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glUseProgram(program);
            // Input i goes to texture unit i, and its sampler uniform is told that unit number.
            for (int i = 0; i < textureCount; i++) {
                GLES20.glActiveTexture(textureUnits.get(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(i));
                GLES20.glUniform1i(textureUniforms[i], i);
            }
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, flippedTexCoordBuffer);
            applyUniforms();
            // Draws indexCount indices as triangles; 6 indices make 2 triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

            int texture = renderTarget.getTexture();
            // The finish listener gets the texture only when no filter consumes this output.
            if (dependents.isEmpty() && finishListener != null) {
                finishListener.onFinish(texture);
            }
            for (java.util.Map.Entry<GlFilter, Integer> entry : dependents.entrySet()) {
                // Each dependent gets this texture in the input slot it registered.
                entry.getKey().textureIds.put(entry.getValue(), texture);
            }
            renderTarget.unbind();
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
        } catch (Exception e) {
            android.util.Log.e("TextureFilter", "render failed", e);
            if (renderTarget != null) {
                renderTarget.unbind();
            }
            GLES20.glUseProgram(0);
        }
    }
}
