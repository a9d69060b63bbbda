package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

/**
 * Picks the preview and picture sizes of a camera. Both keep the 4:3 frame the scan card shows
 * (3:4 upright); the preview stays within the screen's long side, the picture is the largest.
 */
public class CameraSurfaceHelper {
    public static final Size FALLBACK_SIZE = new Size(1440, 1080);

    public final Context context;

    public CameraSurfaceHelper(Context context) {
        this.context = context;
    }

    public Size choosePreviewSize(CameraCharacteristics characteristics) {
        int limit = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        return choose(outputSizes(characteristics, true), limit);
    }

    public Size choosePictureSize(CameraCharacteristics characteristics) {
        return choose(outputSizes(characteristics, false), Integer.MAX_VALUE);
    }

    private static Size[] outputSizes(CameraCharacteristics characteristics, boolean preview) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return null;
        }
        return preview ? map.getOutputSizes(SurfaceTexture.class) : map.getOutputSizes(ImageFormat.JPEG);
    }

    /**
     * The largest 4:3 size whose long side is within limit; else the largest size within limit;
     * else FALLBACK_SIZE.
     */
    public static Size choose(Size[] sizes, int limit) {
        Size best43 = null;
        Size best = null;
        if (sizes != null) {
            for (Size size : sizes) {
                if (Math.max(size.getWidth(), size.getHeight()) > limit) {
                    continue;
                }
                long area = (long) size.getWidth() * size.getHeight();
                if (best == null || area > (long) best.getWidth() * best.getHeight()) {
                    best = size;
                }
                boolean is43 = size.getWidth() * 3 == size.getHeight() * 4 || size.getHeight() * 3 == size.getWidth() * 4;
                if (is43 && (best43 == null || area > (long) best43.getWidth() * best43.getHeight())) {
                    best43 = size;
                }
            }
        }
        if (best43 != null) {
            return best43;
        }
        return best != null ? best : FALLBACK_SIZE;
    }
}
