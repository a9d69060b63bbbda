/*
 * Runs share-screen work off the main thread, split by mode. Mode 0 loads a video template from
 * assets, hands the original and result bitmaps and the template to the VideoExportManager
 * singleton, and then notifies the activity, either at once or after reloading the player and
 * seeking it to the start. Any other mode composes a preview. It estimates the true aspect ratio
 * of the template's four-corner frame, letterboxes the result bitmap into a box of that ratio, and
 * warps the box onto the frame with OpenCV. It then draws the template image on top, caches the
 * composite under the template name and passes it to the main thread.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import app.billing.VideoExportManager;
import org.opencv.core.MatOfPoint2f;

import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

/**
 * Background work of the share screen: mode 0 loads the video template and starts playback,
 * any other mode warps the result image into the template's frame.
 */
public final class TemplateRenderTask implements Runnable {
    /**
     * 0 selects template loading; every other value selects image composition.
     */
    public final int mode;
    public final ShareActivity activity;
    public final ResultTemplate template;

    public TemplateRenderTask(ShareActivity activity, ResultTemplate task, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.template = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(activity);
                // The template name is appended to a fixed relative path; the loaded template is
                // stored on the activity and then assigned to the manager before prepareTextures.
                String templatePath = "video/template/" + template.name;
                activity.videoTemplate = VideoExportManager.getInstance().loadTemplate(templatePath);
                VideoExportManager exportManager = VideoExportManager.getInstance();
                Bitmap original = activity.originalBitmap;
                Bitmap result = activity.resultBitmap;
                exportManager.firstBitmap = original;
                exportManager.secondBitmap = result;
                VideoExportManager.getInstance().template = activity.videoTemplate;
                VideoExportManager.getInstance().prepareTextures();
                if (!activity.isVideoMode) {
                    // Outside video mode the activity gets runnable 10 on the main thread at once.
                    // In video mode it gets runnable 6 only after the player reports initialized
                    // and has been seeked.
                    HandlerUtil.runOnMainDelayed(new ShareActivityRunnable(activity, 10), 0L);
                } else {
                    activity.videoPlayer.reloadTemplate();
                    // Busy-wait until the player is ready
                    while (!activity.videoPlayer.initialized) {}
                    try {
                        // A further 300 ms pause follows the initialized flag. An interrupt is
                        // only printed, and the seek still runs.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.videoPlayer.seek(0L, activity.getDuration());
                    HandlerUtil.runOnMainDelayed(new ShareActivityRunnable(activity, 6), 0L);
                }
                break;
            default:
                Objects.requireNonNull(activity);
                String assetPath = template.getImageAssetPath();
                AssetUtils assetManager = AssetUtils.instance;
                InputStream stream = assetManager.openAsset(assetPath);
                // The decoded template image fixes the size and config of the output bitmap.
                Bitmap src = BitmapFactory.decodeStream(stream);
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap dstBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                Canvas canvas = new Canvas(dstBitmap);
                // bgColor must be a string Color.parseColor accepts, otherwise it throws
                // IllegalArgumentException.
                int color = Color.parseColor(template.bgColor);
                canvas.drawColor(color);

                // The Paint is created once and kept on the activity for later runs.
                if (activity.paint == null) {
                    Paint paint = new Paint();
                    activity.paint = paint;
                    paint.setAntiAlias(true);
                }

                // posInfo holds four x,y corners at indices 0 to 7. p0-p1 faces p2-p3, and p0-p2
                // faces p1-p3.
                float[] vertices = template.posInfo;
                Bitmap imageToWarp = activity.resultBitmap.copy(activity.resultBitmap.getConfig(), false);

                // Integer division comes before the float conversion, so a 1081 px wide image
                // gives w2 = 540. The centre (w2, h2) serves as the principal point.
                float w2 = (dstBitmap.getWidth() / 2);
                float h2 = (dstBitmap.getHeight() / 2);
                PointF p0 = new PointF(vertices[0], vertices[1]);
                PointF p1 = new PointF(vertices[2], vertices[3]);
                PointF p2 = new PointF(vertices[4], vertices[5]);
                PointF p3 = new PointF(vertices[6], vertices[7]);
                float v1 = activity.distance(p0, p1);
                float v2 = activity.distance(p2, p3);
                float v3 = activity.distance(p0, p2);
                float v4 = activity.distance(p1, p3);
                // Apparent ratio from the longer of each pair of opposite edges: edges 400 and 380
                // against 300 and 320 give 400 / 320 = 1.25.
                float longestEdge = Math.max(v1, v2);
                float longestSide = Math.max(v3, v4);
                float aspectRatio = (longestEdge / longestSide);

                // Recover the real aspect ratio of the quad from its perspective projection
                float[] corner0 = {vertices[0], vertices[1], 1.0F};
                float[] corner1 = {vertices[2], vertices[3], 1.0F};
                float[] corner2 = {vertices[4], vertices[5], 1.0F};
                float[] corner3 = {vertices[6], vertices[7], 1.0F};

                float f6 = GeometryUtil.dotProduct(GeometryUtil.crossProduct(corner0, corner3), corner2);
                float f7 = GeometryUtil.dotProduct(GeometryUtil.crossProduct(corner1, corner3), corner2);
                float f8 = GeometryUtil.dotProduct(GeometryUtil.crossProduct(corner0, corner3), corner1);
                float f9 = GeometryUtil.dotProduct(GeometryUtil.crossProduct(corner2, corner3), corner1);

                // Ratios of triple products give depth factors for corners 1 and 2 relative to
                // corner 0. edge1 (towards p1) and edge2 (towards p2) are then the frame's two
                // sides as 3D directions.
                float scale1 = (f6 / f7);
                float scale2 = (f8 / f9);

                float[] edge1 = new float[3];
                edge1[0] = (scale1 * corner1[0] - corner0[0]);
                edge1[1] = (scale1 * corner1[1] - corner0[1]);
                edge1[2] = (scale1 * corner1[2] - corner0[2]);

                float[] edge2 = new float[3];
                edge2[0] = (scale2 * corner2[0] - corner0[0]);
                edge2[1] = (scale2 * corner2[1] - corner0[1]);
                edge2[2] = (scale2 * corner2[2] - corner0[2]);

                float edge1x = edge1[0];
                float edge1y = edge1[1];
                float edge1z = edge1[2];
                float edge2x = edge2[0];
                float edge2y = edge2[1];
                float edge2z = edge2[2];

                float edgeZProduct = edge1z * edge2z;
                // Focal length is solved from requiring the two edge directions to be
                // perpendicular, with principal point (w2, h2). abs keeps sqrt defined when the
                // expression turns negative.
                float focalLength = (float) Math.sqrt(Math.abs(1.0 / edgeZProduct * (edgeZProduct * h2 * h2
                        + (edge1y * edge2y - (edge1z * edge2y + edge1y * edge2z) * h2)
                        + (edgeZProduct * w2 * w2 + (edge1x * edge2x - (edge2x * edge1z + edge1x * edge2z) * w2)))));

                Matrix m1 = new Matrix();
                // m1 is the camera matrix in row-major order and m2 its transpose. Through their
                // inverses, mat1 then mat2 gives e^T (K^T)^-1 K^-1 e below, a squared metric
                // length.
                m1.setValues(new float[]{focalLength, 0.0F, w2, 0.0F, focalLength, h2, 0.0F, 0.0F, 1.0F});

                Matrix m2 = new Matrix();
                m2.setValues(new float[]{focalLength, 0.0F, 0.0F, 0.0F, focalLength, 0.0F, w2, h2, 1.0F});

                Matrix m3 = new Matrix();
                m1.invert(m3);

                Matrix m4 = new Matrix();
                m2.invert(m4);

                float[] mat1 = new float[9];
                m4.getValues(mat1);
                float[] mat2 = new float[9];
                m3.getValues(mat2);
                float[] mat3_1 = GeometryUtil.multiplyMatrix3(GeometryUtil.multiplyMatrix3(edge1, mat1), mat2);
                float edge1LengthSq = GeometryUtil.dotProduct(mat3_1, edge1);
                float[] mat3_2 = GeometryUtil.multiplyMatrix3(GeometryUtil.multiplyMatrix3(edge2, mat1), mat2);
                float edge2LengthSq = GeometryUtil.dotProduct(mat3_2, edge2);

                // Square root of the two squared lengths gives the frame's true width-to-height
                // ratio.
                float ratio = (float) Math.sqrt(edge1LengthSq / edge2LengthSq);
                Log.d("ShareActivity", "convert1: " + ratio);

                int boxWidth;
                int boxHeight;
                // The box keeps one measured extent and derives the other from ratio. With
                // longestEdge 400, longestSide 320 and apparent 1.25, ratio 1.0 gives 400x400, and
                // ratio 1.5 gives 480x320.
                if (ratio < aspectRatio) {
                    boxWidth = (int) longestEdge;
                    boxHeight = (int) (boxWidth * 1.0F / ratio);
                } else {
                    boxHeight = (int) longestSide;
                    boxWidth = (int) (ratio * (1.0F * boxHeight));
                }
                Log.d("ShareActivity", "convert1: W:" + boxWidth + " H:" + boxHeight);

                // aspectRatio is reused here as the scale factor. A box of 480x320 (ratio 1.5) and
                // an image of 2000x1000 (imgRatio 2) fit by width, so the scale is 0.24, giving
                // 480x240.
                float imgRatio = (1.0F * imageToWarp.getWidth() / imageToWarp.getHeight());
                Matrix scaleMatrix = new Matrix();
                float refSize;
                if (ratio < imgRatio) {
                    refSize = boxWidth * 1.0F;
                    int imgWidth = imageToWarp.getWidth();
                    aspectRatio = refSize / imgWidth;
                } else {
                    refSize = boxHeight * 1.0F;
                    int imgHeight = imageToWarp.getHeight();
                    aspectRatio = refSize / imgHeight;
                }
                scaleMatrix.setScale(aspectRatio, aspectRatio);

                Bitmap srcBitmap = Bitmap.createBitmap(imageToWarp, 0, 0, imageToWarp.getWidth(), imageToWarp.getHeight(), scaleMatrix, false);
                Bitmap warpedBitmap = Bitmap.createBitmap(boxWidth, boxHeight, dstBitmap.getConfig());
                Canvas warpedCanvas = new Canvas(warpedBitmap);

                if (ratio < imgRatio) {
                    // Centres the scaled image vertically; in the example above the y offset is
                    // (320 - 240) / 2 = 40.
                    int y = (int) ((boxHeight - aspectRatio * imageToWarp.getHeight()) / 2.0F);
                    warpedCanvas.drawBitmap(srcBitmap, 0.0F, y, activity.paint);
                } else {
                    int x = (int) ((boxWidth - aspectRatio * imageToWarp.getWidth()) / 2.0F);
                    warpedCanvas.drawBitmap(srcBitmap, x, 0.0F, activity.paint);
                }
                srcBitmap.recycle();

                // Index i of the quad pairs with index i of the rectangle: p0 to (0,0), p2 to
                // (0,boxHeight), p3 to both maxima, p1 to (boxWidth,0).
                Point[] srcTri = new Point[4];
                Point[] dstTri = new Point[4];
                srcTri[0] = new Point(vertices[0], vertices[1]);
                srcTri[1] = new Point(vertices[4], vertices[5]);
                srcTri[2] = new Point(vertices[6], vertices[7]);
                srcTri[3] = new Point(vertices[2], vertices[3]);

                dstTri[0] = new Point(0.0D, 0.0D);
                dstTri[1] = new Point(0.0D, boxHeight);
                dstTri[2] = new Point(boxWidth, boxHeight);
                dstTri[3] = new Point(boxWidth, 0.0D);

                Mat warpMatrix = new MatOfPoint2f(dstTri);
                Mat srcMat = new MatOfPoint2f(srcTri);

                // The transform maps the box's rectangle corners onto the frame's corners, so
                // warpPerspective places the letterboxed image inside an output of the template's
                // size.
                Mat transform = new Mat(Imgproc.getPerspectiveTransform_1(warpMatrix.nativeObj, srcMat.nativeObj));
                Mat inMat = new Mat();
                Utils.bitmapToMat(warpedBitmap, inMat, false);
                Mat outMat = new Mat();

                double outWidth = dstBitmap.getWidth();
                double outHeight = dstBitmap.getHeight();
                Imgproc.warpPerspective_3(inMat.nativeObj, outMat.nativeObj, transform.nativeObj, outWidth, outHeight);
                Bitmap resultBitmap = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(), dstBitmap.getConfig());
                Utils.matToBitmap(outMat, resultBitmap);
                warpMatrix.release();
                srcMat.release();
                transform.release();
                inMat.release();
                outMat.release();
                warpedBitmap.recycle();

                // The warped result is drawn first and the template image over it, so the result
                // shows only where the template image lets it through, over the background colour.
                canvas.drawBitmap(resultBitmap, 0.0F, 0.0F, activity.paint);
                canvas.drawBitmap(src, 0.0F, 0.0F, activity.paint);

                // The template image and the copy are released; dstBitmap stays alive for the
                // cache and the main-thread runnable.
                BitmapUtil.recycleBitmap(src);
                BitmapUtil.recycleBitmap(imageToWarp);

                activity.templateCache.put(template.name, dstBitmap);

                HandlerUtil.runOnMainDelayed(new ActionRunnable(activity, dstBitmap), 0L);
                break;
        }
    }
}
