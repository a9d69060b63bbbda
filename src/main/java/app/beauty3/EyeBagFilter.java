/*
 * Builds a mask of the two under-eye regions from face landmarks, softens it with two blur passes,
 * and blends it in the eye-bag shader with a Gaussian-blurred copy of the input. processFace with
 * a bitmap does the set-up: it loads the image, draws both outlines white on black, blurs that
 * mask, and creates a frame buffer. With or without a bitmap, processFace then runs the Gaussian
 * pass over the given texture and leaves the result in faceTexture. renderEyeBag depends on that
 * set-up, since it reuses faceInfo, frameBuffer and gaussProgram, and it reruns the Gaussian pass
 * before drawing into the caller's buffer.
 */
package app.beauty3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import app.gfx.IntRect;
import app.gfx.ShaderFilter;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.gl.TextureBinder;
import app.util2.AppUtils;
import filter.GaussianFilter;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.cn.R;

public class EyeBagFilter extends BaseFaceFilter {

    /**
     * Null until the first processFace call with a bitmap; while it is null, both the Gaussian
     * pass and release skip their GL work.
     */
    public GaussianFilter gaussProgram;
    public ShaderFilter blurFilterA;
    public ShaderFilter blurFilterB;
    /**
     * -1 means no mask texture is held.
     */
    public int maskTexture = -1;
    public IntRect maskRenderTarget;

    public int blurResultTexture;
    /**
     * Landmark indices; index i is read from the flat point array as x at 2*i and y at 2*i+1, and
     * the outline runs through them in this order.
     */
    public final int[] leftEyeBagIndices = {13, 20, 19, 18, 17};
    public final int[] rightEyeBagIndices = {34, 35, 36, 37, 30};
    /**
     * Size of the last bitmap given to processFace; renderEyeBag uses it as the output viewport,
     * while the mask and Gaussian pass use the base width and height.
     */
    public int imageWidth;
    public int imageHeight;
    public Paint paint;

    public Context context;

