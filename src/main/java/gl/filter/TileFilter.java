/*
 * Samples a texture as tiles, using a fragment shader read from an asset. Callers set the public
 * transform, size and mode fields, and onOutputSizeChanged supplies the viewport size.
 * bindUniforms then uploads the sizes and tileMode. It also builds two matrices: the inverse of
 * the viewport transform, sent as matVPCSYS2TileOriginAreaCSYS, and a tile-to-texture matrix made
 * from an area scale combined with the tile transform, sent as matTileOriginAreaCSYS2TexCSYS.
 * tileMatrix is used as scratch space for both matrices.
 */
package gl.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.NonNull;

import app.asset.AssetUtils;

import gl.matrix.MatrixBuffer;

public class TileFilter extends TransformFilter {

    public float opacity = 1.0f;

    /**
     * vpTrans* and vpScale* define the viewport transform that bindUniforms inverts.
     */
    public float vpScaleX;
    public float vpScaleY;
    public float vpTransX;
    public float vpTransY;
    public float vpTransZ;
    public float vpWidth;
    public float vpHeight;
    /**
     * Size of the tile origin area. It is the divisor for the tileArea scale, and with a value of
     * 0 the float division yields Infinity or NaN instead of throwing.
     */
    public float tileOriginWidth;
    public float tileOriginHeight;
    public float tileOffsetX;
    public float tileOffsetY;
    public float tileTransX;
    public float tileTransY;
    public float tileTransZ;
    public float tileAreaX;
    public float tileAreaY;
    public float texWidth;
    public float texHeight;
    /**
     * Passed to the shader unchanged as an int uniform. Any value the asset shader does not handle
     * is not checked here.
     */
    public int tileMode;
    public final MatrixBuffer inverseVpMatrix;
    public final MatrixBuffer tileToTexMatrix;
    public final MatrixBuffer tileMatrix;
    public final MatrixBuffer tileScaleMatrix;

    public TileFilter() {
        super(
                "" +
                        "attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform mat4 uVertexMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "}",
                AssetUtils.readAssetText("shader/tile_sample/tile_sample_fs.glsl"));

        inverseVpMatrix = new MatrixBuffer();
        tileToTexMatrix = new MatrixBuffer();
        tileMatrix = new MatrixBuffer();
        tileScaleMatrix = new MatrixBuffer();
    }

    /**
     * super is not called. The viewport fields take the four sizes directly, and vpW and vpH are
     * also copied into vpWidth and vpHeight for the vpSize uniform.
     */
    @Override
    public void onOutputSizeChanged(int outW, int outH, int vpW, int vpH) {
        viewport.left = outW;
        viewport.top = outH;
        viewport.right = vpW;
        viewport.bottom = vpH;

        vpWidth = vpW;
        vpHeight = vpH;

    }

    @Override
    public void disableAttribs() {
        super.disableAttribs();
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();

        int opacityLocation = getUniformLocation("opacity");
        if (opacityLocation != -1) {
            GLES20.glUniform1f(opacityLocation, opacity);
        }
        int vpSizeLocation = getUniformLocation("vpSize");
        if (vpSizeLocation != -1) {
            GLES20.glUniform2f(vpSizeLocation, vpWidth, vpHeight);
        }
        int tileOriginSizeLocation = getUniformLocation("tileOriginAreaSize");
        if (tileOriginSizeLocation != -1) {
            GLES20.glUniform2f(tileOriginSizeLocation, tileOriginWidth, tileOriginHeight);
        }
        int texSizeLocation = getUniformLocation("texSize");
        if (texSizeLocation != -1) {
            GLES20.glUniform2f(texSizeLocation, texWidth, texHeight);
        }
        int tileModeLocation = getUniformLocation("tileMode");
        if (tileModeLocation != -1) {
            GLES20.glUniform1i(tileModeLocation, tileMode);
        }

        // tileMatrix is built here from identity, using vpTrans through transform and vpScale
        // through translate. It must be inverted into inverseVpMatrix before it is rebuilt for the
        // tile transform further down.
        tileMatrix.setIdentity();
        tileMatrix.transform(vpTransX, vpTransY, vpTransZ);
        tileMatrix.translate(vpScaleX, vpScaleY, 0);
        // When the matrix has no inverse, for instance because a scale is 0, Android's invertM
        // returns false without writing its output. inverseVpMatrix then keeps its previous
        // values.
        Matrix.invertM(inverseVpMatrix.values, 0, tileMatrix.values, 0);

        // The array values are copied into the FloatBuffer and rewound, because glUniformMatrix4fv
        // reads from the buffer's current position.
        inverseVpMatrix.buffer.put(inverseVpMatrix.values).position(0);
        int vpToTileLocation = getUniformLocation("matVPCSYS2TileOriginAreaCSYS");
        if (vpToTileLocation != -1) {
            GLES20.glUniformMatrix4fv(vpToTileLocation, 1, false, inverseVpMatrix.buffer);
        }

        // This is the ratio of the tile area to the origin area. For example, tileAreaX = 300 with
        // tileOriginWidth = 100 gives scaleX = 3.
        float scaleX = tileAreaX / tileOriginWidth;
        float scaleY = tileAreaY / tileOriginHeight;
        tileScaleMatrix.setIdentity();
        // scale about the origin
        Matrix.translateM(tileScaleMatrix.values, 0, 0.0F, 0.0F, 0.0F);
        Matrix.scaleM(tileScaleMatrix.values, 0, scaleX, scaleY, 1.0F);
        Matrix.translateM(tileScaleMatrix.values, 0, -0.0F, -0.0F, -0.0F);
        tileScaleMatrix.buffer.put(tileScaleMatrix.values).position(0);

        tileMatrix.setIdentity();
        tileMatrix.transform(tileTransX, tileTransY, tileTransZ);
        tileMatrix.translate(tileOffsetX, tileOffsetY, 0);

        // The product is identity, then the scale, then the tile transform, in that order. Matrix
        // products are not commutative, so swapping the two multiply calls would change the
        // mapping.
        tileToTexMatrix.setIdentity();
        tileToTexMatrix.multiply(tileScaleMatrix.values);
        tileToTexMatrix.multiply(tileMatrix.values);

        int tileToTexLocation = getUniformLocation("matTileOriginAreaCSYS2TexCSYS");
        if (tileToTexLocation != -1) {
            GLES20.glUniformMatrix4fv(tileToTexLocation, 1, false, tileToTexMatrix.buffer);
        }
    }

    @NonNull
    @Override
    public String getVertexAttrib() {
        return "position";
    }

    @NonNull
    @Override
    public String getTexCoordAttrib() {
        return "inputTextureCoordinate";
    }

}
