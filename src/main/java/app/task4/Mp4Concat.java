/*
 * Joins MP4 files end to end with mp4parser. Every input becomes a Movie; all sound tracks are
 * appended into one track and all video tracks into another, in input order, and the combined
 * movie is written to outputPath.
 */
package app.task4;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.mp4parser.Container;
import org.mp4parser.muxer.FileRandomAccessSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.RandomAccessSource;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

public class Mp4Concat {
    public static void concat(List<String> videoPaths, String outputPath) throws IOException {
        File outFile = com.prilaren.utils.FileUtil.getFile(outputPath);
        List<Movie> movies = new ArrayList<>();
        // The tracks read their samples through these files, which closing a track leaves open;
        // they are closed once the output is written.
        List<RandomAccessSource> sources = new ArrayList<>();
        try {
            for (String path : videoPaths) {
                RandomAccessSource source = new FileRandomAccessSourceImpl(new RandomAccessFile(path, "r"));
                sources.add(source);
                // The stream's channel is used only while the movie's structure is built and is
                // closed right after; samples are later read through source.
                try (FileInputStream in = new FileInputStream(path)) {
                    movies.add(MovieCreator.build(in.getChannel(), source, path));
                }
            }

            List<Track> audioTracks = new LinkedList<>();
            List<Track> videoTracks = new LinkedList<>();
            for (Movie movie : movies) {
                for (Track track : movie.getTracks()) {
                    // Tracks with other handler types are dropped. A file with several tracks of
                    // one kind contributes each of them to the appended track.
                    if ("soun".equals(track.getHandler())) audioTracks.add(track);
                    if ("vide".equals(track.getHandler())) videoTracks.add(track);
                }
            }

            Movie result = new Movie();
            // A kind with no tracks is left out, so silent inputs give a video-only output, and an
            // empty path list writes a movie with no tracks.
            if (!audioTracks.isEmpty()) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }
            if (!videoTracks.isEmpty()) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            }

            try (FileChannel fc = new RandomAccessFile(outFile, "rw").getChannel()) {
                Container container = new DefaultMp4Builder().build(result);
                container.writeContainer(fc);
            }
        } finally {
            for (RandomAccessSource source : sources) {
                source.close();
            }
        }
    }
}
