/*
 * Provides the shared state and helpers for face-based shader filters. A caller stores the face
 * data and calls processFace once per image to prepare textures. Subclasses use -1 to mean "no
 * texture", and deleteTexture skips that value. Landmarks arrive as a flat array of x,y pairs,
 * which getPoint reads. loadTexture decodes an image asset and scales it. When the result is
 * smaller than the provider's size, it is centered on a canvas of that size before being uploaded
 * as a texture.
 */
package app.beauty3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.BitmapUtil;

import app.gl.GlUtils;
import app.facedetect.ImageHeightProvider;
import app.facedetect.ImageWidthProvider;
import filter.ShaderFilter;

public abstract class BaseFaceFilter extends ShaderFilter {
    public FaceInfoBean faceInfo;
    /** The original image's size, set before processFace. */
    public int imageWidth, imageHeight;
    /**
     * Holds -1 while no face texture exists; subclasses reset the field to -1 after deleting the
     * texture.
     */
    public int faceTexture = -1;

    public void deleteTexture(int textureId) {
        if (textureId != -1) {
            GlUtils.deleteTexture(textureId);
        }
    }

    /**
     * Reads point `index` from interleaved x,y pairs, so index 3 reads elements 6 and 7. The array
     * must hold at least 2*index+2 entries.
     */
    public PointF getPoint(int[] faceInfos, int index) {
        PointF pointF = new PointF(faceInfos[index * 2], faceInfos[index * 2 + 1]);
        return pointF;
    }

    public int loadTexture(String assetPath, int backgroundColor) {
        int textureId;
        Bitmap bitmap = BitmapUtil.decodeAsset(assetPath);
        // Scales with a 300 by 300 target before the size check, so padding depends on the scaled
        // size, not the asset's size.
        bitmap = BitmapUtil.scale(bitmap, 300d, 300d);
        if (bitmap != null) {
            final int canvasWidth = ImageWidthProvider.getWidth();
            final int canvasHeight = ImageHeightProvider.getHeight();
            // a smaller bitmap is centered on a canvas of the full size
            if (bitmap.getWidth() < canvasWidth && bitmap.getHeight() < canvasHeight) {
                // The bitmap is padded only when both sides are smaller than the canvas; otherwise
                // it is uploaded as is. Example: a 300x300 bitmap on a 1080x1920 canvas gets dx
                // 390 and dy 810.
                int dx = (canvasWidth - bitmap.getWidth()) / 2;
                int dy = (canvasHeight - bitmap.getHeight()) / 2;
                Bitmap t = bitmap;
                bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = CanvasUtil.createCanvas(bitmap, backgroundColor);
                canvas.drawBitmap(t, dx, dy, null);
            }
            textureId = GlUtils.createTexture(bitmap);
            BitmapUtil.recycle(bitmap);
        } else {
            // Returns -1 when decoding or scaling gives null, a value deleteTexture ignores.
            textureId = -1;
        }
        return textureId;
    }

    public BaseFaceFilter(String vs, String fs) {
        super(vs, fs);
    }

    public abstract void processFace(FaceInfoBean faceInfo, Bitmap bmp, int textureId);
}
