// Stands for the face library's model manager (its model files can't be had): the stand-in detector app.facenative.FaceNative needs none, so it is always ready.
package detector;

public class FaceModelManager {
    public static final FaceModelManager instance = new FaceModelManager();

    public boolean isReady() {
        return true;
    }
}
