/*
 * Wraps one streaming AudioTrack set up for 44.1 kHz, stereo, 16-bit PCM at full volume on both
 * channels. The track is public, so callers write samples to it directly, and stopPlayback ends
 * playback.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {

    public AudioTrack track;

    /**
     * 构造函数
     *
     * @throws Exception 创建AudioTrack失败
     */
    public AudioPlayer() throws Exception {

        // The minimum buffer for this exact rate, channel and encoding is used as the track's
        // buffer size.
        int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        track.setStereoVolume(1.0f, 1.0f);
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Only a track that is playing is stopped. Flush after stop discards data still queued,
        // and any failure is printed, not thrown.
        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                track.stop();
                track.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
