package app.billing;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

import app.task4.TaskRunnable;

/**
 * The album shared by the album screens: the project being scanned or shown, the photos picked
 * for import and how far the import got, and the photo being edited or opened.
 */
public class AlbumSession {

    public static volatile AlbumSession instance;

    public Project project;
    /** Photos picked for import; handledPhotos holds those already cut into the album. */
    public List<Photo> photos = new ArrayList<>();
    public final List<Photo> handledPhotos = new ArrayList<>();
    public int index;
    public AlbumPhoto editingPhoto;
    public AlbumPhoto selectedPhoto;
    public AlbumFolder selectedFolder;
    public final List<AlbumPhoto> selectedItems = new ArrayList<>();

    public static AlbumSession getInstance() {
        if (instance == null) {
            synchronized (AlbumSession.class) {
                if (instance == null) {
                    instance = new AlbumSession();
                }
            }
        }
        return instance;
    }

    /**
     * Cuts the photos found in bitmap into the project off the main thread. The listener gets the
     * whole photo at index 0 and the cut-outs after it.
     */
    public void cutPhotos(Bitmap bitmap, PhotoSelectListener listener) {
        HandlerUtil.threadPool.submit(new TaskRunnable(this, bitmap, listener));
    }

    /**
     * The next picked photo not yet handled, marked as handled; null once all are.
     */
    public Photo nextPhoto() {
        for (Photo photo : photos) {
            if (!handledPhotos.contains(photo)) {
                handledPhotos.add(photo);
                return photo;
            }
        }
        return null;
    }

    /**
     * Forgets the import and the photo being edited or opened; the project stays.
     */
    public void reset() {
        photos = new ArrayList<>();
        handledPhotos.clear();
        index = 0;
        editingPhoto = null;
        selectedPhoto = null;
    }

    public interface PhotoSelectListener {
        void onCutFinished(List<PhotoCutResult> results);
    }
}
