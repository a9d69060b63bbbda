/*
 * Draws one interpolation pass over a full-screen quad. A fragment shader loaded from an asset
 * samples a previous frame, a next frame and a map texture taken from a RenderState, weighted by a
 * ratio. bindLocations stores the uniform locations after linking. drawWithOpticalFlow compiles on
 * first use, clears, binds whichever inputs are present, sets the uniforms and draws.
 */
package shader;

import android.opengl.GLES20;
import android.util.Log;

import app.dispatch3.LogHelper;
import app.gl.FrameBufferUtil;
import app.state.RenderState;
import com.prilaren.utils.EncryptShaderUtil;
import com.velnoza.enhancefox.util.GlConstants;

public class OpticalFlowProgram extends PassthroughProgram {
    public int prevTextureLoc;
    public int nextTextureLoc;
    public int mapTextureLoc;
    public int ratioLoc;
    public int resolutionLoc;

    public OpticalFlowProgram() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("o_f_f_i/frame_interpolate_map_fs_2.glsl"));
    }

    @Override
    public void bindLocations() {
        super.bindLocations();
        prevTextureLoc = GLES20.glGetUniformLocation(programId, "prevTexture");
        nextTextureLoc = GLES20.glGetUniformLocation(programId, "nextTexture");
        mapTextureLoc = GLES20.glGetUniformLocation(programId, "mapTexture");
        ratioLoc = GLES20.glGetUniformLocation(programId, "uRatio");
        resolutionLoc = GLES20.glGetUniformLocation(programId, "uResolution");
    }

    public void drawWithOpticalFlow(RenderState of) {
        String TAG = "FrameInterpolateOFShade";
        if (of == null) {
            Log.e(TAG, "drawWithOpticalFlow: OFRenderData is null");
            return;
        }
        // Compiles and binds locations only on the first call; later calls reuse programId.
        createProgram();
        GLES20.glUseProgram(programId);
        clearViewport();

        // Each input has a fixed unit: 0 for previous, 1 for next, 2 for the map. A missing input
        // is simply not bound.
        if (of.bufferA != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, of.bufferA.getTexture());
            GLES20.glUniform1i(prevTextureLoc, 0);
        }
        if (of.bufferB != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, of.bufferB.getTexture());
            GLES20.glUniform1i(nextTextureLoc, 1);
        }
        if (of.textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, of.textureId);
            GLES20.glUniform1i(mapTextureLoc, 2);
        }{
            // The ratio and resolution are set on every call, whatever inputs were bound.
            GLES20.glUniform1f(ratioLoc, of.scale);
            LogHelper.logFloat(new StringBuilder().append("drawInner: ").append(ratioLoc).append("  "), of.scale, TAG);
            GLES20.glUniform2f(resolutionLoc, of.width, of.height);
        }

        {
            GLES20.glEnableVertexAttribArray(positionLoc);
            // Each vertex has two floats at an 8-byte stride; texture coordinates come from
            // FLIPPED_TEX_COORD_BUFFER, where PassthroughProgram.drawTexture uses
            // TEX_COORD_BUFFER.
            GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.VERTEX_BUFFER);
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.FLIPPED_TEX_COORD_BUFFER);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLoc);
            FrameBufferUtil.resetBindings(texCoordLoc, GLES20.GL_TEXTURE_2D, 0, 0);

        }
    }



}
