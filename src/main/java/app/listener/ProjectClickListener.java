/*
 * Handles taps on a project row in the history list, where mode 0 is the more-options button and
 * any other mode is the row itself. Outside selection mode, the options tap fills a
 * ProjectOptionView cached on MainActivity, chooses between its save and hidden-save rows from the
 * project's type and result state, slides it up and logs analytics by type. The row tap refuses
 * reported projects with a toast and otherwise opens the project through runWithPermission. In
 * selection mode the row tap toggles the project in the adapter's selectedProjects and reports the
 * change through the adapter's ProjectsListSelectionListener, which also leads to the history
 * context used as MainActivity.
 */
package app.listener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ClickThrottle;
import com.velnoza.enhancefox.view.ProjectOptionView;

import app.model.EditState;
import app.model.MediaItem;
import app.model.ServerTask;

import java.util.List;

import app.callback3.MainHistoryTask;
import app.billing.Analytics;
import app.history2.ProjectsListSelectionListener;

public final class ProjectClickListener implements View.OnClickListener {
    /**
     * 0 selects the options-button behaviour; every other value selects the row behaviour.
     */
    public final int mode;
    public final ProjectsListAdapter.ViewHolder holder;

    public ProjectClickListener(ProjectsListAdapter.ViewHolder h, int m) {
        this.mode = m;
        this.holder = h;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ProjectsListAdapter a = this.holder.adapter;
                if (a.selectionMode) {
                    // During selection the options button runs the thumbnail's click handler
                    // instead of opening the menu.
                    this.holder.thumbnail.callOnClick();
                    return;
                }
                if (a.listener != null) {
                    Project p = this.holder.project;
                    Context ctx = ((ProjectsListSelectionListener) a.listener).history.context;
                    if (ctx != null) {
                        MainActivity act = (MainActivity) ctx;
                        // The popup is built once per activity and cached in projectOptionView;
                        // later taps reuse it and only call setProject.
                        if (act.projectOptionView == null) {
                            ProjectOptionView popup = null;
                            // If popContainer is missing, null is cached and this tap stops at the
                            // check below, so a later tap tries to build the popup again.
                            if (act.popContainer != null) {
                                popup = new ProjectOptionView(act, p);
                                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                act.popContainer.addView(popup, lp1);
                            }
                            act.projectOptionView = popup;
                        } else {
                            act.projectOptionView.setProject(p);
                        }
                        ProjectOptionView popup2 = act.projectOptionView;
                        if (popup2 == null) {
                            return;
                        }
                        // The save row starts visible. Each type below may
                        // swap it for the hidden-save row. Types without a branch, for example 2
                        // to 7, keep save visible.
                        popup2.llShowSave.setVisibility(View.VISIBLE);
                        popup2.llHideSave.setVisibility(View.GONE);
                        // The save rules read popup2.project, while the analytics further down use
                        // p.
                        Project d1 = popup2.project;
                        int t = d1.type;
                        if (t == 0) {
                            // Type 0: only a free project with neither the normal nor the face
                            // result visible hides save; a project that is not free keeps save.
                            if (d1.isFree) {
                                if (!d1.isNormalVisible && !d1.isFaceVisible) {
                                    popup2.llShowSave.setVisibility(View.GONE);
                                    popup2.llHideSave.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (t == 1) {
                            // Type 1 applies the same rule to the colorization flags;
                            // projectColorization is read only when the project is free and must
                            // be non-null then.
                            if (d1.isFree) {
                                ProjectColorization colorization = d1.projectColorization;
                                if (!colorization.isColorizeVisible && !colorization.isStrengthenColorizeVisible) {
                                    popup2.llShowSave.setVisibility(View.GONE);
                                    popup2.llHideSave.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (t == 8) {
                            // Type 8 keeps save only once the enhance video task exists and
                            // reports isCompleted; a null task or one not yet completed both show
                            // the hidden-save row.
                            MediaItem mediaItem = d1.projectVideoEnhance.enhanceVideoServerTask;
                            if (mediaItem == null) {
                                popup2.llShowSave.setVisibility(View.GONE);
                                popup2.llHideSave.setVisibility(View.VISIBLE);
                            } else if (!mediaItem.isCompleted()) {
                                popup2.llShowSave.setVisibility(View.GONE);
                                popup2.llHideSave.setVisibility(View.VISIBLE);
                            }
                        } else if (t == 9) {
                            ServerTask task = d1.enhanceServerTask;
                            // Type 9: save stays visible only for a non-null task whose
                            // isSucceeded returns true.
                            if (task == null || !task.isSucceeded()) {
                                popup2.llShowSave.setVisibility(View.GONE);
                                popup2.llHideSave.setVisibility(View.VISIBLE);
                            }
                        } else if (t == 10) {
                            EditState state = d1.projectDeHaze;
                            // Type 10 hides save only when the result for the active mode is
                            // missing, for example mode 1 with a null mode1Result; any mode other
                            // than 1 or 2 keeps save visible.
                            if ((state.mode == 1 && state.mode1Result == null) || (state.mode == 2 && state.mode2Result == null)) {
                                popup2.llShowSave.setVisibility(View.GONE);
                                popup2.llHideSave.setVisibility(View.VISIBLE);
                            }
                        } else if (t == 11) {
                            // Type 11 needs a succeeded toon task and a result that
                            // isResultNonCompliance does not flag; failing either check hides
                            // save.
                            ServerTask task2 = d1.projectToon.serverTask;
                            if (task2 == null || !task2.isSucceeded()) {
                                popup2.llShowSave.setVisibility(View.GONE);
                                popup2.llHideSave.setVisibility(View.VISIBLE);
                            } else if (popup2.project.isResultNonCompliance()) {
                                popup2.llShowSave.setVisibility(View.GONE);
                                popup2.llHideSave.setVisibility(View.VISIBLE);
                            }
                        } else if (t == 12) {
                            // Type 12 hides save regardless of the project's state.
                            popup2.llShowSave.setVisibility(View.GONE);
                            popup2.llHideSave.setVisibility(View.VISIBLE);
                        } else if (t == 13) {
                            List<Integer> tools = d1.projectComposite.steps;
                            // Type 13 hides save only when the last composite step is 4 and the
                            // result is flagged non-compliant, so steps [1, 4] with a flagged
                            // result hide save while [4, 1] keep it; a null or empty step list
                            // keeps save.
                            if (tools != null && tools.size() > 0) {
                                List<Integer> tools1 = popup2.project.projectComposite.steps;
                                if (tools1.get(tools1.size() - 1) == 4 && popup2.project.isResultNonCompliance()) {
                                    popup2.llShowSave.setVisibility(View.GONE);
                                    popup2.llHideSave.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        popup2.setVisibility(View.VISIBLE);
                        // Same slide-in as the album options: the panel is set to 160 dp tall,
                        // then moved from a translation of 160 dp to 0 over 300 ms.
                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) popup2.rlOptions.getLayoutParams();
                        lp2.height = AppUtils.dpToPx(160.0f);
                        popup2.rlOptions.setLayoutParams(lp2);
                        ObjectAnimator anim = ObjectAnimator.ofFloat(popup2.rlOptions, View.TRANSLATION_Y,
                                AppUtils.dpToPx(160.0f), AppUtils.dpToPx(0.0f));
                        anim.setDuration(300L);
                        anim.start();
                        // The general event is logged for every type, followed by at most one
                        // type-specific event, for types 1, 2 and 4.
                        Analytics.logEvent("历史页_更多", "1.0");
                        int pt = p.type;
                        if (pt == 1) {
                            Analytics.logEvent("黑白上色_更多", "1.7");
                        } else if (pt == 2) {
                            Analytics.logEvent("历史页_背景虚化_更多", "1.9");
                        } else if (pt == 4) {
                            Analytics.logEvent("历史页_人脸增强_更多", "2.1");
                        }
                    }
                }
                break;
            default:
                ProjectsListAdapter a1 = this.holder.adapter;
                if (!a1.selectionMode) {
                    if (!ClickThrottle.allowClick()) return;
                    // A reported row never opens: it shows one short toast when illegal is set and
                    // a different one otherwise, then returns.
                    if (this.holder.reported) {
                        if (this.holder.illegal) {
                            ToastUtil.showToastWithDuration("审核完成，此图片违规，无法查看、保存和分享", Toast.LENGTH_SHORT);
                            return;
                        } else {
                            ToastUtil.showToastWithDuration("图片被举报，正在审核中，无法查看、保存和分享", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    if (this.holder.adapter.listener != null) {
                        Project p1 = this.holder.project;
                        ProjectsListSelectionListener sl = (ProjectsListSelectionListener) this.holder.adapter.listener;
                        if (sl.history.context != null) {
                            MainActivity act1 = (MainActivity) sl.history.context;
                            // The colorization event is logged only for type 1, after the task has
                            // been handed to runWithPermission.
                            act1.runWithPermission(new MainHistoryTask(act1, p1, 0));
                            if (p1.type == 1) {
                                Analytics.logEvent("历史页_黑白上色", "1.7");
                            }
                        }
                    }
                } else {
                    // Toggles by membership, relying on Project equality, and the selection
                    // listener then receives the adapter's selectedProjects collection itself.
                    if (a1.selectedProjects.contains(this.holder.project)) {
                        this.holder.adapter.selectedProjects.remove(this.holder.project);
                        this.holder.selectView.setSelected(false);
                    } else {
                        this.holder.adapter.selectedProjects.add(this.holder.project);
                        this.holder.selectView.setSelected(true);
                    }
                    ProjectsListAdapter a2 = this.holder.adapter;
                    if (a2.listener != null) {
                        ((ProjectsListSelectionListener) a2.listener).onSelectionChanged(a2.selectedProjects);
                    }
                }
                break;
        }
    }
}
