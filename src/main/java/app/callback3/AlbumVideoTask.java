/*
 * Runnable that serves the video album screen, with the step picked by action. Action 0 queries
 * the media store and fills the activity's hideFolderData list with an "ALL" folder plus one
 * folder per parent directory, then posts action 3 to the UI thread. Action 3, or any value other
 * than 0, 1 or 2, binds that list to the folder and video adapters and wires the click listeners.
 * Action 1 computes the tips dialog's static translate offsets from view positions, and action 2
 * shows that dialog with a finish callback.
 */
package app.callback3;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.beauty3.CallbackDispatcher;

public final class AlbumVideoTask implements Runnable {
    public final int action;
    public final AlbumVideoActivity activity;

    /**
     * Every branch stores the same activity, so action only decides which branch run takes later.
     */
    public AlbumVideoTask(AlbumVideoActivity activity, int action) {
        this.action = action;
        switch (action) {
            case 0:
                this.activity = activity;
                break;
            case 1:
                this.activity = activity;
                break;
            case 2:
                this.activity = activity;
                break;
            default:
                this.activity = activity;
                break;
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AlbumVideoActivity activity = this.activity;
                List<AlbumVideoFolder> folders = activity.hideFolderData;
                int mode = activity.mode;
                File rootDir = MediaUtil.externalDir;
                Uri contentUri = MediaStore.Files.getContentUri("external");
                // The loop reads each value by its position in this array, so reordering the
                // entries changes which column each value comes from.
                String[] columns = {"_id", "_data", "mime_type", "width", "height", "duration", "orientation"};
                Cursor cur = null;
                try {
                    // Rows are filtered to media_type 3 with a positive size and sorted by
                    // modification date ascending. A failed query only prints the trace and leaves
                    // cur null, so no real videos are added.
                    cur = activity.getContentResolver().query(contentUri, columns, "media_type=3 AND _size>0", null, MediaStore.Files.FileColumns.DATE_MODIFIED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlbumVideoFolder allV = new AlbumVideoFolder("ALL");
                // Only in mode 8 does the ALL folder go through MediaUtil.addDemoVideos, and that
                // happens before any scanned video is added.
                if (mode == 8) {
                    MediaUtil.addDemoVideos(allV);
                }
                folders.add(allV);
                if (cur != null) {
                    if (cur.getCount() > 0) {
                        // The sort is ascending, so walking from the last row back with
                        // moveToPrevious visits the most recently modified files first.
                        cur.moveToLast();
                        do {
                            try {
                                String path = cur.getString(cur.getColumnIndexOrThrow(columns[1]));
                                int id = cur.getInt(cur.getColumnIndexOrThrow(columns[0]));
                                String uri = Uri.withAppendedPath(contentUri, "" + id).toString();
                                String mimeType = cur.getString(cur.getColumnIndexOrThrow(columns[2]));
                                int width = cur.getInt(cur.getColumnIndexOrThrow(columns[3]));
                                int height = cur.getInt(cur.getColumnIndexOrThrow(columns[4]));
                                int duration = cur.getInt(cur.getColumnIndexOrThrow(columns[5]));
                                if (TextUtils.isEmpty(path)) {
                                    // Inside a do-while, continue jumps to the moveToPrevious
                                    // condition, so a skipped row still moves the cursor on.
                                    continue;
                                }
                                // The suffix is the text after the last dot, e.g. "/x/clip.mp4"
                                // gives "mp4". With no dot, lastIndexOf returns -1 and the whole
                                // path is kept.
                                String suffix = path.substring(path.lastIndexOf(".") + 1);

                                if (mimeType == null) {
                                    continue;
                                }
                                boolean support = false;
                                // Only these five MIME types pass, and any other type, such as
                                // video/webm, is skipped.
                                switch (mimeType) {
                                    case "video/3gpp":
                                    case "video/x-msvideo":
                                    case "video/quicktime":
                                    case "video/avi":
                                    case "video/mp4":
                                        support = true;
                                        break;
                                }

                                if (!support) {
                                    continue;
                                }

                                int orientation = cur.getInt(cur.getColumnIndexOrThrow(columns[6]));
                                Video video = new Video(path, uri, duration, mimeType, width, height, orientation, id, suffix);
                                File dir = new File(path).getParentFile();
                                // A path with no parent throws NullPointerException here, and the
                                // catch below logs it and drops that row.
                                Objects.requireNonNull(dir);
                                String dirName = dir.getName();
                                allV.addVideo(video);
                                boolean exist = false;
                                // A linear search by album name over every folder, ALL included.
                                // Only the first match receives the video.
                                for (int j = 0; j < folders.size(); j++) {
                                    if (folders.get(j).getAlbumName().equals(dirName)) {
                                        folders.get(j).addVideo(video);
                                        exist = true;
                                        break;
                                    }
                                }
                                if (!exist) {
                                    // A new directory folder also receives the demo videos in mode
                                    // 8, before its first real video.
                                    AlbumVideoFolder folder = new AlbumVideoFolder(dirName);
                                    if (mode == 8) {
                                        MediaUtil.addDemoVideos(folder);
                                    }

                                    folder.addVideo(video);
                                    folders.add(folder);
                                }
                            } catch (NullPointerException e) {
                                Log.e("MediaUtil", "searchAllVideos: ", e);
                            }

                        } while (cur.moveToPrevious());
                    }
                    // The cursor is closed only when the query returned one, after all rows are
                    // walked.
                    cur.close();
                }

                // The adapter update runs as action 3 on the UI thread, only after the scan has
                // filled hideFolderData.
                activity.runOnUiThread(new AlbumVideoTask(activity, 3));
                return;
            case 1:
                AlbumVideoActivity activity0 = this.activity;

                final AlbumVideoTipsDialogView tipsDialogView = activity0.binding.tipsDialogView;
                float xxx = activity0.binding.tipsIcon.getX() + activity0.binding.bottomLayout.getX();
                float yyy = activity0.binding.tipsIcon.getY() + activity0.binding.bottomLayout.getY();
                float aaa = activity0.binding.tipsIcon.getWidth();
                float dy = activity0.binding.tipsIcon.getHeight();

                // Worked example: icon at y 10 in a bottom layout at y 900 gives yyy 910. With the
                // tips layout at y 400 and an icon height of 24, translateY = 910 - 400 + 12 =
                // 522.
                AlbumVideoTipsDialogView.translateY = yyy - tipsDialogView.albumTipsLayout.getY() + dy / 2;
                // With the icon at x 40, bottom layout x 0, tips layout x 20 and width 300, and an
                // icon width of 24: translateX = (40 - 20) - 300 + 12 = -268, which aligns the
                // layout's right edge with the icon's centre.
                AlbumVideoTipsDialogView.translateX = (xxx - tipsDialogView.albumTipsLayout.getX()) - tipsDialogView.albumTipsLayout.getWidth() + aaa / 2;

                Log.e("TipsDialogView", "onMeasured: xDelta " + AlbumVideoTipsDialogView.translateX);
                break;
            case 2:
                AlbumVideoActivity activity1 = this.activity;
                activity1.binding.tipsDialogView.setCallback(new AlbumVideoFinishListener(activity1));
                activity1.binding.tipsDialogView.show();
                break;
            default:
                AlbumVideoActivity activity2 = this.activity;
                // Binding is skipped once the activity is finishing or destroyed, because the scan
                // may complete after the screen has closed.
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;

                }
                activity2.mFolderAdapter.folders = activity2.hideFolderData;
                activity2.mFolderAdapter.notifyDataSetChanged();
                // The video grid starts with the first folder's list. When hideFolderData began
                // empty, that is the ALL folder added by action 0.
                activity2.mAdapter.videos = activity2.hideFolderData.get(0).getPhotos();
                activity2.mAdapter.notifyDataSetChanged();
                // The title and the play icon share one listener built with action 2, and the
                // divider gets action 3.
                AlbumVideoClickListener dispatcher = new AlbumVideoClickListener(activity2, 2);
                activity2.binding.titleText.setOnClickListener(dispatcher);
                activity2.binding.playIcon.setOnClickListener(dispatcher);
                activity2.binding.dividerView.setOnClickListener(new AlbumVideoClickListener(activity2, 3));
                activity2.mFolderAdapter.listener = new CallbackDispatcher(activity2);
                return;
        }
    }
}
