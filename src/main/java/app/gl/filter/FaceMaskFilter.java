/*
 * Builds a textured triangle mesh over face landmarks and draws a source texture onto it with
 * OpenGL ES 2.0. The constructor loads normalized mask points from an asset as a JSON float list,
 * scales them to maskSize pixels, offsets them, and passes them through ThumbManager into
 * updateLandmarks. updateLandmarks turns the points into normalized-device-coordinate vertices,
 * texture coordinates and a triangle index array. updateIndexBuffer copies that array into the
 * direct buffer that drawMask hands to glDrawElements, so drawMask depends on state that
 * updateLandmarks has already set.
 */
package app.gl.filter;

import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.TransformBean;
import com.prilaren.utils.EncryptShaderUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

import app.facedetect.ImageHeightProvider;
import app.facedetect.ImageWidthProvider;
import app.facedetect.ThumbManager;
import app.gl.GlUtils;
import app.image.ImageCache;
import filter.ShaderFilter;

public class FaceMaskFilter extends ShaderFilter {

    public String assetName;
    public int maskSize;

    public short[] indices;

    public ShortBuffer indexBuffer;

    public FaceMaskFilter(String assetName, int maskSize) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                "precision highp float;\nvarying vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.assetName = assetName;
        this.maskSize = maskSize;

        int compareWidth = ImageWidthProvider.getWidth();
        int compareHeight = ImageHeightProvider.getHeight();

        // Each consecutive pair of values in the asset is one normalized (x, y) point;
        // maskLandmarks has room for 72 points, so the list must hold at most 144 values.
        String json = EncryptShaderUtil.instance.getShaderStringFromAsset(assetName);
        List<Float> floats = new Gson().fromJson(json, new TypeToken<List<Float>>() { }.getType());

        float[] maskLandmarks = new float[144];
        // Center the mask when the image is larger than the mask in both directions.
        int xOffset = 0;
        int yOffset = 0;
        // With a 1000x800 image and maskSize 600 the offsets are 200 and 100; if either side is
        // not larger than maskSize both offsets stay 0.
        if(compareWidth > maskSize && compareHeight > maskSize) {
            xOffset = (compareWidth - maskSize) / 2;
            yOffset = (compareHeight - maskSize) / 2;
        }

        // A normalized point (0.5, 0.5) with maskSize 600 and offsets 200 and 100 lands at pixel
        // (500, 400); slots beyond the asset's points stay 0.
        for(int i = 0; i < floats.size() / 2; i++) {
            maskLandmarks[i * 2] = floats.get(i * 2) * maskSize + xOffset;
            maskLandmarks[i * 2 + 1] = floats.get(i * 2 + 1) * maskSize + yOffset;
        }

        // Passing true builds texture coordinates from these same points, so the source image is
        // sampled where each landmark sits.
        updateLandmarks(ThumbManager.toTransformBean(maskLandmarks, compareWidth, compareHeight), true);

        render(GlUtils.DEFAULT_BUFFER);

        width = ImageCache.getInstance().getBitmap().getWidth();
        height = ImageHeightProvider.getHeight();
        Log.e("FaceMaskFilter", width + "," + height);
        updateIndexBuffer();
    }

    @Override
    public void release() {
        super.release();
        // frameBuffer may be null, so it is destroyed only when present, and only after the
        // superclass release.
        if (frameBuffer != null) {
            frameBuffer.destroy();
        }
    }

    /**
     * Binds sourceTex to unit 0 and uploads both matrices. It points the position attribute at 4
     * floats per vertex (16-byte stride) and the texture attribute at 2 floats (8-byte stride),
     * draws, then disables both arrays and unbinds the program.
     */
    public void drawMask(int sourceTex) {
        useProgram();

        bindTexture("inputImageTexture", sourceTex, 0);

        int h_vMatrix = GLES20.glGetUniformLocation(program, "vertexMatrix");
        // Each buffer is rewound to 0 because GL reads from the buffer's current position.
        vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(h_vMatrix, 1, false, vertexMatrixBuffer);

        int h_tMatrix = GLES20.glGetUniformLocation(program, "textureMatrix");
        textureMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(h_tMatrix, 1, false, textureMatrixBuffer);

        int h_pos = GLES20.glGetAttribLocation(program, "position");
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(h_pos, 4, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);

        int h_tex = GLES20.glGetAttribLocation(program, "aTextureCoord");
        textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(h_tex, 2, GLES20.GL_FLOAT, false, 4 * 2, textureCoordBuffer);

        GLES20.glEnableVertexAttribArray(h_pos);
        GLES20.glEnableVertexAttribArray(h_tex);

        // Draws indices.length indices, three per triangle, read as unsigned shorts from
        // indexBuffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glDisableVertexAttribArray(h_pos);
        GLES20.glDisableVertexAttribArray(h_tex);

        GLES20.glUseProgram(0);
    }

    public void updateIndexBuffer() {
        // Two bytes per short in native byte order, as GL needs for client-side buffers; the
        // position is reset so GL reads from the first index. indices must already be set.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());

        indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    /**
     * Returns without change when bean or its triangle list is null. The flag decides only whether
     * texture coordinates are rebuilt; vertices, the vertex matrix and the indices are rebuilt on
     * every call.
     */
    public void updateLandmarks(TransformBean bean, boolean updateIndexBuffer) {
        if(bean == null) return;
        if(bean.getTriangleIndexList() == null) return;
        float[] landmarks = bean.getLandmarks().clone();
        float hw = bean.getWidth() / 2f;
        float hh = bean.getHeight() / 2f;
        vertices = new float[landmarks.length * 2];
        textureCoords = new float[landmarks.length];

        // Landmarks become normalized device coordinates (x, y, 0, 1) per point.
        for(int i = 0; i < landmarks.length / 2; i++) {
            // For a 1000x800 bean, point (250, 200) gives vertex (-0.5, -0.5, 0, 1) and texture
            // coordinate (0.25, 0.75); the texture y is flipped with 1 minus the ratio.
            vertices[2*i*2] = (landmarks[i*2] - hw) / hw;
            vertices[2*i*2+1] = (landmarks[i*2+1] - hh) / hh;
            vertices[2*i*2+2] = 0;
            vertices[2*i*2+3] = 1;
            if(updateIndexBuffer) {
                textureCoords[2*i] = landmarks[i*2] / bean.getWidth();
                textureCoords[2*i+1] = 1 - landmarks[i*2+1] / bean.getHeight();
            }
        }

        vertexBuffer = GlUtils.createFloatBuffer(vertices);
        // The vertex matrix is reset to GlUtils.DEFAULT_MATRIX and written into its buffer, which
        // leaves the buffer's position at 16 until drawMask rewinds it.
        System.arraycopy(GlUtils.DEFAULT_MATRIX, 0, vertexMatrix, 0, 16);

        vertexMatrixBuffer.position(0);
        vertexMatrixBuffer.put(vertexMatrix);

        if(updateIndexBuffer) {
            textureCoordBuffer = GlUtils.createFloatBuffer(textureCoords);
        }

        indices = new short[bean.getTriangleIndexList().size() * 3];
        for(int i = 0; i < bean.getTriangleIndexList().size(); i++) {
            for(int j = 0; j < 3; j++) {
                // Each triangle's three int indices are narrowed to short; GL_UNSIGNED_SHORT reads
                // them back in the range 0 to 65535.
                indices[i * 3 + j] = (short) bean.getTriangleIndexList().get(i)[j];
            }
        }
        updateIndexBuffer();
    }
}
