/*
 * Builds a teeth mask texture for one face using a SkinTextureFilter. A call to processFace with a
 * bitmap records the image size, rebuilds the detector and its mesh from the face landmarks, and
 * replaces any earlier detector. A call with a face_index other than -1 wires textures into the
 * detector's soften and texture filters. It then renders the detector's FilterChain with a
 * CallbackDispatcher listening for the result, and frees the per-render resources. The inherited
 * faceTexture, faceInfo, width and height are shared with BaseFaceFilter, and release tears the
 * detector down.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gl.GlUtils;
import app.media.chain.FilterChain;
import app.media.core.SkinTextureFilter;
import filter.MergeFilter;

public class TeethMaskFilter extends BaseFaceFilter {

    public SkinTextureFilter teethDetector;

    public MergeFilter renderer;
    public Context context;

    public IntRect sourceBuffer;

    public int bufferWidth;
    public int bufferHeight;

    public int imageWidth;
    public int imageHeight;

    /**
     * Only records the context and buffer sizes; the detector is created later, on the first
     * processFace call that has a bitmap.
     */
    public TeethMaskFilter(Context context, int bufferWidth, int bufferHeight) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readShaderFromRaw(R.raw.format_fs_teeth));

        renderer = new MergeFilter(1);
        this.context = context;
        this.bufferWidth = bufferWidth;
        this.bufferHeight = bufferHeight;
    }

    @Override
    public void release() {
        super.release();

        // faceTexture is reset only inside this guard, so it is left as is when no detector
        // exists.
        if (teethDetector != null) {
            try {
                // 释放纹理
                teethDetector.release();
                deleteTexture(faceTexture);
                faceTexture = -1;
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }


    @Override
    public void processFace(FaceInfoBean faceInfo, Bitmap sourceBitmap, int face_index) {
        this.faceInfo = faceInfo;

        // With a null bitmap, imageWidth and imageHeight keep the values from the last bitmap.
        if (sourceBitmap != null) {
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
        }

        // Rebuilt for each non-null bitmap, so it follows the current image size.
        if (sourceBuffer == null || sourceBitmap != null) {
            // The buffer maps the fixed buffer size onto the image size; for example a 512x512
            // buffer over a 1080x1440 image.
            sourceBuffer = new IntRect(bufferWidth, bufferHeight, imageWidth, imageHeight, 0);
        }

        if (sourceBitmap != null) {
            if (teethDetector != null) {
                teethDetector.release();
                // faceTexture was the released detector's output.
                faceTexture = -1;
            }
            teethDetector = new SkinTextureFilter(context, sourceBuffer, null);
            // The mesh is built with the inherited width and height, not imageWidth and
            // imageHeight.
            teethDetector.buildMesh(faceInfo.getLandmark(), width, height, new RectF(0, 0, width, height), 0);
        }

        // A face_index of -1 skips rendering. A null bitmap with no earlier detector also does
        // nothing beyond updating faceInfo.
        if (teethDetector != null && face_index != -1) {

            // face_index is used as the texture for input 0 of the soften filter; the true flag is
            // passed through with it.
            teethDetector.softenFilter.setInputWithRecycle(0, face_index, true);

            CallbackDispatcher dispatcher = new CallbackDispatcher(this);

            // Geometry is pushed only when buildMesh produced vertices; otherwise textureFilter
            // keeps whatever geometry it already had.
            if (teethDetector.vertices != null && teethDetector.vertices.length > 0) {
                teethDetector.textureFilter.setVertices(teethDetector.vertices);
                teethDetector.textureFilter.setTexCoords(teethDetector.texCoords);
                teethDetector.textureFilter.setIndices(teethDetector.indices);
            }

            teethDetector.softenFilter.setInput(1, teethDetector.skinTextureId);
            // The soften strength is fixed at 0.5 on every render.
            teethDetector.softenFilter.strength = 0.5f;

            teethDetector.textureFilter.setInput(0, teethDetector.skinMaskId);

            // payload must be a FilterChain whose output is a GlFilter, or these casts throw
            // ClassCastException; the dispatcher receives the chain's final texture.
            FilterChain chain = (FilterChain) teethDetector.payload;
            ((GlFilter) chain.output).finishListener = dispatcher;

            chain.render();

            // The output size follows the source image, not bufferWidth and bufferHeight.
            renderer.setOutputSize(imageWidth, imageHeight);

            // 释放纹理
            teethDetector.releaseResources();

        }
    }
}
