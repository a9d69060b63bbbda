/*
 * Handles taps in the share album list, where mode 0 opens the photo share screen for one album
 * and any other mode toggles that album's selection. Opening copies the activity adapter's
 * selected projects into ShareManager's projects list and points the AlbumSession singleton at the
 * tapped project with its state cleared, then starts AlbumPhotoShareActivity. Toggling adds or
 * removes the project, selects all or none of its album photos, updates the count label and
 * reports the new selection.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.adapter.ShareAlbumListAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;

import app.billing.AlbumSession;
import app.album.listener.ShareAlbumSelectionListener;

public final class ShareAlbumClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareAlbumListAdapter.ViewHolder holder;

    public ShareAlbumClickListener(ShareAlbumListAdapter.ViewHolder h, int m) {
        this.mode = m;
        this.holder = h;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ShareAlbumListAdapter a = this.holder.adapter;
                ShareAlbumListAdapter.SelectionListener l = a.selectionListener;
                // With no selection listener the tap does nothing, since the activity is reached
                // only through that listener.
                if (l == null) return;
                Project p = this.holder.project;
                ShareAlbumSelectionListener sel = (ShareAlbumSelectionListener) l;
                // Clearing before addAll leaves the shared list holding only the current
                // selection, with nothing from an earlier share.
                ShareManager.getInstance().projects.clear();
                ShareManager.getInstance().projects.addAll(sel.activity.adapter.selectedProjects);
                AlbumSession session = AlbumSession.getInstance();
                // The project is assigned first, then reset runs, and selectedItems is emptied
                // last, so the share screen starts with no chosen items.
                session.project = p;
                session.reset();
                session.selectedItems.clear();
                Intent intent = new Intent(sel.activity, AlbumPhotoShareActivity.class);
                sel.activity.startActivity(intent);
                break;
            default:
                ShareAlbumListAdapter a1 = this.holder.adapter;
                if (a1.selectedProjects.contains(this.holder.project)) {
                    this.holder.adapter.selectedProjects.remove(this.holder.project);
                    this.holder.selectIcon.setSelected(false);
                    // Deselecting also empties the album's selectPhotos and hides the count, so no
                    // partial photo choice remains.
                    this.holder.project.projectAlbum.selectPhotos.clear();
                    this.holder.selectCountText.setVisibility(View.INVISIBLE);
                } else {
                    this.holder.adapter.selectedProjects.add(this.holder.project);
                    this.holder.selectIcon.setSelected(true);
                    ProjectAlbum projectAlbum = this.holder.project.projectAlbum;
                    // Selecting adds every photo in albumPhotos and labels the row with
                    // R.string.activity_album_all instead of a number.
                    projectAlbum.selectPhotos.addAll(projectAlbum.albumPhotos);
                    this.holder.selectCountText.setText(R.string.activity_album_all);
                    this.holder.selectCountText.setVisibility(View.VISIBLE);
                }
                ShareAlbumListAdapter a2 = this.holder.adapter;
                ShareAlbumListAdapter.SelectionListener l1 = a2.selectionListener;
                // The toggle above takes effect even without a listener; only the notification is
                // skipped.
                if (l1 == null) return;
                ((ShareAlbumSelectionListener) l1).onProjectsChanged(a2.selectedProjects);
                break;
        }
    }
}
