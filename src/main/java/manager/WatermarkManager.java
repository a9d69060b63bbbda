package manager;

/**
 * Holds the watermark shown on server results that are not yet paid for.
 */
public class WatermarkManager {
    public static final WatermarkManager instance = new WatermarkManager();

    public static WatermarkManager getInstance() {
        return instance;
    }
}
