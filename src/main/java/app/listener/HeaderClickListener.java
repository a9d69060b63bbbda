/*
 * Handles taps on the header row of the project album list, and the mode given at construction
 * picks one of three actions. Every mode first ignores the tap while the adapter is in select mode
 * or when ClickThrottle refuses it. It then reaches the host activity through the adapter's item
 * click listener, cast to ProjectsAlbumSelectionListener, whose history context is cast to
 * MainActivity. Mode 0 opens the camera, mode 1 goes to album sharing or shows a camera dialog,
 * and any other mode logs an event and opens the import screen.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.ClickThrottle;

import java.util.List;

import app.callback3.CallbackRouter;
import app.dialog4.CameraDialog;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.history2.ProjectsAlbumSelectionListener;

public final class HeaderClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 have their own cases; every other value, negatives included, runs the default
     * import branch.
     */
    public final int mode;
    public final ProjectsAlbumListAdapter.HeaderViewHolder holder;

    public HeaderClickListener(ProjectsAlbumListAdapter.HeaderViewHolder h, int m) {
        this.mode = m;
        this.holder = h;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The condition short-circuits, so ClickThrottle.allowClick is not called at all
                // while the adapter is in select mode.
                if (holder.adapter.selectMode || !ClickThrottle.allowClick()) return;
                ProjectsAlbumListAdapter.ItemClickListener ic0 = holder.adapter.itemClickListener;
                if (ic0 == null) return;
                // This cast requires the adapter's listener to be a
                // ProjectsAlbumSelectionListener; any other implementation throws
                // ClassCastException here.
                ProjectsAlbumSelectionListener sl = (ProjectsAlbumSelectionListener) ic0;
                Context ctx = sl.history.context;
                // A null context ends the tap quietly, with no navigation and no analytics.
                if (ctx == null) return;
                ((MainActivity) ctx).openCamera(true);
                break;
            case 1:
                if (holder.adapter.selectMode || !ClickThrottle.allowClick()) return;
                ProjectsAlbumListAdapter.ItemClickListener ic1 = holder.adapter.itemClickListener;
                if (ic1 == null) return;
                ProjectsAlbumSelectionListener sl1 = (ProjectsAlbumSelectionListener) ic1;
                Context ctx1 = sl1.history.context;
                if (ctx1 == null) return;
                MainActivity act1 = (MainActivity) ctx1;
                List<Project> albums = ProjectDataManager.getInstance().getAlbumProjects();
                // With one or more album projects the share screen opens; an empty list shows a
                // CameraDialog instead.
                if (albums.size() > 0) {
                    Analytics.logEvent("历史页_相册_云分享", "3.5");
                    Intent intent1 = new Intent(act1, AlbumShareActivity.class);
                    act1.startActivity(intent1);
                } else {
                    CameraDialog dialog = new CameraDialog(act1);
                    // The router is attached through the dialog's callback field before show(), so
                    // it is in place once the dialog is visible.
                    CallbackRouter callback1 = new CallbackRouter(act1, dialog);
                    dialog.callback = callback1;
                    dialog.show();
                }
                break;
            default:
                if (holder.adapter.selectMode || !ClickThrottle.allowClick()) return;
                ProjectsAlbumListAdapter.ItemClickListener ic3 = holder.adapter.itemClickListener;
                if (ic3 == null) return;
                ProjectsAlbumSelectionListener sl3 = (ProjectsAlbumSelectionListener) ic3;
                Context ctx3 = sl3.history.context;
                if (ctx3 == null) return;
                MainActivity act3 = (MainActivity) ctx3;
                // The event is logged before the import activity is started.
                Analytics.logEvent("历史页_相册_导入照片", "4.3");
                Intent intent3 = new Intent(act3, IvCodeImportActivity.class);
                act3.startActivity(intent3);
                break;
        }
    }
}
