/*
 * Configures an H.264 (AVC) encoder that takes frames from an input Surface; the base class's
 * type-1 path drains its output and ends input through signalEndOfInputStream. The constructor
 * creates the codec, lets configureEncoder search for a size and bit rate the codec accepts, then
 * creates the surface and starts. Afterwards width and height hold the chosen size. Any failure in
 * these steps stops the drain thread, releases the codec and surface, and rethrows.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import com.velnoza.enhancefox.util.GeometryUtil;

public class VideoEncoder extends BaseEncoder {

    public Surface inputSurface;
    public int bitRate;
    public float frameRate;
    public int width;//encoder width
    public int height;//encoder height

    // 期望的输出宽高尺寸
    public VideoEncoder(final int width, final int height,float frameRate,Sink muxer) throws Exception {
        super(muxer, 1);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        // -1 makes computeBitRate estimate the rate from size and frame rate.
        bitRate = -1;
        try {
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (Exception e) {
            // Any creation failure is replaced by a new Exception with a fixed message; the cause
            // is not kept.
            throw new Exception("格式不支持");
        }

        try {
            configureEncoder();
        } catch (Exception e) {
            EncoderLog.logValues("编码器：configure：未找到合适导出尺寸, width=", width, " height=", height,  "VideoEncoder");
            throw e;
        }
        Log.i("VideoEncoder", String.format("视频希望导出尺寸w=%d h=%d, 最后选择导出尺寸w=%d h=%d",
                width, height, this.width, this.height));

        // The input surface has to be created after configure and before start.
        inputSurface = codec.createInputSurface();

        try {
            codec.start();
        } catch (Exception e) {
            Log.e("VideoEncoder", "编码器：start异常");
            throw new Exception("start异常");
        }
        } catch (Exception e) {
            signalEndOfStream();
            release();
            throw e;
        }
    }



    /**
     * Also releases the input surface; runs on the drain thread when it stops and from a failed
     * constructor.
     */
    @Override
    public synchronized void release() {
        super.release();
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    public final void configureEncoder() throws Exception {
        MediaCodecInfo codecInfo = codec.getCodecInfo();
        MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
        Range<Integer> widthsRange = videoCapabilities.getSupportedWidths();
        Range<Integer> heightRange = videoCapabilities.getSupportedHeights();

        int maxWidth = widthsRange.getUpper();
        int maxHeight = heightRange.getUpper();
        // Scales the request so its area equals the codec's largest width times largest height,
        // keeping the aspect ratio. For example, a maximum of 1920x1080 and a request of 3840x2160
        // give a ratio of 0.5 and a size of 1920x1080.
        float scaleRatio = (float) Math.sqrt(maxWidth * maxHeight / ((float) width * height));
        float newWidth = width * scaleRatio;
        float newHeight = height * scaleRatio;

        GeometryUtil.FloatRect adjustRect;
        // A downscale keeps the scaled rect, centred; a request already under the maximum area
        // goes through GeometryUtil.fitRect with the same aspect ratio.
        if (newWidth <= width && newHeight <= height){

            adjustRect = new GeometryUtil.FloatRect(width / 2f - newWidth / 2f, height / 2f - newHeight / 2f, newWidth, newHeight);
        } else {
            adjustRect = GeometryUtil.fitRect((float) width, (float) height, newWidth / newHeight);
        }

        int adjustWidth = (int) adjustRect.width;
        int adjustHeight = (int) adjustRect.height;

        // Odd sizes are rounded down to even, for example 1083 to 1082.
        adjustWidth -= adjustWidth % 2;
        adjustHeight -= adjustHeight % 2;


        int configWidth = adjustWidth;
        int configHeight = adjustHeight;
        float configFrameRate = frameRate;

        int configBitRate = computeBitRate(videoCapabilities, configFrameRate,configWidth, configHeight);
        int realBitRate = this.bitRate;

        boolean configSuccess = false;
        float rateRatio = 1;
        // 配置失败时交替降低码率和尺寸重试
        for (int i = 10; i > 0; i--) {
            try {
                if (i % 2 == 0) {
                    realBitRate = computeBitRate(videoCapabilities, configFrameRate,configWidth, configHeight);
                } else {
                    // This path skips computeBitRate's clamp, so it can go below 4 Mbps.
                    realBitRate = (int) (configBitRate * rateRatio);
                }
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, configWidth, configHeight);
                // The Surface color format is what allows createInputSurface after configure.
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                format.setInteger(MediaFormat.KEY_BIT_RATE, realBitRate);
                // The key takes an integer, so 29.97 fps is sent as 30.
                format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.round(configFrameRate));
                // One key frame per second.
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception ex) {
                Log.w("VideoEncoder", "config failed: \nwidth=" + configWidth +
                        "\nheight=" + configHeight + "\nframeRate=" + configFrameRate + "\nbitRate=" + realBitRate);
                if (i % 2 == 1) {
                    configWidth = configWidth * 3 / 4;
                    configHeight = configHeight * 3 / 4;
                    configWidth -= configWidth % 2;
                    configHeight -= configHeight % 2;
                } else {
                    rateRatio = rateRatio * 0.5f;
                }
                continue;
            }
            configSuccess = true;
            break;

        }

        if (!configSuccess) {
            throw new Exception("格式不支持或导出尺寸不合法");
        }

        // Only a successful configure updates the fields, and only to the size actually accepted.
        width = configWidth;
        height = configHeight;
        Log.w("VideoEncoder", "config success: \nwidth=" + width +
                "\nheight=" + height + "\nframeRate=" + configFrameRate + "\nbitRate=" + realBitRate);

    }


    /**
     * For example, 30 fps at 1280x720 estimates 30 × 0.5 × 921,600 = 13,824,000, which is clamped
     * to 10,000,000 when the codec allows it. The range is capped to 4–10 Mbps within the codec's
     * own bounds. If the codec's upper bound is under 4 Mbps, that upper bound is returned.
     */
    public int computeBitRate(MediaCodecInfo.VideoCapabilities videoCapabilities, float frameRate, int width, int height) {
        int bitRate = this.bitRate;
        if (bitRate <= 0)
            bitRate = (int) (frameRate * 0.5f * width * height);

        // 限制在编码器支持的码率范围内
        int minBitRate = Math.max(4 * 1000 * 1000, videoCapabilities.getBitrateRange().getLower());
        int maxBitRate = Math.min(10 * 1000 * 1000, videoCapabilities.getBitrateRange().getUpper());

        return Math.min(maxBitRate, Math.max(minBitRate, bitRate));
    }



}
