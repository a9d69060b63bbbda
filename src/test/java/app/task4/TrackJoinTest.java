/*
 * Writes two small MP4s, each holding one AAC track built from hand-made ADTS frames, and joins
 * them with Mp4Concat.concat. MovieCreator reads the result back, which must hold a single sound
 * track with 3 + 5 = 8 samples.
 */
package app.task4;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.FileDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AACTrackImpl;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackJoinTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** An MP4 holding one AAC track of `frames` ADTS frames (44.1 kHz stereo LC, 9 payload bytes each). */
    private String aacMovie(String name, int frames) throws Exception {
        File adts = tmp.newFile(name + ".aac");
        try (FileOutputStream out = new FileOutputStream(adts)) {
            // The frame length counts the 7-byte header plus the 9 payload bytes, 16 in all. The
            // shifts split it over three header bytes: 16>>11 = 0, 16>>3 = 2, (16&7)<<5 = 0.
            int length = 7 + 9;
            for (int i = 0; i < frames; i++) {
                out.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | length >> 11),
                        (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC});
                // Zero bytes fill the payload, so the next frame's header starts exactly where the
                // length says.
                out.write(new byte[9]);
            }
        }
        Movie movie = new Movie();
        // AACTrackImpl parses the ADTS file into samples, and DefaultMp4Builder writes them into
        // an MP4 container.
        movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(adts)));
        File mp4 = tmp.newFile(name + ".mp4");
        try (FileChannel fc = new FileOutputStream(mp4).getChannel()) {
            new DefaultMp4Builder().build(movie).writeContainer(fc);
        }
        return mp4.getPath();
    }

    @Test
    public void joinsTheSoundTracksEndToEnd() throws Exception {
        String out = new File(tmp.getRoot(), "joined.mp4").getPath();
        Mp4Concat.concat(Arrays.asList(aacMovie("a", 3), aacMovie("b", 5)), out);
        Movie joined = MovieCreator.build(out);
        assertEquals(1, joined.getTracks().size());
        Track sound = joined.getTracks().get(0);
        assertEquals("soun", sound.getHandler());
        // 8 = 3 + 5: every frame of both inputs survives the join, with none lost or doubled.
        assertEquals(8, sound.getSamples().size());
    }
}
