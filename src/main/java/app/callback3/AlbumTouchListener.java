/*
 * Watches touches on the album RecyclerView without claiming them: onTouchEvent sets the
 * activity's shared isReturning flag to true on a press and back to false on release or cancel,
 * while moves are only logged.
 */
package app.callback3;

import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.activity.AlbumActivity;

public class AlbumTouchListener implements RecyclerView.OnItemTouchListener {

    public final AlbumActivity activity;

    public AlbumTouchListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Always false, so the RecyclerView and its children keep handling every event themselves.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.isReturning = true;
                Log.i("AlbumActivity", "Item: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("AlbumActivity", "Item: ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                activity.isReturning = false;
                Log.i("AlbumActivity", "Item: ACTION_UP");
                break;
            // Cancel resets the flag like UP does, so it doesn't stay true when a gesture ends
            // without a release.
            case MotionEvent.ACTION_CANCEL:
                activity.isReturning = false;
                Log.i("AlbumActivity", "Item: ACTION_CANCEL");
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
