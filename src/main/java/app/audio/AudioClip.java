package app.audio;

/**
 * One sound handed to an AudioMixer: the file at path, placed at startUs on the timeline, read
 * from offsetUs for durationUs, at volume and speed.
 */
public class AudioClip {
    public final int id;
    public final String path;
    public long startUs;
    public long offsetUs;
    public float volume;
    public float speed;
    public boolean fadeIn;
    public boolean fadeOut;
    public long durationUs;

    public AudioClip(int id, String path, long startUs, long offsetUs, float volume, float speed,
                     boolean fadeIn, boolean fadeOut, long durationUs) {
        this.id = id;
        this.path = path;
        this.startUs = startUs;
        this.offsetUs = offsetUs;
        this.volume = volume;
        this.speed = speed;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.durationUs = durationUs;
    }
}
