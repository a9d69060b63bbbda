/*
 * Callbacks for server tasks: completion code and an extra result bitmap.
 */
package app.enhance;

import android.graphics.Bitmap;

public interface ServerTaskListener extends TaskListener {

    void onDone(int code);
    void onBitmap(Bitmap bitmap);

}
