package config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame rates the frame rate screen offers, in ascending order, with their parallel lists:
 * positions places each rate on the chooser's track (0 to 1, evenly spaced, as the screen's
 * index / (size - 1) scale expects), labels holds each rate's tip text resource, -1 for none.
 */
public class FrameRateConfig {

    private static final FrameRateConfig instance = new FrameRateConfig();

    public final List<Integer> frameRates = new ArrayList<>(Arrays.asList(5, 12, 24, 30, 60, 120, 240));
    public final List<Integer> labels = new ArrayList<>();
    public final float[] positions = new float[frameRates.size()];

    private FrameRateConfig() {
        for (int i = 0; i < frameRates.size(); i++) {
            positions[i] = i / (float) (frameRates.size() - 1);
            labels.add(-1);
        }
    }

    public static FrameRateConfig getInstance() {
        return instance;
    }
}
