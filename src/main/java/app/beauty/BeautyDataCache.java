package app.beauty;

import app.acne.AcneInfo;
import com.prilaren.prettyo.bean.Portrait;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Detection results shared between the detectors, the editors and the export. Video results are
 * keyed by presentation time in microseconds, image results by round id. The face results of a
 * video are read under several names and the body results likewise; each such name is the same map.
 */
public final class BeautyDataCache {

    /** Face landmarks per video time. */
    public static final ConcurrentHashMap<Long, float[]> faceCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, float[]> faceInfoMap = faceCache;
    public static final ConcurrentHashMap<Long, float[]> faceData = faceCache;
    public static final ConcurrentHashMap<Long, float[]> faces = faceCache;
    public static final ConcurrentHashMap<Long, float[]> detectResults = faceCache;
    public static final ConcurrentHashMap<Long, float[]> landmarkCache = faceCache;
    public static final ConcurrentHashMap<Long, float[]> primaryFrames = faceCache;
    public static final ConcurrentHashMap<Long, float[]> frames = faceCache;

    /** Body (pose) points per video time. */
    public static final ConcurrentHashMap<Long, float[]> bodyCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, float[]> bodyInfoMap = bodyCache;
    public static final ConcurrentHashMap<Long, float[]> bodyData = bodyCache;
    public static final ConcurrentHashMap<Long, float[]> bodies = bodyCache;
    public static final ConcurrentHashMap<Long, float[]> poseCache = bodyCache;
    public static final ConcurrentHashMap<Long, float[]> secondaryFrames = bodyCache;
    public static final ConcurrentHashMap<Long, float[]> cache = bodyCache;
    public static final ConcurrentHashMap<Long, float[]> entries = bodyCache;

    /** Unfiltered pose points per video time. */
    public static final ConcurrentHashMap<Long, float[]> rawCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, float[]> fallbackFrames = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, float[]> extraInfoMap = new ConcurrentHashMap<>();

    /** Time-sorted views used for nearest-frame lookups. */
    public static final TreeMap<Long, float[]> sortedFrames = new TreeMap<>();
    public static final TreeMap<Long, float[]> sortedCache = new TreeMap<>();

    /** Copies taken when an export starts. */
    public static final ConcurrentHashMap<Long, float[]> exportFaceInfoMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, float[]> exportBodyInfoMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, float[]> exportExtraInfoMap = new ConcurrentHashMap<>();

    /** Portrait results: per video time, or per round id for an image; a failed detection is kept as null. */
    public static final Map<Number, Portrait> portraitCache = Collections.synchronizedMap(new HashMap<>());

    /** Image results per round id. */
    public static final ConcurrentHashMap<Integer, float[]> faceFrames = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, float[]> faceDataMap = faceFrames;
    public static final ConcurrentHashMap<Integer, float[]> processedFrames = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, float[]> faceRectMap = new ConcurrentHashMap<>();
    /** The image's face frames as the segment detection stores them. */
    public static final ConcurrentHashMap<Integer, float[]> segmentCache = faceFrames;
    public static final ConcurrentHashMap<Integer, float[]> skinCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, AcneInfo>> acneCache = new ConcurrentHashMap<>();

    private BeautyDataCache() {
    }

    public static void clearExportData() {
        exportFaceInfoMap.clear();
        exportBodyInfoMap.clear();
        exportExtraInfoMap.clear();
    }

    public static void clear() {
        faceCache.clear();
        bodyCache.clear();
        rawCache.clear();
        fallbackFrames.clear();
        extraInfoMap.clear();
        sortedFrames.clear();
        sortedCache.clear();
        clearExportData();
        portraitCache.clear();
        faceFrames.clear();
        processedFrames.clear();
        faceRectMap.clear();
        segmentCache.clear();
        skinCache.clear();
        acneCache.clear();
    }
}
