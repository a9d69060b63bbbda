/*
 * Renders a GL texture offscreen through maskHelper and renderer, reads the pixels back, and
 * passes them to native segmentation, contour and point detectors, then maps the results into
 * normalized view space. viewWidth and viewHeight are the canvas size, outWidth and outHeight the
 * render size chosen by resize, and offsetX and offsetY the margins computeOffsets leaves when
 * fitting a frame into the 337 by 337 model square. These fields are shared between calls:
 * readRegionBuffer overwrites the offsets, and detectContours puts them back afterwards. Rendering
 * needs a current GL context, and release leaves renderer and maskHelper null.
 */
package app.segment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Size;

import com.prilaren.jni.segment.PixelFormat;
import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.utils.ReminiJniUtil;

import app.asset.AssetLoader;
import app.asset.BitmapUtils;
import app.asset.SegmentationModels;
import app.blur.RegionFilter;
import app.dispatch4.UiUpdateTask;
import app.gl3.FormatProgram;

import classfile.Drawer;

import detect.DetectUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import landmark.ClickGuard;

import render.filter.GlBufferUtil;

/**
 * Segmentation processor
 * 离线算法处理
 */
public class SegmentationProcessor {
    public FormatProgram renderer;
    public Drawer maskHelper;

    public int viewWidth;  //画布宽度
    public int viewHeight;
    public int outWidth; //输出的图像
    public int outHeight;
    public float offsetX; //画布中裁剪后x方向留出的位置比例
    public float offsetY; //画布中裁剪后y方向留出的位置比例

    public SegmentationProcessor(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        resize(width, height, false);
        computeOffsets(viewWidth, viewHeight);
        if (this.maskHelper == null) {
            this.maskHelper = new Drawer(1);
        }
        if (this.renderer == null) {
            this.renderer = new FormatProgram(1);
        }
    }

    /**
     * Scale maps the longer side to 337, so each offset works out to (long - short) / (2 * long).
     * For 674x337, scale is 2 and offsetY is (337 / 2 / 337) / 2 = 0.25, so the image fills the
     * middle half of the square; a square frame gives 0 and 0, and 0x0 gives NaN.
     */
    public final void computeOffsets(int width, int height) {
        //将为裁剪的多余画面比例计算出来，进而调整顶点值
        offsetX = 0;
        offsetY = 0;
        float scale = (width > height ? (float) width : height) / 337.0f;
        if (width > height) {
            offsetY = ((width - height) / scale / 337.0f) / 2.0f;// 求y轴方向比例
        } else {
            offsetX = ((height - width) / scale / 337.0f) / 2.0f; // 求x轴方向比例
        }
    }

    /**
     * With isSquare the size is used as given; otherwise DetectUtils.computePreviewSize picks it,
     * and every caller in this class passes false.
     */
    public final void resize(int w, int h, boolean isSquare) {
        if (isSquare) {
            this.outWidth = w;
            this.outHeight = h;
            return;
        }
        Size size = DetectUtils.computePreviewSize(w, h, 0);
        this.outWidth = size.getWidth();
        this.outHeight = size.getHeight();
    }

