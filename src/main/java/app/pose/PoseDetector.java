/*
 * Turns one model inference over a 337 by 337 float input into a flat array of up to maxPoses
 * poses. estimatePose runs the shared PoseInterpreter and finds local score peaks. It grows each
 * peak into a pose by walking the part graph both ways, filters out and suppresses overlapping
 * poses, then writes the pose count followed by x,y pairs. init and loadModel create the shared
 * interpreter and record the creating thread in ownerThreadId, and release only tears it down from
 * that same thread. loadModel also times a warm-up call and switches to the second model path when
 * the first one is slow.
 */
package app.pose;

import android.content.Context;
import android.os.SystemClock;

import app.asset.MemoryUtils;
import app.pose.PoseInterpreter.Keypoint;
import app.pose.PoseInterpreter.Pose;

import media.encoder.EnumOrdinals;

import org.tensorflow.lite.Interpreter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class PoseDetector {
    /**
     * Shared by every static method; null means no model is loaded, and estimatePose then returns
     * an all-zero result.
     */
    public static PoseInterpreter interpreter;
    public static String modelPath = "object3d/sp0.obb";
    /**
     * Id of the thread that created interpreter, or -1 after release; release and loadModel
     * compare the current thread against it.
     */
    public static long ownerThreadId = -1;
    /**
     * Sets the result length to 1 + 34 * maxPoses, so 103 floats for the default of 3.
     */
    public static int maxPoses = 3;
    /**
     * Passed to PoseInterpreter as its delegateMode, so 3 equals DELEGATE_GPU and 1 equals
     * DELEGATE_RAW.
     */
    public static int threadCount;

    private static final int NUM_OF_KEYPOINTS = 17;
    private static final int NUM_OF_VALUES_PER_POSE = NUM_OF_KEYPOINTS * 2;
    private static final float MIN_PART_SCORE = 0.5f;

    /**
     * Leaves a value of 1 untouched; otherwise picks 3 when MemoryUtils reports more than 2 GB of
     * total memory and 1 otherwise.
     */
    private static void selectThreadCount() {
        if (threadCount == 1) return;
        if (MemoryUtils.getTotalMemoryGb() > 2) {
            threadCount = 3;
        } else {
            threadCount = 1;
        }
    }

    /**
     * Expects floatBuffer to already hold the model input; srcWidth and srcHeight only affect the
     * final coordinate shift. Slot 0 of the result holds the pose count and the rest holds x,y
     * pairs, zero-filled past the written poses.
     */
    public static float[] estimatePose(FloatBuffer floatBuffer, int srcWidth, int srcHeight) {
        if (interpreter == null) {
            // Length matches the normal result, so callers see a count of 0 and no poses.
            return new float[1 + NUM_OF_VALUES_PER_POSE * maxPoses];
        }
        Object[] inputArray = {floatBuffer};
        Interpreter bbInterpreter = interpreter.getInterpreter();
        Map<Integer, Object> outputMap = new HashMap<>();
        // Allocates one 4-D float array per output tensor, sized from the tensor's shape so the
        // interpreter can fill it.
        for (int i = 0; i < bbInterpreter.getOutputTensorCount(); i++) {
            int[] shape = bbInterpreter.getOutputTensor(i).shape();
            outputMap.put(i, new float[shape[0]][shape[1]][shape[2]][shape[3]]);
        }
        SystemClock.elapsedRealtimeNanos();
        Interpreter tfLiteInterpreter = interpreter.getInterpreter();
        tfLiteInterpreter.runForMultipleInputsOutputs(inputArray, outputMap);
        SystemClock.elapsedRealtimeNanos();
        // The graph is rebuilt on each call: partIndex maps each part name to its position, and
        // each edge adds one parentIds entry from its second name and one childIds entry from its
        // first, so both lists share edge indices.
        PartGraph partGraph = new PartGraph();
        for (int i = 0; i < partGraph.partNames.length; i++) {
            partGraph.partIndex.put(partGraph.partNames[i], i);
        }
        for (int i = 0; i < partGraph.edges.length; i++) {
            partGraph.parentIds.add(partGraph.partIndex.get(partGraph.edges[i][1]));
            partGraph.childIds.add(partGraph.partIndex.get(partGraph.edges[i][0]));
        }
        // Output tensor 2 holds scores, 3 offsets, 1 forward and 0 backward displacements; the
        // leading [0] drops the batch dimension, leaving [y][x][channel].
        int[] outputIndexes = new int[]{2, 3, 1, 0};
        float[][][] scoresFloatBox = ((float[][][][]) outputMap.get(outputIndexes[0]))[0];
        float[][][] offsetVectorsFloatBox = ((float[][][][]) outputMap.get(outputIndexes[1]))[0];
        float[][][] displacementsFwdFloatBox = ((float[][][][]) outputMap.get(outputIndexes[2]))[0];
        float[][][] displacementsBwdFloatBox = ((float[][][][]) outputMap.get(outputIndexes[3]))[0];
        PriorityQueue<Map<String, Object>> pq = new PriorityQueue<>(
                1,
                new MapScoreComparator(partGraph)
        );
        for (int heatmapY = 0; heatmapY < scoresFloatBox.length; heatmapY++) {
            for (int heatmapX = 0; heatmapX < scoresFloatBox[0].length; heatmapX++) {
                for (int keypointId = 0; keypointId < scoresFloatBox[0][0].length; keypointId++) {
                    // Raw scores go through the sigmoid before both the 0.5 threshold and the
                    // neighbour comparison.
                    float score = partGraph.sigmoid(scoresFloatBox[heatmapY][heatmapX][keypointId]);
                    int localMaximumRadius = 1;
                    if (score < MIN_PART_SCORE) continue;
                    // Only keep scores that are the maximum of their 3x3 neighbourhood
                    boolean localMaximum = true;
                    int height = scoresFloatBox.length;
                    int width = scoresFloatBox[0].length;
                    // The window is clipped at the edges, so at heatmapY 0 it covers rows 0 and 1
                    // only. Equal neighbours do not disqualify, so tied cells all count as maxima.
                    int yStart = Math.max(heatmapY - localMaximumRadius, 0);
                    int yEnd = Math.min(heatmapY + localMaximumRadius + 1, height);
                    for (int yCurrent = yStart; yCurrent < yEnd; ++yCurrent) {
                        int xStart = Math.max(heatmapX - localMaximumRadius, 0);
                        int xEnd = Math.min(heatmapX + localMaximumRadius + 1, width);
                        for (int xCurrent = xStart; xCurrent < xEnd; ++xCurrent) {
                            if (partGraph.sigmoid(scoresFloatBox[yCurrent][xCurrent][keypointId]) > score) {
                                localMaximum = false;
                                break;
                            }
                        }
                        if (!localMaximum) {
                            break;
                        }
                    }
                    if (localMaximum) {
                        Map<String, Object> hm = new HashMap<>();
                        hm.put("score", score);
                        hm.put("y", heatmapY);
                        hm.put("x", heatmapX);
                        hm.put("partId", keypointId);
                        pq.add(hm);
                    }
                }
            }
        }
        // NUM_PARTS is the score channel count; the offset tensor stores y offsets in the first
        // NUM_PARTS channels and x offsets in the next NUM_PARTS.
        int NUM_PARTS = scoresFloatBox[0][0].length;
        int NUM_EDGES = partGraph.parentIds.size();
        // This is a squared distance, so a root within 20 units (20 squared is 400) of the same
        // part of an accepted pose is skipped.
        int score_determine_range = 400;
        ArrayList<Map<String, Object>> allPoseScores = new ArrayList<>();
        // Peaks are polled in MapScoreComparator order until five poses are built or the queue
        // runs out.
        while (allPoseScores.size() < 5 && pq.size() > 0) {
            Map<String, Object> root = pq.poll();
            int rootHeatmapY = (int) root.get("y");
            int rootHeatmapX = (int) root.get("x");
            int rootPartId = (int) root.get("partId");
            // Cell position times 16 plus the learned offset, in y,x order. Example: cell y 3, x 5
            // with offsets 2.5 and -1 gives 50.5 and 79.
            float rootPointF[] = {
                    rootHeatmapY * 16 + offsetVectorsFloatBox[rootHeatmapY][rootHeatmapX][rootPartId],
                    rootHeatmapX * 16 + offsetVectorsFloatBox[rootHeatmapY][rootHeatmapX][rootPartId + NUM_PARTS]
            };
            // Skip roots lying too close to the same part of an already found pose
            boolean score_determine = false;
            for (Map<String, Object> single : allPoseScores) {
                Map<Integer, Object> keypoints = (Map<Integer, Object>) single.get("keypoints");
                Map<String, Object> keypoint = (Map<String, Object>) keypoints.get((int) root.get("partId"));
                // Stored keypoints were divided by 337, so they are scaled back up before being
                // compared with the root.
                float diffX = ((float) keypoint.get("x")) * 337 - rootPointF[1];
                float diffY = ((float) keypoint.get("y")) * 337 - rootPointF[0];
                if (diffX * diffX + diffY * diffY <= score_determine_range) {
                    score_determine = true;
                    break;
                }
            }
            if (!score_determine) {
                Map<String, Object> keypoint = new HashMap<>();
                keypoint.put("score", root.get("score"));
                keypoint.put("part", partGraph.partNames[(int) root.get("partId")]);
                // Despite their names, x holds the y coordinate and y holds the x coordinate; the
                // map keys still receive the matching ones.
                float x = rootPointF[0] / 337, y = rootPointF[1] / 337;
                keypoint.put("y", x);
                keypoint.put("x", y);
                Map<Integer, Object> keypoints = new HashMap<>();
                keypoints.put((int) root.get("partId"), keypoint);
                // The first pass walks edges from last to first, reaching each child from a known
                // parent with backward displacements; a keypoint already present is never
                // overwritten.
                for (int edge = NUM_EDGES - 1; edge >= 0; --edge) {
                    int sourceKeypointId = partGraph.parentIds.get(edge);
                    int targetKeypointId = partGraph.childIds.get(edge);
                    if (keypoints.containsKey(sourceKeypointId)
                            && !keypoints.containsKey(targetKeypointId)) {
                        Map<String, Object> keypoint2 = partGraph.extendPose(edge,
                                (Map<String, Object>) keypoints.get(sourceKeypointId),
                                targetKeypointId,
                                scoresFloatBox,
                                offsetVectorsFloatBox,
                                16,
                                displacementsBwdFloatBox);
                        keypoints.put(targetKeypointId, keypoint2);
                    }
                }
                // The second pass walks edges forward from child to parent with forward
                // displacements, filling parts the first pass could not reach.
                for (int edge = 0; edge < NUM_EDGES; ++edge) {
                    int sourceKeypointId = partGraph.childIds.get(edge);
                    int targetKeypointId = partGraph.parentIds.get(edge);
                    if (keypoints.containsKey(sourceKeypointId)
                            && !keypoints.containsKey(targetKeypointId)) {
                        Map<String, Object> keypoint2 = partGraph.extendPose(edge,
                                (Map<String, Object>) keypoints.get(sourceKeypointId),
                                targetKeypointId,
                                scoresFloatBox,
                                offsetVectorsFloatBox,
                                16,
                                displacementsFwdFloatBox);
                        keypoints.put(targetKeypointId, keypoint2);
                    }
                }
                Map<String, Object> poseScore_hm = new HashMap<>();
                poseScore_hm.put("keypoints", keypoints);
                float poseScore_sum = 0;
                for (Map.Entry<Integer, Object> part : keypoints.entrySet()) {
                    Map<String, Object> h = (Map<String, Object>) part.getValue();
                    poseScore_sum += (float) h.get("score");
                }
                // Divides by NUM_PARTS rather than by the number of keypoints found, so unreached
                // parts count as zero. Example: 10 parts found at 0.9 each with 17 channels gives
                // about 0.53.
                float poseScore_ave = poseScore_sum / (float) NUM_PARTS;
                poseScore_hm.put("score", poseScore_ave);
                allPoseScores.add(poseScore_hm);
            }
        }
        List<Pose> pList = new ArrayList<>();
        for (Map<String, Object> poseScore : allPoseScores) {
            Map<Integer, Object> keypoints = (HashMap<Integer, Object>) poseScore.get("keypoints");
            Pose pose = new Pose();
            pose.keypoints = new ArrayList<Keypoint>(keypoints.size());
            float totalScore = (float) poseScore.get("score");
            // body8s supplies the part value for each index; keypoint i is looked up by part id i,
            // and positions are scaled back by 337 and truncated to int.
            int[] body8s = EnumOrdinals.getPosenetBodyPartOrdinals();
            for (int i = 0; i < body8s.length; ++i) {
                Map<String, Object> keyPoint = (Map<String, Object>) keypoints.get(i);
                Keypoint point = new Keypoint();
                point.part = body8s[i];
                point.position.x = (int) ((float) keyPoint.get("x") * 337.0F);
                point.position.y = (int) ((float) keyPoint.get("y") * 337.0F);
                point.score = (float) keyPoint.get("score");
                pose.keypoints.add(point);
            }
            pose.score = totalScore;
            // Drop the pose when both shoulders lie outside the 337x337 input
            boolean b1 = false, b2 = false, result = false;
            for (Keypoint keypoint : pose.keypoints) {
                if (keypoint.part == 6) {
                    if (keypoint.position.x < 0 || keypoint.position.x > 337
                            || keypoint.position.y < 0 || keypoint.position.y > 337) {
                        b1 = true;
                    }
                }
                if (keypoint.part == 7) {
                    if (keypoint.position.x < 0 || keypoint.position.x > 337
                            || keypoint.position.y < 0 || keypoint.position.y > 337) {
                        b2 = true;
                    }
                }
                if (b1 && b2) {
                    result = true;
                    break;
                }
            }
            if (!result) {
                pList.add(pose);
            }
        }
        float[] scores;
        if (pList.isEmpty()) {
            scores = new float[1 + NUM_OF_VALUES_PER_POSE * maxPoses];
        } else {
            List<Pose> poses = new ArrayList<>();
            poses.addAll(pList);
            // Candidates are taken greedily in EffectScoreComparator order, while pList2 keeps a
            // copy of all of them for the fallback below.
            Collections.sort(poses, EffectScoreComparator.INSTANCE);
            ArrayList<Pose> pList2 = new ArrayList<>(poses);
            ArrayList<Pose> pList3 = new ArrayList();
            List<Pose> usePList = pList3;
            while (!poses.isEmpty()) {
                Pose pose = poses.get(0);
                poses.remove(0);
                List<Keypoint> keypoints = pose.keypoints;
                Map<Integer, Float> map = new HashMap<>();
                int nose = EnumOrdinals.ordinalToIndex(1);
                map.put(nose, 0.2f);
                int shoulder1 = EnumOrdinals.ordinalToIndex(6);
                map.put(shoulder1, 0.6f);
                int shoulder2 = EnumOrdinals.ordinalToIndex(7);
                map.put(shoulder2, 0.6f);
                int waist1 = EnumOrdinals.ordinalToIndex(12);
                map.put(waist1, 0.6f);
                int waist2 = EnumOrdinals.ordinalToIndex(13);
                map.put(waist2, 0.6f);
                // A pose is kept when its nose score is at least 0.2, both shoulders reach 0.6 or
                // their mean reaches 0.45, and its overall score is at least 0.45. A rejected pose
                // suppresses nothing.
                boolean sign1 = !(keypoints.get(nose).score < map.get(nose));
                boolean sign2 = !(keypoints.get(shoulder1).score < map.get(shoulder1)) && !(keypoints.get(shoulder2).score < map.get(shoulder2));
                boolean sign3 = sign2 || !((keypoints.get(shoulder1).score + keypoints.get(shoulder2).score) / 2 < 0.45f);
                boolean sign4 = !(pose.score < 0.45f);
                if (!(sign1 && sign3 && sign4)) continue;
                pList3.add(pose);
                // The bounding box spans all keypoints, including low-scoring ones.
                float boundingRect_xMin = Float.MAX_VALUE, boundingRect_yMin = Float.MAX_VALUE,
                        boundingRect_xMax = Float.MIN_VALUE, boundingRect_yMax = Float.MIN_VALUE;
                for (Keypoint keypoint : pose.keypoints) {
                    boundingRect_xMin = Math.min(boundingRect_xMin, keypoint.position.x);
                    boundingRect_yMin = Math.min(boundingRect_yMin, keypoint.position.y);
                    boundingRect_xMax = Math.max(boundingRect_xMax, keypoint.position.x);
                    boundingRect_yMax = Math.max(boundingRect_yMax, keypoint.position.y);
                }
                // Suppress remaining poses overlapping this one by IoU above the threshold
                List<Pose> removePoses = new ArrayList<>();
                for (Pose otherPose : poses) {
                    float otherBoundingRect_xMin = Float.MAX_VALUE, otherBoundingRect_yMin = Float.MAX_VALUE,
                            otherBoundingRect_xMax = Float.MIN_VALUE, otherBoundingRect_yMax = Float.MIN_VALUE;
                    for (Keypoint keypoint : otherPose.keypoints) {
                        otherBoundingRect_xMin = Math.min(otherBoundingRect_xMin, keypoint.position.x);
                        otherBoundingRect_yMin = Math.min(otherBoundingRect_yMin, keypoint.position.y);
                        otherBoundingRect_xMax = Math.max(otherBoundingRect_xMax, keypoint.position.x);
                        otherBoundingRect_yMax = Math.max(otherBoundingRect_yMax, keypoint.position.y);
                    }
                    float area = (boundingRect_xMax-boundingRect_xMin) * (boundingRect_yMax-boundingRect_yMin);
                    float otherArea = (otherBoundingRect_xMax-otherBoundingRect_xMin) * (otherBoundingRect_yMax-otherBoundingRect_yMin);
                    float interSection_width = Math.max(boundingRect_xMin, otherBoundingRect_xMin),
                            interSection_height = Math.max(boundingRect_yMin, otherBoundingRect_yMin);
                    float interSection_width2 = Math.min(boundingRect_xMax, otherBoundingRect_xMax),
                            interSection_height2 = Math.min(boundingRect_yMax, otherBoundingRect_yMax);
                    float interSection_width3 = Math.max(0, interSection_width2 - interSection_width),
                    interSection_height3 = Math.max(0, interSection_height2 - interSection_height);
                    float interSection_area = interSection_width3 * interSection_height3;
                    // Intersection over union of the two boxes. Example: two 100 by 100 boxes
                    // overlapping in a 50 by 100 strip give 5000 / 15000, about 0.33, so the other
                    // pose stays.
                    float iou = interSection_area / (area + otherArea - interSection_area);
                    float iouThresh = 0.4f;
                    if (iou > iouThresh) {
                        removePoses.add(otherPose);
                    }
                }
                poses.removeAll(removePoses);
            }
            // Kept poses are reordered by FirstItemIdComparator and then cut to maxPoses.
            Collections.sort(usePList, FirstItemIdComparator.INSTANCE);
            scores = new float[1 + NUM_OF_VALUES_PER_POSE * maxPoses];
            if (usePList.size() > maxPoses) {
                usePList = usePList.subList(0, maxPoses);
            }
            // When no pose passed the filters, the single highest-scoring candidate is still used
            // if its score exceeds 0.292.
            if (usePList.isEmpty() && !pList2.isEmpty()) {
                int shouldUseIndex = 0;
                for (int j = 0; j < pList2.size(); j++) {
                    if (pList2.get(j).score > pList2.get(shouldUseIndex).score) {
                        shouldUseIndex = j;
                    }
                }
                if (pList2.get(shouldUseIndex).score > 0.292) {
                    usePList.add(pList2.get(shouldUseIndex));
                }
            }
            // Each entry pairs the index of ordinal 7 with that of 6, 13 with 12, 15 with 14, and
            // 17 with 16.
            Map<Integer, Integer> mirrored = new HashMap<>(5);
            int message1 = EnumOrdinals.ordinalToIndex(7);
            int message2 = EnumOrdinals.ordinalToIndex(6);
            mirrored.put(message1, message2);
            int message3 = EnumOrdinals.ordinalToIndex(13);
            int message4 = EnumOrdinals.ordinalToIndex(12);
            mirrored.put(message3, message4);
            int message5 = EnumOrdinals.ordinalToIndex(15);
            int message6 = EnumOrdinals.ordinalToIndex(14);
            mirrored.put(message5, message6);
            int message7 = EnumOrdinals.ordinalToIndex(17);
            int message8 = EnumOrdinals.ordinalToIndex(16);
            mirrored.put(message7, message8);
            for (Pose pose : usePList) {
                for (Map.Entry<Integer, Integer> entry : mirrored.entrySet()) {
                    Integer left = entry.getKey(), right = entry.getValue();
                    // After the swap, the slot for the second ordinal of each pair holds the
                    // larger x. Example: slot 6 at x 100 and slot 7 at x 200 swap, so slot 6 ends
                    // at 200. The part field moves with its Keypoint.
                    if (pose.keypoints.get(right).position.x < pose.keypoints.get(left).position.x) {
                        Keypoint temp = pose.keypoints.get(right);
                        pose.keypoints.set(right, pose.keypoints.get(left));
                        pose.keypoints.set(left, temp);
                    }
                }
            }
            if (usePList.isEmpty()) {
                scores[0] = 0;
            } else {
                int i = 1;
                for (Pose pose : usePList) {
                    ArrayList<Float> scoreAry = new ArrayList<>();
                    for (Keypoint keypoint : pose.keypoints) {
                        scoreAry.add(keypoint.score);
                        // x0 and y0 are the margins when the source is centred in 337. Multiplying
                        // and dividing by the source size cancel, so each value is the position
                        // minus the margin. Example: srcWidth 300 gives x0 18.5, so x 100 becomes
                        // 81.5. A zero size gives NaN.
                        float x0 = (337 - srcWidth) / 2.0F;
                        float y0 = (337 - srcHeight) / 2.0F;
                        scores[i] = ((keypoint.position.x - x0) * srcWidth) / srcWidth;
                        i++;
                        scores[i] = ((keypoint.position.y - y0) * srcHeight) / srcHeight;
                        i++;
                    }
                }
                // The count is written last, and slots past the written pairs stay 0.
                scores[0] = usePList.size();
            }
        }
        return scores;
    }

    /**
     * Creates the interpreter once; later calls do nothing until release sets it back to null.
     */
    public static void init(Context context) {
        if (interpreter == null) {
            ownerThreadId = Thread.currentThread().getId();
            selectThreadCount();
            interpreter = new PoseInterpreter(context, modelPath, threadCount);
        }
    }

    public static void loadModel(Context context) {
        // Reloads when nothing is loaded or when the caller is not the owner thread.
        if (interpreter == null
                || Thread.currentThread().getId() != ownerThreadId
        ) {
            release();
            ownerThreadId = Thread.currentThread().getId();
            selectThreadCount();
            interpreter = new PoseInterpreter(context, modelPath, threadCount);
            // Warm-up input of 337 * 337 * 3 floats at 4 bytes each, zeroed by allocateDirect.
            FloatBuffer floatBuffer = ByteBuffer.allocateDirect(337 * 337 * 3 * 4).order(
                    ByteOrder.nativeOrder()).asFloatBuffer();
            floatBuffer.position(0);
            floatBuffer.rewind();
            boolean flow = false;
            try {
                long s = System.currentTimeMillis();
                PoseDetector.estimatePose(floatBuffer, 337, 337);
                long t = System.currentTimeMillis();
                // A run over 500 ms marks the model as slow; an exception leaves flow false.
                flow = t - s > 500;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                floatBuffer.clear();
            }
            // Fall back to the second model when the first one runs too slowly
            boolean lessThanN = flow;
            if (
                    lessThanN
            ) {
                // Only the first path switches, so the recursive loadModel runs at most once, and
                // modelPath stays on the second path for later calls.
                if (modelPath.equals("object3d/sp0.obb")) {
                    release();
                    modelPath = "object3d/sp1.obb";
                    loadModel(context);
                }
            }
        }
    }

    /**
     * Adds the pose score to the scores of ordinals 6, 7, 12 and 13. Example: a pose score of 0.5
     * and four keypoints at 0.8 give 3.7, or -6.3 when ordinal 12 lies left of 13 or 6 lies left
     * of 7.
     */
    public static float poseScore(Pose pose) {
        float score = pose.score +
                pose.keypoints.get(EnumOrdinals.ordinalToIndex(6)).score +
                pose.keypoints.get(EnumOrdinals.ordinalToIndex(7)).score +
                pose.keypoints.get(EnumOrdinals.ordinalToIndex(12)).score +
                pose.keypoints.get(EnumOrdinals.ordinalToIndex(13)).score;
        float waistDiff = pose.keypoints.get(EnumOrdinals.ordinalToIndex(12)).position.x
                - pose.keypoints.get(EnumOrdinals.ordinalToIndex(13)).position.x;
        float shoulderDiff = pose.keypoints.get(EnumOrdinals.ordinalToIndex(6)).position.x
                - pose.keypoints.get(EnumOrdinals.ordinalToIndex(7)).position.x;
        // Penalize poses whose left and right sides are swapped
        return waistDiff < 0.0F || shoulderDiff < 0.0F ? score - 10.0F : score;
    }

    /**
     * Does nothing on any thread other than ownerThreadId; exceptions from close are printed, not
     * thrown.
     */
    public static void release() {
        try {
            if (Thread.currentThread().getId() == ownerThreadId) {
                ownerThreadId = -1;
                if (interpreter != null) {
                    interpreter.close();
                    interpreter = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the message contains the GPU delegate invoke text and the loaded interpreter
     * is in GPU mode.
     */
    public static boolean isGpuDelegateError(Exception e) {
        return e.getMessage() != null && e.getMessage().contains("TfLiteGpuDelegate Invoke")
                && interpreter != null && interpreter.delegateMode == PoseInterpreter.DELEGATE_GPU;
    }
}
