package com.prilaren.prettyo.model.video;

import java.util.ArrayList;
import java.util.List;

/** The face and body edit segments of the video being edited. */
public final class SegmentPool {
    private static final SegmentPool INSTANCE = new SegmentPool();

    private final List<EditSegment> faceSegments = new ArrayList<>();
    private final List<EditSegment> bodySegments = new ArrayList<>();

    public static SegmentPool getInstance() {
        return INSTANCE;
    }

    public synchronized void addBeautySegment(EditSegment<BeautyEditInfo> segment) {
        faceSegments.add(segment);
    }

    public synchronized void addBeautyBodySegment(EditSegment<BeautyBodyEditInfo> segment) {
        bodySegments.add(segment);
    }

    public synchronized List<EditSegment> getAllFaceSegments() {
        return new ArrayList<>(faceSegments);
    }

    public synchronized List<EditSegment> getAllBodySegments() {
        return new ArrayList<>(bodySegments);
    }

    /** The face segment of face targetIndex whose span holds timeUs; null if none. */
    @SuppressWarnings("unchecked")
    public synchronized EditSegment<BeautyEditInfo> findContainTimeBeautySegment(long timeUs, int targetIndex) {
        for (EditSegment segment : faceSegments) {
            if (contains(segment, timeUs) && ((BeautyEditInfo) segment.editInfo).targetIndex == targetIndex) {
                return segment;
            }
        }
        return null;
    }

    /** The body segment of body targetIndex whose span holds timeUs; null if none. */
    @SuppressWarnings("unchecked")
    public synchronized EditSegment<BeautyBodyEditInfo> findContainTimeBeautyBodySegment(long timeUs, int targetIndex) {
        for (EditSegment segment : bodySegments) {
            if (contains(segment, timeUs) && ((BeautyBodyEditInfo) segment.editInfo).targetIndex == targetIndex) {
                return segment;
            }
        }
        return null;
    }

    /** Refills out with the face edits whose span holds timeUs. */
    public synchronized void getBeautyEditInfo(List<BeautyEditInfo> out, long timeUs) {
        out.clear();
        for (EditSegment segment : faceSegments) {
            if (contains(segment, timeUs)) out.add((BeautyEditInfo) segment.editInfo);
        }
    }

    /** Refills out with the body edits whose span holds timeUs. */
    public synchronized void getBeautyBodyEditInfo(List<BeautyBodyEditInfo> out, long timeUs) {
        out.clear();
        for (EditSegment segment : bodySegments) {
            if (contains(segment, timeUs)) out.add((BeautyBodyEditInfo) segment.editInfo);
        }
    }

    public synchronized void clear() {
        faceSegments.clear();
        bodySegments.clear();
    }

    private static boolean contains(EditSegment segment, long timeUs) {
        return segment.startTime <= timeUs && timeUs <= segment.endTime;
    }
}
