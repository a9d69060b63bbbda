/*
 * Process-wide holder of Photo objects keyed by string, plus a loaded flag; getInstance creates it
 * lazily, with double-checked locking on the class and a volatile field.
 */
package app.billing;

import com.velnoza.enhancefox.bean.Photo;

import java.util.HashMap;

public class PhotoCache {

    public boolean loaded = false;
    public HashMap<String, Photo> photos = new HashMap<>();

    public static volatile PhotoCache instance;
    public static PhotoCache getInstance() {
        if (instance == null) {
            synchronized (PhotoCache.class) {
                if (instance == null) {
                    instance = new PhotoCache();
                }
            }
        }
        return instance;
    }
}
