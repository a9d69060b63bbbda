/*
 * Holds shared detection cache state and fixed cache paths under the app's internal files
 * directory. The final paths are built once, when the class is loaded, from
 * BaseApplication.appContext. That context must already be set by then, or class loading fails
 * with a NullPointerException.
 */
package detect;

import com.velnoza.enhancefox.BaseApplication;

import java.io.File;

public class DetectCachePaths {
    public static boolean initialized = false;
    public static String cacheRoot;
    /** The video being detected; with useCache, results go to a folder named after it. */
    public static String videoPath;
    /**
     * Starts as true, so caching is on unless a caller turns it off.
     */
    public static boolean useCache = true;
    /**
     * A single JSON file path, unlike the fields below.
     */
    public static final String bodyCachePath = BaseApplication.appContext.getFilesDir() + File.separator + "detect_cache" + File.separator + "body_cache.json";
    /**
     * Each of these directory paths ends with a separator, so a file name can be appended
     * directly.
     */
    public static final String segmentCachePath = BaseApplication.appContext.getFilesDir() + File.separator + "detect_cache" + File.separator + "segment" + File.separator;
    public static final String normalSegmentDir = BaseApplication.appContext.getFilesDir() + File.separator + "detect_cache" + File.separator + "segment" + File.separator + "normal" + File.separator;
    public static final String segmentImageDir = BaseApplication.appContext.getFilesDir() + File.separator + "detect_cache" + File.separator + "segment" + File.separator + "image" + File.separator;
    public static final String skinImageDir = BaseApplication.appContext.getFilesDir() + File.separator + "detect_cache" + File.separator + "skin" + File.separator + "image" + File.separator;
    public static final String acneImageDir = BaseApplication.appContext.getFilesDir() + File.separator + "detect_cache" + File.separator + "acne" + File.separator + "image" + File.separator;
}
