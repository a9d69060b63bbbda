/*
 * Keeps the share screen's buttons in step with the adapter's selection. Select-all shows as
 * selected when the selected list is as long as the adapter's project list. The share button is
 * dimmed to half alpha and disabled when nothing is selected.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.adapter.ShareAlbumListAdapter;
import com.velnoza.enhancefox.model.Project;

import java.util.List;

public class ShareAlbumSelectionListener
  implements ShareAlbumListAdapter.SelectionListener
{
  public final AlbumShareActivity activity;

  public ShareAlbumSelectionListener(AlbumShareActivity activity)
  {
    this.activity = activity;
  }

  public void onProjectsChanged(List<Project> list)
  {
    // Only the sizes are compared, so an empty adapter with an empty selection also marks
    // select-all as selected.
    if (list.size() == this.activity.adapter.projects.size()) {
      this.activity.binding.btnSelectAll.setSelected(true);
    } else {
      this.activity.binding.btnSelectAll.setSelected(false);
    }
    if (list.size() != 0)
    {
      this.activity.binding.btnShare.setAlpha(1.0F);
      this.activity.binding.btnShare.setEnabled(true);
      return;
    }
    this.activity.binding.btnShare.setAlpha(0.5F);
    this.activity.binding.btnShare.setEnabled(false);
  }
}
