package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.File;

import com.velnoza.enhancefox.AppFlow;

import media.muxer.BaseMuxer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioEncodeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void codecs() {
        // the device's encoders: each output buffer holds its input buffer's bytes
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(100 * 1024, 100 * 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
    }

    private static void listCodec(String name, MediaFormat format) {
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                .newBuilder().setMediaFormat(format).setIsEncoder(true)
                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]);
        if (name.startsWith("video")) {
            caps.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(caps.build()).build());
    }

    @Test
    public void encodesPcmIntoTheMuxersFile() throws Exception {
        // the video encoder first: a codec made by type is matched to the first listed codec
        listCodec(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080));
        listCodec(MediaFormat.MIMETYPE_AUDIO_AAC, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2));
        File out = tmp.newFile("out.mp4");
        BaseMuxer muxer = new BaseMuxer(out.getPath());
        muxer.videoEncoder = new VideoEncoder(320, 240, 30f, muxer);
        muxer.audioEncoder = new AacEncoder(muxer);
        muxer.timeBaseEncoder = muxer.audioEncoder;
        // a drain thread hears a signal only once it waits for one
        AppFlow.await(() -> muxer.videoEncoder.running && muxer.audioEncoder.running);
        byte[] pcm = new byte[4096];
        for (int i = 0; i < 4; i++) {
            // as a render pass does per frame: wake both encoders, then feed audio
            muxer.videoEncoder.signalFrameAvailable();
            muxer.audioEncoder.signalFrameAvailable();
            synchronized (muxer.videoEncoder.inputLock) {
                muxer.videoEncoder.inputLock.notifyAll();
            }
            pcm[0] = (byte) i;
            muxer.audioEncoder.queueInput(pcm, pcm.length, i * 23219L);
        }
        // sound drained after the video has ended is not written: the stop waits for the last sample
        AppFlow.await(() -> {
            for (BaseEncoder encoder : new BaseEncoder[] {muxer.videoEncoder, muxer.audioEncoder}) {
                synchronized (encoder.inputLock) {
                    encoder.inputLock.notifyAll();
                }
            }
            return muxer.audioEncoder.lastPresentationTimeUs == 3 * 23219L;
        });
        // the last encoder to finish stops the muxer
        muxer.stop(false);
        AppFlow.await(() -> muxer.muxer == null);

        assertTrue(!muxer.isStarted());
        assertEquals(4 * 4096, out.length());
        assertEquals(0L, muxer.lastTimestampUs);
    }

    @Test
    public void anEncoderThatCannotBeSetUpGivesItsThreadBack() throws Exception {
        // no codec is listed, so no export size can be configured: each of the six pool threads
        // gets a drain thread from an encoder that fails
        for (int i = 0; i < 6; i++) {
            try {
                new VideoEncoder(320, 240, 30f, null);
                fail();
            } catch (Exception expected) {
            }
        }
        // their threads are free again for the next encoder
        AacEncoder next = new AacEncoder(null);
        AppFlow.await(() -> next.running);
        next.signalEndOfStream();
    }

    @Test
    public void withoutAnAacEncoderNoCodecIsMade() throws Exception {
        AacEncoder encoder = new AacEncoder(null);
        assertNull(encoder.codec);
        encoder.signalEndOfStream();
    }

    @Test
    public void aWaitingStopReturnsOnceTheEncodersHaveFinished() throws Exception {
        BaseMuxer muxer = new BaseMuxer(tmp.newFile("done.mp4").getPath());
        // the last encoder to finish has stopped the muxer and woken waiters before the stop waits
        muxer.stopMuxer();
        Thread stop = new Thread(() -> muxer.stop(true));
        stop.setDaemon(true);
        stop.start();
        stop.join(2000);
        assertFalse(stop.isAlive());
    }
}
