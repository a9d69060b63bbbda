/*
 * Shows a panel of options for one project on top of MainActivity, with taps on rename, delete,
 * select and cancel all routed through onViewClicked. Rename and delete first hide the activity's
 * projectAlbumOptionView container. Delete then opens a confirm dialog, and rename opens
 * AlbumRenameActivity. Select hands the project to activity.showProject, and cancel slides the
 * options down before hiding this view. The project used by every branch is the one from the
 * constructor or the latest setProject call. Touches on the empty area go to an
 * AlbumOptionTouchListener built around this view.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;

import callbacks.DeleteProjectCallback;
import dialogs.DeleteConfirmDialog;
import app.billing.AlbumSession;
import app.billing.Analytics;
import app.ui2.AlbumOptionTouchListener;

public class ProjectAlbumOptionView extends FrameLayout {
    public MainActivity activity;
    @BindView(R.id.rl_rename)
    public RelativeLayout rlRename;
    @BindView(R.id.rl_del)
    public RelativeLayout rlDel;
    @BindView(R.id.empty_view)
    public View emptyView;
    @BindView(R.id.rl_options)
    public View rlOptions;
    public View rootView;
    public Project project;

    /**
     * The layout is inflated with this frame as its root, so ButterKnife must run after inflation
     * to find the ids. The emptyView listener can only be set after binding, because emptyView is
     * null until then.
     */
    public ProjectAlbumOptionView(@NonNull MainActivity mainActivity, Project project) {
        super(mainActivity);
        this.project = project;
        activity = mainActivity;
        rootView = LayoutInflater.from(mainActivity)
                .inflate(R.layout.project_album_option_view, this);
        ButterKnife.bind(this, rootView);

        emptyView.setOnTouchListener(new AlbumOptionTouchListener(this));
    }

    /**
     * Moves rlOptions from 0 dp to 160 dp downward over 300 ms, then sets this whole view to GONE
     * once the animation ends.
     */
    public final void hideWithAnimation() {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(rlOptions,
                View.TRANSLATION_Y, new float[]{AppUtils.dpToPx(0.0F), AppUtils.dpToPx(160.0F)});
        translationY.setDuration(300);
        translationY.start();
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.rl_rename, R.id.rl_del, R.id.rl_select, R.id.iv_cancel})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_del: {
                // The activity's container may be null, so it is checked before it is hidden. This
                // happens before the dialog is shown.
                FrameLayout optionContainer = activity.projectAlbumOptionView;
                if (optionContainer != null) {
                    optionContainer.setVisibility(GONE);
                }
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity);
                dialog.show();
                // The callback receives the activity, the dialog and the project this view
                // currently holds.
                dialog.callback = new DeleteProjectCallback(activity, dialog, project);
                break;
            }
            case R.id.rl_rename: {
                FrameLayout optionContainer = activity.projectAlbumOptionView;
                if (optionContainer != null) {
                    optionContainer.setVisibility(GONE);
                }
                // Records a fixed-name analytics event with the tag "3.1" before the rename flow
                // begins.
                Analytics.logEvent("\u5386\u53f2\u9875_\u76f8\u518c_\u66f4\u591a_\u4fee\u6539\u540d\u79f0", "3.1");
                // The shared AlbumSession is given this project first, then reset() and
                // selectedItems.clear() run, before the rename activity is started with the
                // "fromPlace" extra set to "HISTORY".
                AlbumSession session = AlbumSession.getInstance();
                session.project = project;
                session.reset();
                session.selectedItems.clear();
                Intent intent = new Intent(activity, AlbumRenameActivity.class);
                intent.putExtra("fromPlace", "HISTORY");
                activity.startActivity(intent);
                break;
            }
            case R.id.rl_select:
                // Unlike rename and delete, this branch does not hide any view itself. It passes
                // the project together with the flag true.
                activity.showProject(project,true);
                break;
            case R.id.iv_cancel:
                hideWithAnimation();
                break;
        }
    }

    public float startX, startY;

    /**
     * Lets one instance be reused for another project, and later taps then act on the new one.
     */
    public void setProject(Project project) {
        this.project = project;
    }
}
