/*
 * Runs a stored Intent from an AlbumActivity, with the way it is launched picked by an integer
 * kind that is fixed at construction. Kinds 0 and 7 call startActivity and expect no result. Every
 * other value, including values outside 0 to 9, calls startActivityForResult with request code
 * 101, so the result comes back to the activity under that code. Kind 0 also writes an error-level
 * log line and kind 9 logs an analytics event before launching. The task holds no other state, so
 * one instance can be posted and run more than once.
 */
package app.callback3;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.billing.Analytics;
import com.velnoza.enhancefox.activity.AlbumActivity;

import java.util.Objects;

public final class AlbumLaunchTask implements Runnable {
    /**
     * Chooses the launch branch in run; it is never checked against 0 to 9, so unknown values take
     * the default branch.
     */
    public final int kind;
    public final AlbumActivity activity;
    public final Intent intent;

    /**
     * The switch has only a default label, so every kind stores the same two references as given.
     */
    public AlbumLaunchTask(AlbumActivity albumActivity, Intent intent, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.activity = albumActivity;
                this.intent = intent;
                return;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AlbumActivity albumActivity = activity;
                Intent intent1 = intent;
                // A null activity throws NullPointerException here, before the log line is written
                // or anything is launched.
                Objects.requireNonNull(albumActivity);
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: startActivityForResult");
                albumActivity.startActivity(intent1);
                return;
            case 1:
                FragmentActivity fragmentActivity = activity;
                Intent intent2 = intent;
                // All for-result kinds share request code 101, so onActivityResult cannot tell
                // these kinds apart by the code alone.
                fragmentActivity.startActivityForResult(intent2, 101);
                return;
            case 2:
                FragmentActivity fragmentActivity2 = activity;
                Intent intent3 = intent;
                fragmentActivity2.startActivityForResult(intent3, 101);
                return;
            case 3:
                FragmentActivity fragmentActivity3 = activity;
                Intent intent4 = intent;
                fragmentActivity3.startActivityForResult(intent4, 101);
                return;
            case 4:
                FragmentActivity fragmentActivity4 = activity;
                Intent intent5 = intent;
                fragmentActivity4.startActivityForResult(intent5, 101);
                return;
            case 5:
                FragmentActivity fragmentActivity5 = activity;
                Intent intent6 = intent;
                fragmentActivity5.startActivityForResult(intent6, 101);
                return;
            case 6:
                FragmentActivity fragmentActivity6 = activity;
                Intent intent7 = intent;
                fragmentActivity6.startActivityForResult(intent7, 101);
                return;
            case 7:
                AlbumActivity albumActivity4 = activity;
                Intent intent8 = intent;
                // Like kind 0 this uses startActivity, so no result returns to the album screen,
                // but no log line is written.
                albumActivity4.startActivity(intent8);
                return;
            case 8:
                FragmentActivity fragmentActivity7 = activity;
                Intent intent9 = intent;
                fragmentActivity7.startActivityForResult(intent9, 101);
                return;
            case 9:
                FragmentActivity fragmentActivity8 = activity;
                Intent intent10 = intent;
                Objects.requireNonNull(fragmentActivity8);
                // The event is logged before the launch call, so it is recorded even if
                // startActivityForResult then throws.
                Analytics.logEvent("照片去雾_编辑页_进入_导入页", "3.9");
                fragmentActivity8.startActivityForResult(intent10, 101);
                return;
            // Kind 10 and any unlisted value end up here with the same request code 101.
            default:
                FragmentActivity fragmentActivity9 = activity;
                Intent intent11 = intent;
                fragmentActivity9.startActivityForResult(intent11, 101);
                return;
        }
    }
}
