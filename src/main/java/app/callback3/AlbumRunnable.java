/*
 * Runnable for the album screen that picks one of many tasks by a mode fixed at construction. Some
 * modes load data: mode 3 searches photos and then posts mode 18, which fills the folder and photo
 * adapters, and mode 28 starts a face scan and posts mode 29, which falls to the default branch
 * and builds the face grid. Mode 2 refreshes that grid with demo and face photos. Modes 6, 8, 10,
 * 22 and 26 measure where a tips layout sits relative to the query icon and store the offset in
 * static fields, and modes 7, 9, 11, 23 and 27 show those tips. The remaining modes show dialogs
 * only while the activity is alive, launch the camera (16) or show the face progress dialog (17).
 */
package app.callback3;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.billing.PhotoCache;
import app.dialog.AlbumFaceAnimTipsDialog;
import app.dialog.AlbumTipsDialogView;
import app.dialog.RetouchTipsDialog;
import app.dialog.TipsDialogView;
import app.dialog4.ProgressListener;
import com.velnoza.enhancefox.BaseApplicationObserver;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.UriUtil;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlbumRunnable implements Runnable{
    /**
     * Any value without its own case, such as 29 posted by mode 28, runs the default branch.
     */
    public final int mode;
    public final AlbumActivity activity;

    @Override
    public final void run(){
        switch (mode) {
            case 0:  {
                AlbumActivity albumActivity = this.activity;
                albumActivity.btFace.setVisibility(View.GONE);
                // The folder label may be at most as wide as rlFolder minus 20 dp. For example, if
                // dpToPx(20) gives 40 px, a 300 px container caps the label at 260 px.
                albumActivity.tvFolder.setMaxWidth(albumActivity.rlFolder.getWidth() - AppUtils.dpToPx(20.0F));
                break;
            }
            case 1:  {
                AlbumActivity albumActivity = this.activity;
                List<AlbumFolder> folders = albumActivity.albumFolders;
                // There is nothing to scan until folders are loaded, and get(0) below needs at
                // least one folder, so both a null list and an empty list end the task here.
                if (folders == null) {
                    return;
                }

                if (folders.size() == 0) {
                    return;
                }

                // Scans the photos of the first folder for faces. Index 0 is reachable because of
                // the two checks above.
                albumActivity.scanFacesInPhotos(albumActivity.albumFolders.get(0).getPhotos().iterator());
                break;
            }
            case 2:  {
                AlbumActivity albumActivity = this.activity;
                // Once the activity is finishing or destroyed, its views are no longer shown, so
                // the task returns early without updating them.
                if (albumActivity.isFinishing() || albumActivity.isDestroyed()) {
                    return;
                }

                // Marks the shared PhotoCache singleton as loaded before the list is revealed.
                PhotoCache.getInstance().loaded = true;
                albumActivity.topLoading.setVisibility(View.GONE);
                albumActivity.swipeToLoadLayout.setVisibility(View.VISIBLE);
                ArrayList<Photo> photos = new ArrayList<>();
                // Demo photos are added first and face photos after them, so the grid shows demos
                // first. The default branch builds its list in the same order.
                albumActivity.addDemoPhotos(photos);
                photos.addAll(albumActivity.facePhotos);
                // While isReturning is set, the adapter keeps its old list. The loader and list
                // views above still switch either way.
                if (!albumActivity.isReturning) {
                    PhotoListAdapter adapter = albumActivity.cachedPhotoAdapter;
                    // cachedPhotoAdapter is created by the default branch, so this refresh does
                    // nothing until that branch has run.
                    if (adapter != null && albumActivity.swipeToLoadLayout != null) {

                        adapter.photos = photos;
                        adapter.notifyDataSetChanged();
                        albumActivity.cachedPhotoAdapter.notifyDataSetChanged();
                        // Ends the load-more indicator once the new list is in place.
                        albumActivity.swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                break;
            }
            case 3:  {
                AlbumActivity albumActivity = this.activity;
                // Fills albumFolders using the activity's mode and faceAnim. Mode 18 is posted to
                // the UI thread after the search returns, and it binds the result to the adapters.
                MediaUtil.searchAllPhotos(albumActivity, albumActivity.albumFolders, albumActivity.mode, albumActivity.faceAnim);
                albumActivity.runOnUiThread(new AlbumRunnable(albumActivity, 18));
                break;
            }
            case 4:  {
                AlbumActivity albumActivity = this.activity;
                // Dialogs are shown only while the activity is neither destroyed nor finishing,
                // because showing a window for a finishing activity can fail with a
                // BadTokenException. Modes 5, 12–15, 19–21, 24 and 25 repeat this guard.
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 5:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 6:  {
                AlbumActivity albumActivity = this.activity;
                AlbumTipsDialogView colorizeView = albumActivity.getColorizeView();
                // Converts the query icon's position into the tips layout's frame: the icon's
                // coordinates are added to those of rlTopBar.
                float queryX = albumActivity.ivQuery.getX();
                float left = albumActivity.rlTopBar.getX() + queryX;
                float queryY = albumActivity.ivQuery.getY();
                float top = albumActivity.rlTopBar.getY() + queryY;
                float queryWidth = albumActivity.ivQuery.getWidth();
                // offsetY is the icon's vertical centre minus the layout's top. Example: top bar
                // at y=50, icon at y=10 and 40 px high, layout at y=0. Then top is 60 and offsetY
                // is 20 + 60 = 80.
                AlbumTipsDialogView.offsetY = albumActivity.ivQuery.getHeight() / 2.0F + (top - colorizeView.albumTipsLayout.getY());
                // offsetX is the icon's horizontal centre minus the layout's right edge, so a
                // negative value means the icon is left of that edge. Example: icon at x=280 and
                // 40 px wide, layout at x=20 and 300 px wide. Then offsetX is 20 + (280 − 20 −
                // 300) = −20.
                AlbumTipsDialogView.offsetX = queryWidth / 2.0F + (left - colorizeView.albumTipsLayout.getX() - colorizeView.albumTipsLayout.getWidth());
                // The offsets are static, so they are shared by every instance of the dialog
                // class. This log line is written at error level.
                Log.e("AlbumTipsDialogView", "onMeasured: xDelta " + AlbumTipsDialogView.offsetX);
                break;
            }
            case 7:  {
                AlbumActivity albumActivity = this.activity;
                AlbumTipsDialogView colorizeView = albumActivity.getColorizeView();
                colorizeView.show();
                break;
            }
            case 8:  {
                AlbumActivity albumActivity = this.activity;
                RetouchTipsDialog retouchView = albumActivity.getRetouchView();
                float queryX = albumActivity.ivQuery.getX();
                float left = albumActivity.rlTopBar.getX() + queryX;
                float queryY = albumActivity.ivQuery.getY();
                float top = albumActivity.rlTopBar.getY() + queryY;
                float queryWidth = albumActivity.ivQuery.getWidth();
                // Same calculation as mode 6, measured against the retouch dialog's tipsLayout.
                RetouchTipsDialog.offsetY = albumActivity.ivQuery.getHeight() / 2.0F + (top - retouchView.tipsLayout.getY());
                RetouchTipsDialog.offsetX = queryWidth / 2.0F + (left - retouchView.tipsLayout.getX() - retouchView.tipsLayout.getWidth());
                Log.e("AlbumTipsDialogView", "onMeasured: xDelta " + RetouchTipsDialog.offsetX);
                break;
            }
            case 9:  {
                AlbumActivity albumActivity = this.activity;
                RetouchTipsDialog retouchView = albumActivity.getRetouchView();
                retouchView.show();
                break;
            }
            case 10:  {
                AlbumActivity albumActivity = this.activity;
                // This AlbumTipsDialogView is a different class from the imported one used in mode
                // 6, so its static offsets are separate.
                com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView enhanceView = albumActivity.getEnhanceView();
                float queryX = albumActivity.ivQuery.getX();
                float left = albumActivity.rlTopBar.getX() + queryX;
                float queryY = albumActivity.ivQuery.getY();
                float top = albumActivity.rlTopBar.getY() + queryY;
                float queryWidth = albumActivity.ivQuery.getWidth();
                com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView.offsetY = albumActivity.ivQuery.getHeight() / 2.0F + (top - enhanceView.albumTipsLayout.getY());
                com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView.offsetX = queryWidth / 2.0F + (left - enhanceView.albumTipsLayout.getX() - enhanceView.albumTipsLayout.getWidth());
                Log.e("AlbumTipsDialogView", "onMeasured: xDelta " + com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView.offsetX);
                break;
            }
            case 11:  {
                AlbumActivity albumActivity = this.activity;
                // The callback is attached before show(), so it is in place once the dialog is
                // visible.
                albumActivity.getEnhanceView().setCallback(new AlbumDialogFinishListener(albumActivity));
                albumActivity.getEnhanceView().show();
                break;
            }
            case 12:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 13:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 14:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 15:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 16:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isFinishing() || albumActivity.isDestroyed()) {
                    return;
                }


                // The write grant lets the camera app write to the output URI.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addCategory("android.intent.category.DEFAULT");
                // The read grant lets the camera app read the output URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // On Android Q and later, the output is a new media entry from insertImageUri. If
                // that call throws IllegalArgumentException, tempUri keeps the value it had
                // before.
                if (UriUtil.isAndroidQOrLater()) {
                    try {
                        albumActivity.tempUri = MediaUtil.insertImageUri(albumActivity, "Camera", "jpeg");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    String cameraDir = MediaUtil.cameraDir;
                    File dir = new File(cameraDir);
                    // mkdirs also creates missing parent folders, so the file path below points
                    // into an existing directory.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // The file is named from the current time in milliseconds, as cameraDir +
                    // "<millis>.png", so each capture gets a new path.
                    albumActivity.tempPath = cameraDir + System.currentTimeMillis() + ".png";
                    File photoFile = new File(albumActivity.tempPath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        albumActivity.tempUri = FileProvider.getUriForFile(albumActivity, albumActivity.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        albumActivity.tempUri = Uri.fromFile(photoFile);
                    }
                }

                Uri outputUri = albumActivity.tempUri;
                // The camera is not launched without an output URI.
                if (outputUri != null) {
                    // "output" is the MediaStore EXTRA_OUTPUT key; it tells the camera where to
                    // write the full-size image.
                    intent.putExtra("output", outputUri);
                    try {
                        // The result returns with request code 103. isFromBackground is set only
                        // after the launch succeeds, because an ActivityNotFoundException skips
                        // the next line.
                        albumActivity.startActivityForResult(intent, 103);
                        BaseApplicationObserver.isFromBackground = true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 17:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isFinishing() || albumActivity.isDestroyed()) {
                    return;
                }


                // The progress dialog is created once, with AlbumCallback3 mode 1 as its listener,
                // and reused on later runs.
                if (albumActivity.faceDialog == null) {
                    albumActivity.faceDialog = new ProgressListener(albumActivity, new AlbumCallback3(albumActivity, 1));
                }

                albumActivity.faceDialog.show();
                break;
            }
            case 18:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isFinishing() || albumActivity.isDestroyed()) {
                    return;
                }


                AlbumFolderAdapter folderAdapter = albumActivity.folderAdapter;
                List<AlbumFolder> folders = albumActivity.albumFolders;
                FaceAnim faceAnim = albumActivity.faceAnim;
                // Hands the folder list and faceAnim to the folder adapter before refreshing it.
                folderAdapter.folders = folders;
                folderAdapter.faceAnim = faceAnim;
                folderAdapter.notifyDataSetChanged();
                PhotoListAdapter photoAdapter = albumActivity.photoAdapter;
                // The photo grid starts on the first folder. This step expects the search to have
                // produced at least one folder.
                photoAdapter.photos = albumActivity.albumFolders.get(0).getPhotos();
                photoAdapter.notifyDataSetChanged();
                // One toggle listener is shared by the folder label and its icon, so clicks on
                // either behave the same.
                AlbumFaceToggleListener toggleListener = new AlbumFaceToggleListener(albumActivity);
                albumActivity.tvFolder.setOnClickListener(toggleListener);
                albumActivity.iconFolder.setOnClickListener(toggleListener);
                albumActivity.emptyView.setOnClickListener(new AlbumClickListener(albumActivity, 3));
                // The folder selection listener is installed after the adapters hold their data.
                albumActivity.folderAdapter.listener = new AlbumFolderListener(albumActivity);
                break;
            }
            case 19:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 20:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 21:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 22:  {
                AlbumActivity albumActivity = this.activity;
                AlbumFaceAnimTipsDialog faceAnimView = albumActivity.getFaceAnimView();
                float queryX = albumActivity.ivQuery.getX();
                float left = albumActivity.rlTopBar.getX() + queryX;
                float queryY = albumActivity.ivQuery.getY();
                float top = albumActivity.rlTopBar.getY() + queryY;
                float queryWidth = albumActivity.ivQuery.getWidth();
                AlbumFaceAnimTipsDialog.offsetY = albumActivity.ivQuery.getHeight() / 2.0F + (top - faceAnimView.tipsLayout.getY());
                AlbumFaceAnimTipsDialog.offsetX = queryWidth / 2.0F + (left - faceAnimView.tipsLayout.getX() - faceAnimView.tipsLayout.getWidth());
                Log.e("AlbumTipsDialogView", "onMeasured: xDelta " + AlbumFaceAnimTipsDialog.offsetX);
                break;
            }
            case 23:  {
                AlbumActivity albumActivity = this.activity;
                AlbumFaceAnimTipsDialog faceAnimView = albumActivity.getFaceAnimView();
                faceAnimView.show();
                break;
            }
            case 24:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                // The same liveness guard applies, but this mode shows the compress dialog instead
                // of the import dialog.
                albumActivity.getCompressDialog().show();
                break;
            }
            case 25:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                albumActivity.getImportDialog().show();
                break;
            }
            case 26:  {
                AlbumActivity albumActivity = this.activity;
                TipsDialogView selfieView = albumActivity.getSelfieView();
                float queryX = albumActivity.ivQuery.getX();
                float left = albumActivity.rlTopBar.getX() + queryX;
                float queryY = albumActivity.ivQuery.getY();
                float top = albumActivity.rlTopBar.getY() + queryY;
                float queryWidth = albumActivity.ivQuery.getWidth();
                TipsDialogView.translateY = albumActivity.ivQuery.getHeight() / 2.0F + (top - selfieView.albumTipsLayout.getY());
                TipsDialogView.translateX = queryWidth / 2.0F + (left - selfieView.albumTipsLayout.getX() - selfieView.albumTipsLayout.getWidth());
                Log.e("TipsDialogView", "onMeasured: xDelta " + TipsDialogView.translateX);
                break;
            }
            case 27:  {
                AlbumActivity albumActivity = this.activity;
                albumActivity.getSelfieView().setCallback(new AlbumActivityCallback(albumActivity));
                albumActivity.getSelfieView().show();
                break;
            }
            case 28:  {
                AlbumActivity albumActivity = this.activity;
                // The iterator is taken before mode 29 is posted. HandlerUtil.runOnMainDelayed
                // gets a delay of 0, so the grid setup is queued and the scan starts in the same
                // call.
                Iterator<Photo> iterator = albumActivity.albumFolders.get(0).getPhotos().iterator();
                HandlerUtil.runOnMainDelayed(new AlbumRunnable(albumActivity, 29), 0L);
                albumActivity.scanFacesInPhotos(iterator);
                break;
            }
            default:  {
                AlbumActivity albumActivity = this.activity;
                if (albumActivity.isDestroyed()) {
                    return;
                }

                if (albumActivity.isFinishing()) {
                    return;
                }

                ArrayList<Photo> photos = new ArrayList<>();
                albumActivity.addDemoPhotos(photos);
                photos.addAll(albumActivity.facePhotos);
                // Load-more on the swipe layout is handled by AlbumCallback3 mode 2.
                albumActivity.swipeToLoadLayout.setOnLoadMoreListener(new AlbumCallback3(albumActivity, 2));
                // The new adapter is kept as cachedPhotoAdapter; mode 2 later pushes refreshed
                // lists into this same instance.
                albumActivity.cachedPhotoAdapter = new PhotoListAdapter(albumActivity, photos);
                albumActivity.cachedPhotoAdapter.listener = albumActivity.getPhotoListener(true);
                albumActivity.rvFaceList.addOnItemTouchListener(new AlbumTouchListener(albumActivity));
                // setHasFixedSize tells RecyclerView that content changes do not change the list's
                // own size.
                albumActivity.rvFaceList.setHasFixedSize(true);
                // The decoration's span count of 3 matches the 3-column GridLayoutManager below,
                // with 10 dp spacing and no outer edge spacing.
                albumActivity.rvFaceList.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(10.0F), false));
                albumActivity.rvFaceList.setLayoutManager(new GridLayoutManager(albumActivity, 3));
                albumActivity.rvFaceList.setAdapter(albumActivity.cachedPhotoAdapter);
                // Set once the face grid is fully wired.
                albumActivity.isPendingFinish = true;
                break;
            }
        }
    }

    public AlbumRunnable(AlbumActivity activity, int mode) {
        this.mode = mode;
        // The switch has only a default branch, so every mode stores the activity the same way.
        switch (mode) {
            default:
                this.activity = activity;
        }
    }
}
