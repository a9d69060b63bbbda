/*
 * Supplies what an export needs: the template, its audio mixer, keyframe values and a duration.
 */
package video.export;

import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.prilaren.vavcomposition.audio.AudioMixer;

public interface ExportSource
{

    public abstract VideoTemplate getTemplate();

    public abstract AudioMixer getAudioMixer();

    public abstract float[] getKeyframes();

    public abstract long getDuration();
}