    public EyeBagFilter(Context context) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlUtils.readShader(R.raw.format_fs_eyebag));
        // A solid white fill without anti-aliasing gives the mask hard edges before blurring;
        // stroke width has no effect on FILL drawing.
        paint = new Paint();
        this.context = context;
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    @Override
    public void release() {
        super.release();
        // Only runs if set-up happened once; afterwards the ids are set to -1 so this filter no
        // longer points at deleted textures.
        if (this.gaussProgram != null) {
            try {
                deleteTexture(maskTexture);
                deleteTexture(this.faceTexture);
                deleteTexture(blurResultTexture);
                blurFilterB.release(true, true, true);
                blurFilterA.release(true, true, true);
                maskTexture = -1;
                faceTexture = -1;
                blurResultTexture = -1;
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e );
            }
        }
    }

    @Override
    public void processFace(FaceInfoBean bean, Bitmap bitmap, int texture) {
        // A null bitmap keeps the previous image size.
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        this.faceInfo = bean;
        if (bitmap != null) {
            if (gaussProgram == null) {
                gaussProgram = new GaussianFilter();
            }

            // The old frame buffer is destroyed here and replaced at the end of set-up.
            if (this.frameBuffer != null) {
                this.frameBuffer.destroy();
            }
            maskRenderTarget = new IntRect(this.width, this.height, this.width, this.height, 0);

            blurFilterA = new ShaderFilter(context, maskRenderTarget, 4);
            blurFilterB = new ShaderFilter(context, maskRenderTarget, 2);

            // The previous face texture is freed before the new bitmap is uploaded into that
            // field.
            deleteTexture(this.faceTexture);

            this.faceTexture = GlUtils.loadTexture(bitmap);

            int[] points = bean.getFaceInfos();
            float rotation = bean.getAngle();

            Bitmap maskBitmap;
            // Without landmarks, the mask stays a fresh ARGB_8888 bitmap with all pixels
            // transparent, and the blur strength below comes out as 0.
            if (points == null) {
                maskBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            } else {
                maskBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = CanvasUtil.createCanvas(maskBitmap, Color.BLACK);
                Path path = new Path();
                // Each outline gets its own copy of the points, and both go into one path, so a
                // single drawPath fills both regions.
                addEyeBagCurve(points.clone(), leftEyeBagIndices, path, rotation, true);
                addEyeBagCurve(points.clone(), rightEyeBagIndices, path, rotation, false);

                Matrix matrix = new Matrix();
                // Moves both outlines down by a tenth of the distance between landmarks 21 and 38;
                // a distance of 200 px shifts them 20 px on the y axis, unrotated.
                float distance21To38 = AppUtils.pointsDistance(getPoint(points, 21), getPoint(points, 38));
                matrix.postTranslate(0, distance21To38 / 10.0f);
                path.transform(matrix);
                canvas.drawPath(path, paint);
            }

            float distance21To38 = points == null ? 0f : AppUtils.pointsDistance(getPoint(points, 21), getPoint(points, 38));
            deleteTexture(maskTexture);
            maskTexture = GlUtils.loadTexture(maskBitmap);

            // Scales the blur with face size: a distance of 200 gives strength 4, and no landmarks
            // give 0.
            float blurStrength = distance21To38 / 50.0f;

            blurFilterB.setStrength(blurStrength);
            blurFilterB.setInput(0, maskTexture);
            // This listener keeps the first pass's output in blurResultTexture, which the second
            // pass takes as input.
            blurFilterB.finishListener = texture1 -> blurResultTexture = texture1;
            blurFilterB.render();

            blurFilterA.setStrength(blurStrength);
            blurFilterA.setInput(0, blurResultTexture);
            // The second pass's output becomes the mask; the unblurred mask is deleted unless the
            // pass returned the same id.
            blurFilterA.finishListener = texture1 -> {
                if (texture1 != maskTexture) {
                    deleteTexture(maskTexture);
                }
                maskTexture = texture1;
            };
            blurFilterA.render();

            blurFilterB.release(true, true, true);
            blurFilterA.release(true, false, false);
            // The mask is on the GPU now, so the bitmap can be recycled.
            BitmapUtil.recycle(maskBitmap);

            this.frameBuffer = new FrameBuffer(0);
            deleteTexture(this.blurResultTexture);
            this.blurResultTexture = -1;
            // Deletes the bitmap's texture; faceTexture keeps its stale id until the Gaussian pass
            // below overwrites it.
            deleteTexture(this.faceTexture);
        }
        // Runs on every call once set-up has happened, including calls from renderEyeBag with a
        // null bitmap.
        if (this.gaussProgram != null) {
            this.frameBuffer.bind(this.width, this.height);
            GLES20.glViewport(0, 0, this.width, this.height);
            // Gaussian blur pass of the input texture into the frame buffer
            if (gaussProgram.program == 0) {
                gaussProgram.program = GlUtils.createProgram("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                        GlUtils.readShader(R.raw.format_fs_kpm_gaussian));
            }
            TextureBinder.bindProgramTexture(gaussProgram.program, GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(gaussProgram.inputImageLocation, 0);
            GLES20.glUniform1f(gaussProgram.typeLocation, 0.0F);
            GLES20.glUniform1f(gaussProgram.stepWidthLocation, 0.0208F);
            GLES20.glUniform1f(gaussProgram.stepHeightLocation, 0.0138799995F);
            int vertexMatrixLocation = GLES20.glGetUniformLocation(gaussProgram.program, "vertexMatrix");
            gaussProgram.vertexMatrixBuffer.position(0);
            GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, gaussProgram.vertexMatrixBuffer);
            int textureMatrixLocation = GLES20.glGetUniformLocation(gaussProgram.program, "textureMatrix");
            gaussProgram.textureMatrixBuffer.position(0);
            GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, gaussProgram.textureMatrixBuffer);
            int positionLocation = GLES20.glGetAttribLocation(gaussProgram.program, "position");
            gaussProgram.vertexBuffer.position(0);
            // Positions are four floats per vertex (16-byte stride) and texture coordinates two
            // floats (8 bytes), matching the vec4 and vec2 shader attributes.
            GLES20.glVertexAttribPointer(positionLocation, 4, GLES20.GL_FLOAT, false, 16, gaussProgram.vertexBuffer);
            int textureCoordLocation = GLES20.glGetAttribLocation(gaussProgram.program, "aTextureCoord");
            gaussProgram.textureCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, gaussProgram.textureCoordBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glEnableVertexAttribArray(textureCoordLocation);
            // Four vertices as a triangle fan cover the whole quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(textureCoordLocation);
            GLES20.glUseProgram(0);
            // The face texture now names the frame buffer's colour texture, the blurred copy used
            // later as blurTexture2.
            this.faceTexture = frameBuffer.getTexture();
            this.frameBuffer.unbind();
        }
    }

    // Outlines the eye bag along the given landmark nodes and closes it with a curve below the eye
    public void addEyeBagCurve(int[] orgPoints, int[] nodes, Path path, float rotation, boolean isLeftEyeBag) {
        // Works on a copy; with a scale of 1 the division leaves every value unchanged.
        int[] mPoint = new int[orgPoints.length];
        System.arraycopy(orgPoints, 0, mPoint, 0, orgPoints.length);

        float scale = 1f;
        for (int i = 0; i < mPoint.length; i++) {
            mPoint[i] = (int) (mPoint[i] / scale);
        }
        // Starts a new sub-path at the first node and draws a polyline through the rest; node 13,
        // for example, reads x from index 26 and y from index 27.
        for (int i = 0; i < nodes.length; i++) {
            if (i == 0) {
                path.moveTo(mPoint[nodes[i] * 2], mPoint[nodes[i] * 2 + 1]);
            } else {
                path.lineTo(mPoint[nodes[i] * 2], mPoint[nodes[i] * 2 + 1]);
            }
        }

        PointF startPoint = getPoint(mPoint, nodes[0]);
        PointF endPoint = getPoint(mPoint, nodes[nodes.length - 1]);

        // The distance d between the first and last nodes sizes the closing curve.
        float distance = AppUtils.pointsDistance(startPoint, endPoint);

        Matrix matrix = new Matrix();
        // Both control points lie 0.9*d below the ends, and the first is pushed 0.2*d outward
        // (left for the left eye, right for the right). With d = 50, they sit 45 px lower and the
        // first moves 10 px sideways.
        float[] ctrlPoint1 = {startPoint.x + (isLeftEyeBag ? -distance * 0.2f : distance * 0.2f), startPoint.y + distance * 0.9f};
        float[] ctrlPoint2 = {endPoint.x, endPoint.y + distance * 0.9f};
        // Rotates the control points by rotation degrees about the midpoint of the two end nodes,
        // so the curve follows a tilted face.
        matrix.setRotate(rotation, (startPoint.x + endPoint.x) / 2f, (startPoint.y + endPoint.y) / 2f);
        matrix.mapPoints(ctrlPoint1);
        Matrix matrix1 = new Matrix();
        matrix1.setRotate(rotation, (startPoint.x + endPoint.x) / 2f, (startPoint.y + endPoint.y) / 2f);
        matrix1.mapPoints(ctrlPoint2);
        // Curves from the last node back to the first, using the control point near the end first,
        // which closes the region under the eye.
        path.cubicTo(ctrlPoint2[0], ctrlPoint2[1], ctrlPoint1[0], ctrlPoint1[1], mPoint[nodes[0] * 2], mPoint[nodes[0] * 2 + 1]);
    }

    public int renderEyeBag(int tex, float strength, FrameBuffer output) {
        // With a null bitmap this only reruns the Gaussian pass on tex, refreshing faceTexture;
        // mask and landmarks stay from the last set-up.
        processFace(this.faceInfo, null, tex);
        output.bind(imageWidth, imageHeight);

        GLES20.glViewport(0, 0, imageWidth, imageHeight);

        useProgram();
        // Units 0 to 3 take the original twice, then the Gaussian result and the blurred mask;
        // eyeBagStrength sets how strongly the shader applies the effect.
        bindTexture("inputImageTexture", tex, 0);
        bindTexture("blurTexture", tex, 1);
        bindTexture("blurTexture2", this.faceTexture, 2);
        bindTexture("maskTexture", this.maskTexture, 3);
        setUniform("eyeBagStrength", "1f", strength);
        drawQuad();

        output.unbind();
        // Returns the caller's buffer texture, which the caller owns.
        return output.getTexture();
    }
}
