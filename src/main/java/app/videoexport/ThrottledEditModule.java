/*
 * Edit module base that limits one delayed UI update: throttleClick sets busy and posts a
 * UiUpdateTask after 500 ms. Further calls do nothing until a subclass clears busy, as the face
 * and body modules do when data returns.
 */
package app.videoexport;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.asset.ThreadUtils;
import app.dispatch4.UiUpdateTask;

public abstract class ThrottledEditModule extends BaseEditModule {
    public boolean busy;

    public ThrottledEditModule(VideoEditActivity activity) {
        super( activity);
    }

    public abstract void scheduleUpdate();

    // Posts the delayed UI update only once until busy is cleared again
    public void throttleClick(View view) {
        if (!busy) {
            busy = true;
            ThreadUtils.runOnMainDelayed(new UiUpdateTask(this, view, null), 500L);
        }
    }
}
