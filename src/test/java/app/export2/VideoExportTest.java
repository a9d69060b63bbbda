package app.export2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.net.Uri;

import com.prilaren.vavcomposition.export.ExportConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import audio.AudioSource;
import source.VideoSource;

import com.velnoza.enhancefox.AppFlow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

// The device's EGL window surfaces hand the drawn frames on to the encoder's input surface.
@Config(shadows = {nativestubs.ShadowEncoderEgl.class, nativestubs.ShadowEncoderEglExt.class})
@RunWith(RobolectricTestRunner.class)
public class VideoExportTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        codecs();
    }

    /** The device's codecs: each output buffer holds its input buffer's bytes. */
    public static void codecs() {
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(100 * 1024, 100 * 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
    }

    /** A clip of durationUs, 64x48 at 10 fps with an AAC track, as the device's extractor reads it. */
    public static String clip(File file, long durationUs) throws Exception {
        Files.write(file.toPath(), new byte[16]);
        DataSource source = DataSource.toDataSource(file.getPath());
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48);
        video.setLong(MediaFormat.KEY_DURATION, durationUs);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
        ShadowMediaExtractor.addTrack(source, video, new byte[5 * 1024]);
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        audio.setLong(MediaFormat.KEY_DURATION, durationUs);
        ShadowMediaExtractor.addTrack(source, audio, new byte[4096]);
        return file.getPath();
    }

    /** Exports a clip of durationUs to out as the enhance screen sets it up; cancels it at once if told. */
    private ExportEndCause export(long durationUs, File out, long[] progress, boolean cancel) throws Exception {
        MediaMetadata media = MediaMetadata.fetch(MediaElementType.VIDEO, clip(tmp.newFile(), durationUs));
        ExportConfig config = ExportConfig.ExportConfigBuilder.create(64, 48, out.getPath(), false, "", "",
                durationUs, 10f, true);
        AtomicReference<ExportEndCause> end = new AtomicReference<>();
        DebugFlags exporter = new DebugFlags();
        exporter.setSources(new VideoSource(media, 0L, "Enhance Video", 2), new AudioSource(media, 0L));
        exporter.export(config, new ProgressListener() {
            @Override
            public void onProgress(long idx, long totalCount) {
                progress[0] = idx;
            }

            @Override
            public void onComplete(ExportConfig c, ExportEndCause cause, Uri uri) {
                end.set(cause);
            }
        });
        if (cancel) {
            // as the frame-rate screen's cancel button does
            new framerate.ExportCancelTask(exporter, 0).run();
        }
        AppFlow.await(() -> end.get() != null);
        return end.get();
    }

    @Test
    public void exportRendersEncodesAndMuxesIntoTheFile() throws Exception {
        File out = new File(tmp.getRoot(), "out.mp4");
        long[] progress = {-1};
        ExportEndCause end = export(500_000L, out, progress, false);
        assertEquals(end.toString(), 1000, end.errCode);
        // the last frame's time; in the file the video track's 5 frames (64x48, 4:2:0, as the encoder's
        // surface takes them) and the audio track's AAC samples (4096 bytes each)
        assertEquals(400_000L, progress[0]);
        long audio = out.length() - 5 * 64 * 48 * 3 / 2;
        assertTrue(audio > 0 && audio % 4096 == 0);
    }

    @Test
    public void aCancelledExportEndsAsCancelled() throws Exception {
        long[] progress = {-1};
        assertEquals(1001, export(600_000_000L, new File(tmp.getRoot(), "c.mp4"), progress, true).errCode);
        assertTrue(progress[0] < 600_000_000L - 100_000L);
    }
}
