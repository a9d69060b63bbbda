package media.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MuxerWrapperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void codecs() {
        // the device's encoders: each output buffer holds its input buffer's bytes
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(100 * 1024, 100 * 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
    }

    @Test
    public void exportMuxerWritesTheAudioTrackThenStops() throws Exception {
        File out = tmp.newFile("export.mp4");
        // as the export session's encode thread sets it up
        MuxerWrapper muxer = new MuxerWrapper(out.getPath());
        muxer.videoEncoder = new VideoEncoder(muxer, 320, 240, 24);
        muxer.audioEncoder = new AudioTrack2(muxer);
        muxer.stopAndDrain(false);
        byte[] pcm = new byte[4096];
        for (int i = 0; i < 4; i++) {
            muxer.videoEncoder.signalInput();
            pcm[0] = (byte) i;
            muxer.audioEncoder.encode(pcm, pcm.length, i * 23219L);
            Thread.sleep(100);
        }
        muxer.stopEncoders(true);

        assertNull(muxer.muxer);
        assertEquals(4 * 4096, out.length());
        // input after the stop is dropped
        muxer.audioEncoder.encode(pcm, pcm.length, 5 * 23219L);
        assertEquals(4 * 4096, out.length());
    }

    @Test
    public void withAnAudioEncoderBothTracksMustBeReady() throws Exception {
        MuxerWrapper muxer = new MuxerWrapper(tmp.newFile("a.mp4").getPath());
        muxer.audioEncoder = new AudioTrack2(muxer);
        synchronized (muxer) {
            muxer.startMuxerIfReady(EncoderWorker.TYPE_VIDEO);
        }
        assertFalse(muxer.isStarted());
        synchronized (muxer) {
            muxer.startMuxerIfReady(EncoderWorker.TYPE_AUDIO);
        }
        assertTrue(muxer.isStarted());
        // the audio encoder finishing first leaves the muxer running for the video
        muxer.onEncoderFinished(muxer.audioEncoder);
        assertTrue(muxer.muxer != null);
        muxer.stopMuxer();
        muxer.audioEncoder.requestStop();
    }
}
