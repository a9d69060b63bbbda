/*
 * Tests when MuxerWrapper starts. Once an audio encoder is set, a ready report from video alone
 * leaves the muxer stopped, and it starts only when audio reports ready too. Each report is made
 * while holding the muxer's lock. The audio encoder finishing first does not close the muxer.
 * Before each test, Robolectric's MediaCodec shadow supplies copying AAC and AVC encoders.
 */
package media.encoder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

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
public class ExportMuxerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void codecs() {
        // the device's encoders: each output buffer holds its input buffer's bytes
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(100 * 1024, 100 * 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
    }

    @Test
    public void withAnAudioEncoderBothTracksMustBeReady() throws Exception {
        MuxerWrapper muxer = new MuxerWrapper(tmp.newFile("a.mp4").getPath());
        muxer.audioEncoder = new AudioEncoder(muxer);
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
        // The muxer is stopped by hand here, since only the audio encoder reported finishing.
        muxer.stopMuxer();
        muxer.audioEncoder.requestStop();
    }
}
