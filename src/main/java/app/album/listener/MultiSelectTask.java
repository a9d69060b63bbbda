/*
 * Runs the background and main-thread steps of the multi-select album screen, with kind picking
 * the step. Kind 0 scans photos off the main thread and hands over to kind 1, which fills the
 * folder and photo lists and wires the listeners. Kind 2 downloads missing model files and hands
 * over to kind 3, which starts the import. Kind 4 refreshes the progress text, and any other kind
 * closes the screen and resets AlbumSession. The steps share the activity's folders,
 * selectedPhotos, cancelled flag and dialogs.
 */
package app.album.listener;

import android.app.Dialog;

import app.billing.AlbumSession;
import app.callback3.PresetTask;
import app.dialog4.ProgressDialog;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;

import java.util.concurrent.CountDownLatch;

public final class MultiSelectTask implements Runnable{

	public final MultiSelectAlbumActivity activity;
	public final int kind;

	public MultiSelectTask(MultiSelectAlbumActivity activity, int kind) {
		super();
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0: {
			final MultiSelectAlbumActivity activity =this.activity;
	        // Fills activity.folders in place; kind 1 reads that list on the UI thread afterwards.
	        MediaUtil.searchAllPhotos(activity, activity.folders, activity.searchType,null);
	        activity.runOnUiThread(new MultiSelectTask(activity, 1));
		}
			break;
		case 1: {
			final MultiSelectAlbumActivity activity =this.activity;
			// The scan may end after the user has left, so the UI step stops if the activity is
			// finishing or destroyed.
			if (activity.isFinishing() || activity.isDestroyed()) {
	            return;
	        }
	        //显示所有文件夹
	        AlbumFolderAdapter folderAdapter = activity.folderAdapter;
	        folderAdapter.folders = activity.folders;
	        folderAdapter.selectedPosition = 0;
	        folderAdapter.notifyDataSetChanged();
	        //显示第一个文件夹的内容
	        MultiPhotoListAdapter photoAdapter = activity.photoAdapter;
	        // Expects the scan to have produced at least one folder, and shows the first folder's
	        // photos to match selectedPosition 0.
	        photoAdapter.photos = activity.folders.get(0).getPhotos();
	        photoAdapter.notifyDataSetChanged();
	        //注册UI点击事件
	        MultiSelectToggleListener doneClickListener = new MultiSelectToggleListener(activity);
	        activity.binding.doneButton.setOnClickListener(doneClickListener);
	        activity.binding.doneIcon.setOnClickListener(doneClickListener);
	        activity.binding.doneArea.setOnClickListener(new MultiSelectClickListener(activity, 2));
	        activity.folderAdapter.listener = new FolderSelectListener(activity);
		}
			break;
		case 2: {
			final MultiSelectAlbumActivity activity =this.activity;
	        // Holds one count per selected photo. Photos that need no download count down at once;
	        // downloads use ProgressCallback kind 0, which counts down on each progress report.
	        // For example, three selected photos with one missing model file count down twice here
	        // and then wait for that download's report.
	        final CountDownLatch latch = new CountDownLatch(activity.selectedPhotos.size());//模组计数器
            for (int i = 0; i < activity.selectedPhotos.size(); i++) {
                Photo photo = activity.selectedPhotos.get(i);
                if (photo.isModel() && !photo.isFileExists()) {

                    photo.downloadFile(new ProgressCallback(latch,0));
                } else {
                    latch.countDown();
                }
            }

            //等待任务完成
            try {
                // Blocks this worker thread until the count reaches zero; an interrupt is printed
                // and the checks below run anyway.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // When the user cancelled during the wait, nothing further happens here.
            if (!activity.cancelled) {
                boolean hasModel = false;
                for (int i = 0; i < activity.selectedPhotos.size(); i++) {
                    Photo photo = activity.selectedPhotos.get(i);
                    // A file still missing after the wait means a download did not complete. The
                    // loading dialog is closed, and with no network, PresetTask.STATE_WRITE_TASK
                    // is posted to the main thread; the import does not start.
                    if (photo.isModel() && !photo.isFileExists()) {
                        hasModel = true;
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            activity.getLoadingDialog().dismiss();
                            if (!NetworkUtils.isNetworkConnected()) {
                                HandlerUtil.runOnMainDelayed(PresetTask.STATE_WRITE_TASK, 0L);
                            }
                        }
                        break;
                    }
                }
                if(!hasModel){
                    // All files are present, so the import starts on the main thread through kind
                    // 3.
                    HandlerUtil.runOnMainDelayed(new MultiSelectTask(activity, 3),0L);
                }
            }
		}
		break;
		case 3: {
			final MultiSelectAlbumActivity activity =this.activity;
			if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            activity.getLoadingDialog().dismiss();
            activity.startImport();
		}
		 break;
		case 4: {
			final MultiSelectAlbumActivity activity =this.activity;
            if (activity.isFinishing() || activity.isDestroyed() ) {
                return;
            }
            Dialog dialog = activity.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                ProgressDialog progressDialog = activity.progressDialog;
                // Copies the session's index into the dialog's current value and shows it as
                // current/total, for example 2/5.
                int current = progressDialog.current = AlbumSession.getInstance().index;
                progressDialog.progressText.setText(current + "/" + progressDialog.total);
            }
		}
			break;
		default:{
			
			final MultiSelectAlbumActivity activity =this.activity;
			if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // Resets the shared session before the screen closes.
            AlbumSession.getInstance().reset();
            activity.finish();
			
		}
			break;
		}
		
	}
}