    /**
     * With a null rect the whole texture is rendered at the canvas preview size; otherwise the
     * normalized rect selects a region through RegionFilter. The readback feeds the native model,
     * whose output is a fixed 640x640 bitmap that the model leaves untouched when the readback is
     * not usable. The readback bitmap is recycled before returning.
     */
    public Bitmap renderMaskToBitmap(int samplerId, RectF rect) {
        Bitmap rgbaBitmap;
        if (rect == null) {
            resize(this.viewWidth, this.viewHeight, false);
            this.renderer.updateVertices(false, this.offsetX, this.offsetY);
            this.maskHelper.bind(this.outWidth, this.outHeight); //绑定了一帧缓存对象  复用
            GLES20.glViewport(0, 0, this.outWidth, this.outHeight);
            this.renderer.draw(samplerId, GlBufferUtil.IDENTITY_MATRIX, GlBufferUtil.IDENTITY_MATRIX);
            rgbaBitmap = GlBufferUtil.readBitmap(0, 0, this.outWidth, this.outHeight);
            this.maskHelper.unbind();
        } else {
            // rect is given in 0..1 fractions of the view, and abs accepts a reversed rect: a
            // 1000x800 view with width 0.5 and height -0.25 asks resize for 500x200.
            resize((int) (this.viewWidth * Math.abs(rect.width())), (int) (this.viewHeight * Math.abs(rect.height())), false);
            this.maskHelper.bind(this.outWidth, this.outHeight);
            GLES20.glViewport(0, 0, this.outWidth, this.outHeight);
            RegionFilter regionFilter = new RegionFilter();
            //帧缓存对象的画布y反向
            regionFilter.setRegion(new float[]{
                rect.left, 1.0f - rect.top, rect.right, 1.0f - rect.bottom});
            GLES20.glUseProgram(regionFilter.programId);
            regionFilter.bindTexture("inputImageTexture", samplerId, 0);
            regionFilter.draw();
            // The RegionFilter is built per call, and its program is deleted right after drawing,
            // before the readback.
            GLES20.glDeleteProgram(regionFilter.programId);
            rgbaBitmap = GlBufferUtil.readBitmap(0, 0, this.outWidth, this.outHeight);
            this.maskHelper.unbind();
        }

        Bitmap contourBitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        if (BitmapUtils.isUsable(rgbaBitmap)) {
            // The model is created on first use and kept in static SegmentationModels fields, so
            // later calls on any instance reuse pendingModel.
            if (!SegmentationModels.encrypted) {
                long ptr = SegmentHelper.nativeCreateSegModel(
                        201, AssetLoader.INSTANCE.readAssetBytes("segment/e4344118c49d2081.dat", AssetLoader.INSTANCE.encrypted));
                SegmentationModels.pendingModel = ptr;
                SegmentationModels.encrypted = true;
            }
            SegmentHelper.nativeApplySegModel2(
                    SegmentationModels.pendingModel,
                    rgbaBitmap, rgbaBitmap.getWidth(), rgbaBitmap.getHeight(), PixelFormat.PIXEL_RGBA.getId(),
                    contourBitmap, contourBitmap.getWidth(), contourBitmap.getHeight(),
                    new int[]{}, false);
        }
        BitmapUtils.recycleIfUsable(rgbaBitmap);
        return contourBitmap;
    }

    /**
     * Draws into a fixed 337x337 square using the current offsets as margins, and returns four
     * bytes per pixel, the layout toFloatBuffer expects.
     */
    public ByteBuffer readFullBuffer(int samplerId) {
        this.renderer.updateVertices(true, offsetX, offsetY);
        this.maskHelper.bind(337, 337);
        GLES20.glViewport(0, 0, 337, 337);
        this.renderer.draw(samplerId, GlBufferUtil.IDENTITY_MATRIX, GlBufferUtil.IDENTITY_MATRIX);
        ByteBuffer buffer = GlBufferUtil.readPixels(0, 0, 337, 337);
        this.maskHelper.unbind();
        return buffer;
    }

    /**
     * Draws the whole texture at canvas size without margins, cuts rect out in pixels, and uploads
     * the cut as a temporary texture. It then letterboxes that texture into the 337 square using
     * offsets recomputed for the rect's aspect. The texture is deleted afterwards, but the offsets
     * stay changed.
     */
    public ByteBuffer readRegionBuffer(int samplerId, Rect rect) {
        this.renderer.updateVertices(true, 0.0f, 0.0f);
        this.maskHelper.bind(this.viewWidth, this.viewHeight);
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        this.renderer.draw(samplerId, GlBufferUtil.IDENTITY_MATRIX, GlBufferUtil.IDENTITY_MATRIX);
        Bitmap tempBitmap = GlBufferUtil.readBitmap(rect.left, rect.top, rect.width(), rect.height());
        this.maskHelper.unbind();
        int croppedTexture = GlBufferUtil.createTexture(tempBitmap);
        BitmapUtils.recycleIfUsable(tempBitmap);
        computeOffsets(rect.width(), rect.height());
        ByteBuffer regionBuffer = readFullBuffer(croppedTexture);
        GLES20.glDeleteTextures(1, new int[]{croppedTexture}, 0);
        return regionBuffer;
    }

