/*
 * Handles clicks in the album move list. Type 0 builds a new Project(7) with a random id and opens
 * it, and any other type opens the project held by the row's holder. Both paths need the click
 * throttle to allow the click, a listener on the adapter, and an activity that is neither
 * destroyed nor finishing.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.ClickThrottle;

import java.util.UUID;

import app.panel.AlbumMoveItemListener;

public final class AlbumMoveClickListener implements View.OnClickListener {
    public final int type;
    public final AlbumMoveAdapter.ViewHolder holder;
    public @Override void onClick(View view) {
        switch (type) {
            case 0: {
                // When ClickThrottle refuses the click, nothing happens.
                if (ClickThrottle.allowClick()) {
                    AlbumMoveAdapter.OnMoveItemListener listener = holder.adapter.listener;
                    if (listener != null) {
                        // The listener must be an AlbumMoveItemListener to reach the panel's
                        // activity, or this cast throws ClassCastException.
                        AlbumMoveItemListener itemListener = (AlbumMoveItemListener) listener;
                        Activity activity = itemListener.panel.activity;
                        // Opening a project from a destroyed or finishing activity is skipped.
                        if (activity != null && !activity.isDestroyed() && !itemListener.panel.activity.isFinishing()) {
                            // 新建项目
                            Project project = new Project(7);
                            // The new project's id is the low 64 bits of a random UUID.
                            project.id = UUID.randomUUID().getLeastSignificantBits();
                            itemListener.panel.activity.openProject(project);
                        }
                    }
                }
                break;
            }
            // Any type other than 0 opens the existing project.
            default: {
                if (ClickThrottle.allowClick()) {
                    AlbumMoveAdapter.OnMoveItemListener listener = holder.adapter.listener;
                    if (listener != null) {
                        Project project = holder.project;
                        AlbumMoveItemListener itemListener = (AlbumMoveItemListener) listener;
                        Activity activity = itemListener.panel.activity;
                        if (activity != null && !activity.isDestroyed() && !itemListener.panel.activity.isFinishing()) {
                            itemListener.panel.activity.openProject(project);
                        }
                    }
                }
            }
        }
    }
    public AlbumMoveClickListener(AlbumMoveAdapter.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }
}
