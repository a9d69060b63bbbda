/*
 * A shared Comparator that orders poses in ascending order of the x position of their first
 * keypoint, with equal x values comparing as 0.
 */
package app.pose;

import java.util.Comparator;

public final class FirstItemIdComparator implements Comparator {
    public static final FirstItemIdComparator INSTANCE = new FirstItemIdComparator();
    @Override
    public final int compare(Object pose, Object otherPose) {
        return Integer.compare(((PoseInterpreter.Pose) pose).keypoints.get(0).position.x, ((PoseInterpreter.Pose) otherPose).keypoints.get(0).position.x);
    }
}
