package app.pose;

import java.util.Comparator;

public final class EffectScoreComparator implements Comparator {
    public static final EffectScoreComparator INSTANCE = new EffectScoreComparator();
    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments are swapped so the pose with the higher poseScore sorts first.
        return Float.compare(PoseDetector.poseScore((PoseInterpreter.Pose) obj2), PoseDetector.poseScore((PoseInterpreter.Pose) obj));
    }
}
