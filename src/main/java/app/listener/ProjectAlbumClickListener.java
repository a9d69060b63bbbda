/*
 * Handles taps on an album project row, where mode 0 is the more-options button and any other mode
 * is the row itself. In select mode the options tap is forwarded to the thumbnail, and the row tap
 * toggles the project in the adapter's selectedProjects and reports the change. Outside select
 * mode, the options tap shows a ProjectAlbumOptionView cached on MainActivity and slides its panel
 * up, while the row tap opens the project through runWithPermission. Both paths reach MainActivity
 * through the adapter's ProjectsAlbumSelectionListener and its history context.
 */
package app.listener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ClickThrottle;
import com.velnoza.enhancefox.view.ProjectAlbumOptionView;

import app.callback3.MainHistoryTask;
import app.billing.Analytics;
import app.history2.ProjectsAlbumSelectionListener;

public final class ProjectAlbumClickListener implements View.OnClickListener {
    public final int mode;
    public final ProjectsAlbumListAdapter.ViewHolder holder;

    public ProjectAlbumClickListener(ProjectsAlbumListAdapter.ViewHolder h, int m) {
        this.mode = m;
        this.holder = h;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ProjectsAlbumListAdapter a = this.holder.adapter;
                if (a.selectMode) {
                    // Runs whatever click listener the thumbnail has, so during selection the
                    // options button acts as a thumbnail tap.
                    this.holder.thumbnail.callOnClick();
                    return;
                }
                if (a.itemClickListener != null) {
                    Project p = this.holder.project;
                    Context ctx = ((ProjectsAlbumSelectionListener) a.itemClickListener).history.context;
                    if (ctx != null) {
                        MainActivity act = (MainActivity) ctx;
                        // The option view is built once and cached on the activity; later taps
                        // reuse it and only swap the project with setProject.
                        if (act.projectAlbumOptionView == null) {
                            ProjectAlbumOptionView popup = null;
                            // Without a popContainer nothing is built and null is cached, so this
                            // tap ends at the null check below and a later tap tries to build it
                            // again.
                            if (act.popContainer != null) {
                                popup = new ProjectAlbumOptionView(act, p);
                                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                act.popContainer.addView(popup, lp1);
                            }
                            act.projectAlbumOptionView = popup;
                        } else {
                            act.projectAlbumOptionView.setProject(p);
                        }
                        ProjectAlbumOptionView popup2 = act.projectAlbumOptionView;
                        if (popup2 == null) return;
                        popup2.setVisibility(View.VISIBLE);
                        // The panel is fixed at 160 dp tall and then moved from a translation of
                        // 160 dp to 0 over 300 ms, so it slides up from one full panel height
                        // below its resting place.
                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) popup2.rlOptions.getLayoutParams();
                        lp2.height = AppUtils.dpToPx(160.0f);
                        popup2.rlOptions.setLayoutParams(lp2);
                        ObjectAnimator anim = ObjectAnimator.ofFloat(popup2.rlOptions, View.TRANSLATION_Y,
                                AppUtils.dpToPx(160.0f), AppUtils.dpToPx(0.0f));
                        anim.setDuration(300L);
                        anim.start();
                        Analytics.logEvent("历史页_相册_更多", "3.1");
                    }
                }
                break;
            default:
                ProjectsAlbumListAdapter a1 = this.holder.adapter;
                if (!a1.selectMode) {
                    // The throttle applies only outside select mode; selection toggles are never
                    // throttled.
                    if (!ClickThrottle.allowClick()) return;
                    if (a1.itemClickListener != null) {
                        Project p1 = this.holder.project;
                        ProjectsAlbumSelectionListener sl = (ProjectsAlbumSelectionListener) a1.itemClickListener;
                        if (sl.history.context != null) {
                            Analytics.logEvent("历史页_相册_单个相册点击", "3.1");
                            Analytics.logEvent("照片扫描_相册页_进入_历史页", "3.1");
                            MainActivity act1 = (MainActivity) sl.history.context;
                            // The project and 0 go into a MainHistoryTask handed to
                            // runWithPermission rather than being opened directly.
                            act1.runWithPermission(new MainHistoryTask(act1, p1, 0));
                        }
                    }
                } else {
                    // Toggles by membership, so this relies on Project equality: a project already
                    // in selectedProjects is removed and its icon cleared, otherwise it is added
                    // and marked.
                    if (a1.selectedProjects.contains(this.holder.project)) {
                        this.holder.adapter.selectedProjects.remove(this.holder.project);
                        this.holder.selectIcon.setSelected(false);
                    } else {
                        this.holder.adapter.selectedProjects.add(this.holder.project);
                        this.holder.selectIcon.setSelected(true);
                    }
                    // The listener is passed the adapter's own selectedProjects collection after
                    // the toggle.
                    ProjectsAlbumListAdapter a2 = this.holder.adapter;
                    if (a2.itemClickListener != null) {
                        ((ProjectsAlbumSelectionListener) a2.itemClickListener).onSelectionChanged(a2.selectedProjects);
                    }
                }
                break;
        }
    }
}
