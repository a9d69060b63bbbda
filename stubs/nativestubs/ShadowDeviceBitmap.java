// Stands for the device's Bitmap.createBitmap(source, x, y, width, height, matrix, filter) in Robolectric's legacy graphics (shadow): Robolectric's gives the copy its size but no pixels when the matrix is not the identity; here the source's region is drawn through the matrix into the copy, as the device draws it.
package nativestubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.util.ReflectionHelpers;

// Only in Robolectric's legacy graphics; native graphics draws the copy itself.
@Implements(value = Bitmap.class, shadowPicker = ShadowDeviceBitmap.Picker.class)
public class ShadowDeviceBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        Bitmap copy = ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
        if (copy == source || matrix == null || matrix.isIdentity()
                || ReflectionHelpers.getField(Shadow.extract(source), "bufferedImage") == null) {
            return copy; // the same bitmap, a plain cut-out (Robolectric's keeps pixels), or a source without pixels
        }
        BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, x, y, width, height);
        region.setRGB(0, 0, width, height, pixels, 0, width);
        // the device puts the mapped region's top-left corner at (0, 0)
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        float[] v = new float[9];
        matrix.getValues(v);
        BufferedImage drawn = new BufferedImage(copy.getWidth(), copy.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = drawn.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, filter
                ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(region, new AffineTransform(v[0], v[3], v[1], v[4], v[2] - bounds.left, v[5] - bounds.top), null);
        g.dispose();
        copy.setPixels(drawn.getRGB(0, 0, copy.getWidth(), copy.getHeight(), null, 0, copy.getWidth()),
                0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
        return copy;
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowDeviceBitmap.class, ShadowNativeBitmap.class);
        }
    }
}
