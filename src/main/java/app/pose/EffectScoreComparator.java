/*
 * A shared Comparator that orders poses by PoseDetector.poseScore from highest to lowest, because
 * the arguments are swapped in Float.compare; for example, 0.9 sorts before 0.4.
 */
package app.pose;

import java.util.Comparator;

public final class EffectScoreComparator implements Comparator {
    public static final EffectScoreComparator INSTANCE = new EffectScoreComparator();
    @Override
    public final int compare(Object first, Object second) {
        return Float.compare(PoseDetector.poseScore((PoseInterpreter.Pose) second), PoseDetector.poseScore((PoseInterpreter.Pose) first));
    }
}
