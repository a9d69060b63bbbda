/*
 * Creates an AVC (H.264) encoder that takes frames through an input Surface and is drained by
 * EncoderWorker's background thread. The constructor starts that thread through super, then
 * creates the codec, configures it (retrying once at a smaller size), creates the input surface
 * and starts the codec. On failure it releases the codec and calls requestStop so the drain thread
 * exits.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.RequiresApi;

public class VideoEncoder extends EncoderWorker {

    //视频编码surface
    public Surface inputSurface;

    //帧率
    public int frameRate;

    //视频宽高
    public int width;
    public int height;

    // Source colour standard (MediaFormat.KEY_COLOR_STANDARD), -1 when unknown.
    public int colorStandard = -1;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public VideoEncoder(Listener listener,int width,int height,int frameRate) throws Exception {
        super(listener,TYPE_VIDEO);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        int i;
        //配置
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            // i counts the configure attempts left: two tries in total.
            i = 2;
        }catch (Exception e){
            throw new Exception(""); //初始化失败
        }

        // Each failed attempt shrinks both sides to 3/4 with integer division, e.g. 1920×1080 →
        // 1440×810. Success on the first try leaves i at 2, on the second at 1.
        while (i>0){
            try {
                configureFormat();
                break;
            }catch (Exception e){
                android.util.Log.e("VideoEncoder", new StringBuilder("创建失败: ")
                        .append(this.width).append("  ").append(this.height).toString());
                this.width = this.width*3/4;
                this.height = this.height*3/4;
            }
            --i;
        }
        // i reaches 0 only when both attempts failed.
        if (i<=0) { release(); requestStop(); throw  new Exception(""); }
        //surface准备
        inputSurface = codec.createInputSurface();

        // The input surface is created after configure and before start, which is the order
        // MediaCodec requires for surface input.
        try {
            codec.start();
        }catch (Exception e){
            release();
            requestStop();
            throw new Exception("", e); //启动失败
        }
    }

    /**
     * Also releases the input surface, which the base release does not touch.
     */
    @Override
    public void release(){
        if (codec!=null){
            try {
                codec.release();
                codec = null;
            }catch (Exception e){
            }
        }
        bufferInfo = null;
        if (inputSurface!=null){
            inputSurface.release();
            inputSurface = null;
        }
    }

    public void configureFormat() throws Exception{
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,width,height);
        //编码器规定色彩空间
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        //设置码率bitRate
        float bitsPerFrameRatio = 0.5f;
        // For example, 0.5 × 30 fps × 1280 × 720 = 13,824,000 bits per second; the float product
        // is truncated to int.
        int bitRate = (int) (bitsPerFrameRatio * frameRate * width * height);
        String.format("bitrate=%5.2f[Mbps]",bitRate/1024f/1024f);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE,bitRate);
        //设置帧率frameRate
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE,frameRate);
        //设置关键帧时间
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,10);//10s一个关键帧
        // Configures encode mode with no output surface and no crypto. An exception here triggers
        // the size-reducing retry in the constructor.
        codec.configure(mediaFormat,null,null, MediaCodec.CONFIGURE_FLAG_ENCODE);

    }

}
