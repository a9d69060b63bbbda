package panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;

import app.undo.UndoManager;

/**
 * The custom server panel of the enhance edit screen: one item per server job (cartoon 11,
 * colorize 1, scratch removal 9) and the two undo/redo toggles. It is added to the container
 * hidden; the screen slides it in and out.
 */
public class ServerCustomPanel {

    public interface Callback {
        void onItemClick(int type);
    }

    public final Activity activity;
    public final ViewGroup containerView;
    public final View panelView;
    public final Callback callback;
    public final View toonItem;
    public final View colorizeItem;
    public final View deScratchItem;
    public ImageView toggleOne;
    public ImageView toggleTwo;
    public boolean panelVisible;
    /**
     * Set when the server job shown by the panel has ended.
     */
    public boolean taskEnded;
    /**
     * Set when the shown result changed and the panel should show it again.
     */
    public boolean needRefresh;

    public ServerCustomPanel(Activity activity, ViewGroup containerView, Callback callback) {
        this.activity = activity;
        this.containerView = containerView;
        this.callback = callback;
        panelView = activity.getLayoutInflater().inflate(R.layout.panel_server_custome, containerView, false);
        containerView.addView(panelView);
        panelView.setVisibility(View.GONE);
        toonItem = panelView.findViewById(R.id.rl_toon);
        colorizeItem = panelView.findViewById(R.id.rl_colorize);
        deScratchItem = panelView.findViewById(R.id.rl_descratch);
        toggleOne = panelView.findViewById(R.id.iv_undo);
        toggleTwo = panelView.findViewById(R.id.iv_redo);
        toonItem.setOnClickListener(v -> callback.onItemClick(11));
        colorizeItem.setOnClickListener(v -> callback.onItemClick(1));
        deScratchItem.setOnClickListener(v -> callback.onItemClick(9));
        toggleOne.setOnClickListener(v -> UndoManager.instance.undo());
        toggleTwo.setOnClickListener(v -> UndoManager.instance.redo());
    }

    /**
     * Marks the jobs the project has already had done.
     */
    public void setProject(Project project) {
        toonItem.setSelected(project.isTooned);
        colorizeItem.setSelected(project.isColorized);
        deScratchItem.setSelected(project.isDescratched);
    }
}
