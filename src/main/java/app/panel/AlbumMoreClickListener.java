/*
 * Turns a tap on one of the album's "more" buttons into one of five actions on the photos selected
 * in AlbumDetailActivity: delete, move, save, music album or collage. The constructor's action
 * code picks the branch, and the holder panel supplies the activity. Each branch runs only while
 * that activity is alive. Heavy work (saving, music-album export, collage rendering) is submitted
 * to HandlerUtil.executor after a progress or loading dialog is shown. Dialogs, the audio mixer
 * and the parsed collage configuration are cached on the activity, so later taps reuse them.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;

import app.album.listener.AlbumDetailTask;
import app.album.listener.AlbumSaveTask;
import app.album.listener.CollageGroupTypeRef;
import app.album.listener.CollageRenderTask;
import app.album.listener.DetailUpgradeListener;
import app.callback3.ActivityCallback;
import app.dialog4.DeletePromptDialog;
import app.dialog4.SaveLoadingDialog;
import app.dialog4.UpgradeDialog;
import app.export.ExportSession;
import app.billing.AlbumSession;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.VipManager;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;
import com.velnoza.enhancefox.bean.collage.CollageGroup;
import com.velnoza.enhancefox.bean.collage.CollageLayout;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AlbumMoreClickListener implements View.OnClickListener {

    /**
     * Branch selector: 0 deletes, 1 moves, 2 saves, 3 builds a music album, and any other value
     * builds a collage.
     */
    public final int action;
    /**
     * Source of the target activity; it is read again on every click rather than cached here, so a
     * replaced or cleared activity is picked up.
     */
    public final AlbumPhotoMorePanel holder;

    public AlbumMoreClickListener(AlbumPhotoMorePanel holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Every branch first checks that the activity is non-null, not destroyed and not
        // finishing, so a late click on a closing screen does nothing.
        switch (action) {
            case 0: // delete
                Activity activity = holder.activity;
                if (activity != null && !activity.isDestroyed() && !holder.activity.isFinishing()) {
                    AlbumDetailActivity act = holder.activity;
                    List<AlbumPhoto> toDel = act.photoAdapter.selectedPhotos;
                    String tips = act.getString(R.string.confirm_delete_photo);
                    // The singular-to-plural swap is done only when more than one photo is
                    // selected and AppUtil.languageType is 0.
                    if (toDel.size() > 1 && AppUtil.languageType == 0) {
                        tips = tips.replace("photo", "photos");
                    }
                    // Every "0" character in the prompt is replaced by the selection count, so
                    // with 3 photos selected a "0" placeholder becomes "3".
                    tips = tips.replace("0", toDel.size() + "");
                    DeletePromptDialog dlg = new DeletePromptDialog(act, tips, null, null);
                    dlg.show();
                    // The callback gets the activity, the live selection list and the dialog
                    // itself, so it can delete exactly these photos and dismiss the prompt.
                    dlg.listener = new ActivityCallback(act, toDel, dlg);
                }
                return;
            case 1: // move
                Activity activity2 = holder.activity;
                if (activity2 != null && !activity2.isDestroyed() && !holder.activity.isFinishing()) {
                    AlbumDetailActivity act = holder.activity;
                    Objects.requireNonNull(act);
                    Analytics.event("照片扫描_相册页_更多_移动", "3.1");
                    AlbumMovePanel panel = act.movePanel;
                    if (panel.adapter != null) {
                        // A fresh copy of the album projects is built so that removing the current
                        // session's album does not alter the manager's list; the move targets
                        // therefore never include the album being viewed.
                        List projects = new ArrayList<>(ProjectDataManager.getInstance().getAlbumProjects());
                        Object cur = AlbumSession.getInstance().project;
                        projects.remove(cur);
                        AlbumMoveAdapter adapter = panel.adapter;
                        Objects.requireNonNull(adapter);
                        adapter.projects = projects;
                        adapter.notifyDataSetChanged();
                    }
                    View panelView = panel.panelView;
                    if (panelView != null) {
                        panelView.setVisibility(View.VISIBLE);
                        panel.panelView.clearAnimation();

                        // The panel slides in from wherever it currently sits on the X axis back
                        // to 0 over 300 ms; clearing the old animation first stops an earlier
                        // slide from fighting this one.
                        float value = panel.panelView.getTranslationX();
                        ObjectAnimator animator = ObjectAnimator.ofFloat(panel.panelView, "translationX", value, 0);
                        animator.setDuration(300);
                        animator.start();
                    }
                }
                return;
            case 2: // save
                Activity activity1 = holder.activity;
                if (activity1 != null && !activity1.isDestroyed() && !holder.activity.isFinishing()) {
                    AlbumDetailActivity act = holder.activity;
                    Objects.requireNonNull(act);
                    AlbumSession session = AlbumSession.getInstance();
                    Objects.requireNonNull(session);

                    boolean isVip = VipManager.isVipNow();
                    int saveTime = SpUtil.getInt2("SCAN_SAVE_TIME", 0);
                    // Saving is blocked only for non-VIP users whose stored SCAN_SAVE_TIME exceeds
                    // 20: a count of 21 opens the upgrade dialog, while 20 still saves.
                    boolean limit = !isVip && saveTime > 20;
                    if (limit) {
                        Analytics.event("照片扫描_立即升级弹窗", "3.1");
                        if (act.upgradeDialog == null) {
                            act.upgradeDialog = new UpgradeDialog(act, new DetailUpgradeListener(act));
                        }
                        act.upgradeDialog.show();
                    } else {
                        Analytics.event("照片扫描_相册页_更多_保存", "3.1");
                        List<AlbumPhoto> photos = act.photoAdapter.selectedPhotos;
                        if (act.saveDialog == null) {
                            act.saveDialog = new SaveLoadingDialog(act);
                        }
                        act.saveDialog.show();
                        // The save task gets the same selection list the adapter holds, and it
                        // runs off the main thread while the cached loading dialog stays up.
                        AlbumSaveTask task = new AlbumSaveTask(act, photos, 0);
                        HandlerUtil.executor.submit(task);
                    }
                }
                return;
            case 3: // music album
                Activity activity4 = holder.activity;
                if (activity4 != null && !activity4.isDestroyed() && !holder.activity.isFinishing()) {
                    Analytics.event("照片扫描_相册页_管理_音乐影集", "3.3");
                    AlbumDetailActivity act = holder.activity;
                    int squre = act.photoAdapter.selectedPhotos.size();
                    // A music album needs between 4 and 15 selected photos inclusive; 3 or 16
                    // shows the count hint toast instead.
                    if (squre >= 4 && squre <= 15) {
                        // A new ExportSession is made on every run, while the AudioMixer is
                        // created once and kept on the activity.
                        act.exportSession = new ExportSession(act);
                        if (act.audioMixer == null) {
                            act.audioMixer = new AudioMixer();
                        }
                        act.getProcessDialog().show();
                        ProcessDialogBinding binding = act.getProcessDialog().binding;
                        if (binding != null) {
                            // The progress text is reset to 0% before the task starts, so a dialog
                            // reused from an earlier export does not show a stale percentage.
                            binding.tvProcess.setText("0%");
                        }
                        AlbumDetailTask task = new AlbumDetailTask(act, 1);
                        HandlerUtil.executor.submit(task);
                    } else {
                        ToastUtil2.showNetworkToastWithResId(R.string.musicAlbum_count_tips);
                    }
                }
                return;
            // collage
            default:
                Activity activity5 = holder.activity;
                if (activity5 != null && !activity5.isDestroyed() && !holder.activity.isFinishing()) {
                    AlbumDetailActivity act = holder.activity;
                    Objects.requireNonNull(act);
                    Analytics.event("照片扫描_相册页_更多_拼图", "3.4");

                    // The collage flag is cleared before any checks, so it is false even when the
                    // selection count is rejected below.
                    act.collageEnabled = false;
                    // This is the adapter's own selection list, not a copy, so the reordering
                    // below changes the order the adapter holds, and it happens before the count
                    // is checked.
                    ArrayList<AlbumPhoto> selectPhotos = (ArrayList<AlbumPhoto>) act.photoAdapter.selectedPhotos;
                    int selectSize = selectPhotos.size();
                    int totalSize = selectPhotos.size();
                    // 宽高比小于 1.2 的照片移到末尾
                    for (int i = 0; i < totalSize; i++) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the image bounds are decoded, which gives outWidth and outHeight
                        // without loading pixel data.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(selectPhotos.get(i).editPath, options);
                        float bitmapInAlbumRatio = options.outHeight * 1.0f / options.outWidth;
                        if (bitmapInAlbumRatio < 1.2) {
                            AlbumPhoto photo = selectPhotos.get(i);
                            selectPhotos.remove(photo);
                            selectPhotos.add(photo);
                            i--;
                            totalSize--;
                        }
                    }

                    // A collage accepts 2 to 10 photos inclusive; any other count shows the
                    // collage count hint.
                    if (selectSize >= 2 && selectSize <= 10) {
                        if (act.collageGroups == null) {
                            try {
                                // The category JSON is parsed from assets once and cached on the
                                // activity. Each layout is then initialised with its index in its
                                // group, and each layer with its index in its layout.
                                act.collageGroups = JsonUtil.readValue(FileUtil.readAsString(AssetUtils.instance.openAsset("collage/cfg_collage_categories.json")), new CollageGroupTypeRef(act));
                                for (CollageGroup group : act.collageGroups) {
                                    for (int j = 0; j < group.items.size(); j++) {
                                        CollageLayout item = group.items.get(j);
                                        item.init(j);
                                        for (int k = 0; k < item.layers.size(); k++) {
                                            item.layers.get(k).init(k);
                                        }
                                    }
                                }
                            } catch (IOException e) {e.printStackTrace();}
                        }

                        CollageGroup groupNow = null;
                        for (CollageGroup group : act.collageGroups) {
                            // The first group whose layerCount equals the number of selected
                            // photos is chosen, and its first layout is used as the starting
                            // layout for rendering.
                            if (group.layerCount == selectSize) {
                                groupNow = group; break;
                            }
                        }
                        CollageLayout layout = groupNow.items.get(0);
                        act.getCollageDialog().show();
                        CollageRenderTask task = new CollageRenderTask(act, groupNow, selectSize, layout, selectPhotos);
                        HandlerUtil.executor.submit(task);
                    } else {
                        ToastUtil2.showNetworkToastWithResId(R.string.collage_count_tips);
                    }
                }
                break;
        }

    }
}
