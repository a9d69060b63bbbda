package app.pose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 17 PoseNet body parts and the 16 edges of the pose tree (parent, child), with the step that
 * follows one edge from a found keypoint to the next. Keypoints are maps with "score", "part",
 * and "y", "x" as fractions of the 337-pixel input.
 */
public class PartGraph {
    private static final float INPUT_SIZE = 337f;
    private static final int OFFSET_REFINE_STEPS = 2;

    public final String[] partNames = {
            "nose", "leftEye", "rightEye", "leftEar", "rightEar", "leftShoulder", "rightShoulder",
            "leftElbow", "rightElbow", "leftWrist", "rightWrist", "leftHip", "rightHip",
            "leftKnee", "rightKnee", "leftAnkle", "rightAnkle"};

    public final String[][] edges = {
            {"nose", "leftEye"}, {"leftEye", "leftEar"}, {"nose", "rightEye"}, {"rightEye", "rightEar"},
            {"nose", "leftShoulder"}, {"leftShoulder", "leftElbow"}, {"leftElbow", "leftWrist"},
            {"leftShoulder", "leftHip"}, {"leftHip", "leftKnee"}, {"leftKnee", "leftAnkle"},
            {"nose", "rightShoulder"}, {"rightShoulder", "rightElbow"}, {"rightElbow", "rightWrist"},
            {"rightShoulder", "rightHip"}, {"rightHip", "rightKnee"}, {"rightKnee", "rightAnkle"}};

    public final Map<String, Integer> partIndex = new HashMap<>();
    /** Per edge, the child part's id. */
    public final List<Integer> parentIds = new ArrayList<>();
    /** Per edge, the parent part's id. */
    public final List<Integer> childIds = new ArrayList<>();

    public float sigmoid(float x) {
        return (float) (1.0 / (1.0 + Math.exp(-x)));
    }

    /**
     * From source, moves along edge by the displacement at its heatmap cell, then refines the
     * point twice with the target part's offsets. The score is the target part's score there.
     * Displacements hold y in channel edge and x in channel edge + edge count; offsets hold y in
     * channel targetId and x in channel targetId + part count.
     */
    public Map<String, Object> extendPose(int edge, Map<String, Object> source, int targetId,
                                          float[][][] scores, float[][][] offsets, int outputStride,
                                          float[][][] displacements) {
        int height = scores.length;
        int width = scores[0].length;
        int numParts = scores[0][0].length;
        int numEdges = displacements[0][0].length / 2;

        float sourceY = (float) source.get("y") * INPUT_SIZE;
        float sourceX = (float) source.get("x") * INPUT_SIZE;
        int cellY = clamp(Math.round(sourceY / outputStride), height - 1);
        int cellX = clamp(Math.round(sourceX / outputStride), width - 1);
        float targetY = sourceY + displacements[cellY][cellX][edge];
        float targetX = sourceX + displacements[cellY][cellX][edge + numEdges];

        for (int i = 0; i < OFFSET_REFINE_STEPS; i++) {
            cellY = clamp(Math.round(targetY / outputStride), height - 1);
            cellX = clamp(Math.round(targetX / outputStride), width - 1);
            targetY = cellY * outputStride + offsets[cellY][cellX][targetId];
            targetX = cellX * outputStride + offsets[cellY][cellX][targetId + numParts];
        }
        cellY = clamp(Math.round(targetY / outputStride), height - 1);
        cellX = clamp(Math.round(targetX / outputStride), width - 1);

        Map<String, Object> keypoint = new HashMap<>();
        keypoint.put("score", sigmoid(scores[cellY][cellX][targetId]));
        keypoint.put("part", partNames[targetId]);
        keypoint.put("y", targetY / INPUT_SIZE);
        keypoint.put("x", targetX / INPUT_SIZE);
        return keypoint;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
