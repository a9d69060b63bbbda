package app.model;

import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * The frame rate tool's state: the source video, the chosen range (microseconds), the frame
 * shown as cover, the options made for each converted file and which conversions are done.
 */
public class ProjectFrameRate {
    public String videoPath;
    public long startTime;
    public long endTime;
    public long frameTime;
    public int frameRate;
    public Map<String, FrameRateOptions> optionsByPath = new HashMap<>();
    public FrameRateOptions selectedOptions;
    public boolean blendConverted;
    public boolean opticalConverted;
}
