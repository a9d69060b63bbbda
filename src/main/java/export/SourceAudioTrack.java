/*
 * Audio sink that mixes the single source file through an AudioMixer. init must run before seekTo
 * or writeSamples, which dereference the mixer. release drops the mixer, so isInitialized turns
 * false again.
 */
package export;

import app.media.metadata.MediaMetadata;
import app.preview.PreviewController;
import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

public class SourceAudioTrack implements PreviewController.AudioSink {

    public AudioMixer mixer;
    private final MediaMetadata metadata;

    public SourceAudioTrack(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public void seekTo(long timestamp){
        mixer.seekTo(timestamp);
    }

    @Override
    public boolean isInitialized(){
        return mixer != null;
    }

    @Override
    public void writeSamples(AudioFormat format, byte[][] buffers, long timestamp) {
        // Only buffers[0] is filled, with the mixer's frame for timestamp; format is not used.
        buffers[0] = mixer.readFrame(timestamp);
    }

    @Override
    public AudioFormat init() {
        mixer = new AudioMixer();
        mixer.addSound(0, metadata.filePath, 0L, 0L, metadata.durationUs, 1.0f, 1.0f, null, null, true);
        return AudioMixer.DEFAULT_FORMAT;
    }

    @Override
    public void release() {
        if (mixer != null){
            mixer.release();
            mixer = null;
        }
    }
}