    /**
     * Contour detection
     */
    public float[] detectContours(int samplerId, Rect rect) {
        // The offsets are saved because readRegionBuffer replaces them, and the finally block
        // restores them on every exit, including the null return.
        float savedOffsetX = offsetX;
        float savedOffsetY = offsetY;
        try {
            FloatBuffer input = toFloatBuffer((rect == null ? readFullBuffer(samplerId) : readRegionBuffer(samplerId, rect)));

            float[] rawPoints = null;
            try {
                float[][] outputHolder = new float[1][1];
                // The model runs on a new thread that is joined at once, so this call still
                // blocks. UiUpdateTask gets this processor, the input and the one-slot holder, and
                // the result is read from outputHolder[0].
                Thread jniThread = new Thread(new UiUpdateTask(this, input, outputHolder));
                jniThread.start();
                jniThread.join();
                rawPoints = outputHolder[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If starting or joining failed, rawPoints is still null here and the resulting
            // exception is caught below, so the method returns null. rawPoints holds a count at
            // index 0, then x,y pairs from index 1, with 17 pairs per counted unit.
            float[] result = new float[rawPoints.length];
            result[0] = rawPoints[0];
            if (rect == null) {
                for (int j = 1; j <= rawPoints[0] * 17; j++) {
                    // Full-frame points are divided by 337, the margin is removed, and the rest is
                    // stretched to 0..1: with offsetY 0.25, y 168.5 gives (0.5 - 0.25) / 0.5 =
                    // 0.5.
                    result[2 * j] = (float) (((rawPoints[2 * j] / 337.0f) - offsetY) / (1.0 - offsetY * 2.0f));
                    result[2 * j - 1] = (float) (((rawPoints[2 * j - 1] / 337.0f) - offsetX) / (1.0 - offsetX * 2.0f));
                }
            } else {
                // scale is view pixels per model pixel for the crop. A 674x337 rect gives scale 2. Points
                // are then shifted by the rect origin and divided by the view size.
                float scale = (float) (rect.width() > rect.height() ? rect.width() : rect.height()) / 337;
                for (int j = 1; j <= rawPoints[0] * 17; ++j) {
                    // Here offsetX and offsetY still hold the crop's margins from
                    // readRegionBuffer; the saved canvas values return only in finally.
                    result[2 * j] = (rawPoints[2 * j] - offsetY * 337.0f) * scale + (float) rect.top;
                    result[2 * j] /= viewHeight;
                    result[2 * j - 1] = (rawPoints[2 * j - 1] - offsetX * 337.0f) * scale + (float) rect.left;
                    result[2 * j - 1] /= viewWidth;
                }
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            offsetX = savedOffsetX;
            offsetY = savedOffsetY;
        }
    }

    /**
     * Renders at whatever outWidth and outHeight the last resize left, and returns four bytes per
     * pixel.
     */
    public ByteBuffer readBuffer(int samplerId) {
        this.renderer.updateVertices(false, offsetX, offsetY);
        this.maskHelper.bind(outWidth, outHeight);
        GLES20.glViewport(0, 0, outWidth, outHeight);
        FormatProgram contourFilter = this.renderer;
        contourFilter.draw(samplerId, GlBufferUtil.IDENTITY_MATRIX, GlBufferUtil.IDENTITY_MATRIX);
        ByteBuffer pixelBuffer = GlBufferUtil.readPixels(0, 0, outWidth, outHeight);
        this.maskHelper.unbind();
        return pixelBuffer;
    }

    /**
     * 传入作用： 在这个滑动区域检测点
     * Detect interest points for the provided texture region
     *
     * @param samplerId 纹理id
     * @param rect   区域，没有为null重新获取原来，如果有用当前画布已经区域剪切过的
     * @return 结果
     */
    public float[] detectPoints(int samplerId, Rect rect) {
        // With a null rect the whole texture is read at the canvas preview size. Otherwise it is
        // drawn at canvas size, cut to rect in pixels, and read again at the crop's preview size.
        // ClickGuard then detects on packed RGB bytes, and the points are mapped to view
        // coordinates before DetectUtils.sortFaces.
        ByteBuffer pixels;
        if (rect == null) {
            resize(this.viewWidth, this.viewHeight, false);
            pixels = readBuffer(samplerId);
        } else {
            this.renderer.updateVertices(false, this.offsetX, this.offsetY);
            this.maskHelper.bind(this.viewWidth, this.viewHeight);
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
            this.renderer.draw(samplerId, GlBufferUtil.VERTEX_MATRIX, GlBufferUtil.TEXTURE_MATRIX);
            Bitmap cropped = GlBufferUtil.readBitmap(rect.left, rect.top, rect.width(), rect.height());
            this.maskHelper.unbind();
            int croppedId = GlBufferUtil.createTexture(cropped);
            BitmapUtils.recycleIfUsable(cropped);

            resize(rect.width(), rect.height(), false);
            pixels = readBuffer(croppedId);
            GLES20.glDeleteTextures(1, new int[]{croppedId}, 0);
        }

        byte[] rgb = toRgbBytes(pixels);

        ClickGuard.init();
        float[] rawPoints = ClickGuard.detect(rgb, this.outWidth, this.outHeight);

        float[] mapped;
        if (rect == null) {
            mapped = DetectUtils.normalizeLandmarks(rawPoints, this.outWidth, this.outHeight);
        } else {
            int count = rawPoints.length;
            mapped = new float[count];
            mapped[0] = rawPoints[0];
            // scale is crop pixels per output pixel. Points go to view pixels, then to -1..1 with y
            // flipped. For example, view width 1000, left 250, width 500 and outWidth 250 give scale
            // 2, so x 125 -> (250 + 250) / 1000 - 0.5 = 0.
            float scale = (float) rect.width() / this.outWidth;
            // rawPoints is read as a count followed by x,y pairs, so an odd length is expected,
            // and length / 2 is the pair count.
            for (int i = 1; i <= rawPoints.length / 2; ++i) {
                mapped[2 * i] = ((scale * rawPoints[2 * i] + (float) rect.top) / this.viewHeight - 0.5f) * -2.0f;
                mapped[2 * i - 1] = ((scale * rawPoints[2 * i - 1] + (float) rect.left) / this.viewWidth - 0.5f) * 2.0f;
            }
        }
        return DetectUtils.sortFaces(mapped);
    }

    /**
     * Each RGBA pixel loses its alpha, and each channel becomes (v - 125) / 125, so 0 maps to -1,
     * 125 to 0 and 255 to 1.04. Pixels past 113569 are ignored and missing ones stay 0. The source
     * must be array-backed, because its length comes from array().
     */
    public final FloatBuffer toFloatBuffer(ByteBuffer buffer) {
        // model input: dim(337 * 337 * 3) --> dim(113569 * 3) f32
        float[] rgbFloats = new float[340707];
        ((Buffer) buffer).position(0);
        int idx = 0;
        for (int p = 0; p < buffer.array().length / 4; ++p) {
            if (p < 113569) {
                short r = (short) (0xff & buffer.get(p * 4));
                short g = (short) (0xff & buffer.get(p * 4 + 1));
                short b = (short) (0xff & buffer.get(p * 4 + 2));
                rgbFloats[idx++] = ((float) r - 125.0f) / 125.0f;
                rgbFloats[idx++] = ((float) g - 125.0f) / 125.0f;
                rgbFloats[idx++] = ((float) b - 125.0f) / 125.0f;
            }
        }
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(rgbFloats.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) floatBuffer).position(0);
        floatBuffer.put(rgbFloats);
        ((Buffer) floatBuffer).rewind();
        return floatBuffer;
    }

    /**
     * Uses the same per-pixel layout as toFloatBuffer but keeps bytes: alpha is dropped, and the
     * output is sized from the current outWidth and outHeight, so the buffer must come from a read
     * at that size.
     */
    public byte[] toRgbBytes(ByteBuffer pixels) {
        ((Buffer) pixels).position(0);
        byte[] rgb = new byte[this.outWidth * this.outHeight * 3];
        int idx = 0;
        for (int i = 0; i < pixels.array().length / 4; ++i) {
            if (i < this.outWidth * this.outHeight) {
                int r = (short) pixels.get(i * 4) & 0xff;
                int g = (short) pixels.get(i * 4 + 1) & 0xff;
                int b = (short) pixels.get(i * 4 + 2) & 0xff;
                rgb[idx++] = (byte) (r & 0xff);
                rgb[idx++] = (byte) (g & 0xff);
                rgb[idx++] = (byte) (b & 0xff);
            }
        }
        return rgb;
    }

    public void release() {
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }
        if (this.maskHelper != null) {
            this.maskHelper.release();
            this.maskHelper = null;
        }
    }

    /**
     * Reads at the current output size and passes on either the raw four-byte RGBA or packed
     * three-byte RGB; the flag tells applySegmentMaskToBuffer which layout it gets. The native
     * contour call then works on maybeOutput at that bitmap's own size, after the models load on
     * first use.
     */
    public void extractContours(int samplerId, Bitmap maybeOutput, int[] coords, float[] maybeTint, boolean needReadPixels) {
        ByteBuffer pixels = readBuffer(samplerId);
        byte[] rgb;

        if (needReadPixels) {
            ((Buffer) pixels).position(0);
            rgb = new byte[this.outWidth * this.outHeight * 4];
            // get fills the whole array, so the buffer must hold outWidth * outHeight * 4 bytes,
            // or a BufferUnderflowException is thrown.
            pixels.get(rgb);
        } else {
            rgb = toRgbBytes(pixels);
        }

        SegmentationModels.applySegmentMaskToBuffer(rgb, this.outWidth, this.outHeight, maybeOutput, coords, needReadPixels);

        int finalWidth = maybeOutput.getWidth();
        int finalHeight = maybeOutput.getHeight();

        if (!SegmentationModels.loaded) {
            SegmentationModels.loadModels();
        }

        ReminiJniUtil.nativeGetContours2(maybeOutput, finalWidth, finalHeight,
                PixelFormat.PIXEL_RGBA.getId(), maybeTint);
    }
}
