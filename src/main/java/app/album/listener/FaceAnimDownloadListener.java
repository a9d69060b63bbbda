/*
 * Turns download events for a face animation into main-thread updates for one of two owners. Mode
 * 0 serves AlbumFaChooseActivity and mode 1 serves ChooseAnimDialog; the mode is fixed by the
 * constructor that was used. Both branches follow the same steps. A failure is reported only when
 * the network is down, and progress is sent as a percentage. On success the archive is unzipped
 * and FaceAnimUpdateRunnable is posted. At start, a progress runnable is posted with its last
 * argument set to 1.
 */
package app.album.listener;

import app.dialog4.ChooseAnimDialog;
import app.dialog4.FaceAnimDialogProgressRunnable;
import app.dialog4.FaceAnimRunnable;
import download.DownloadManager;
import download.DownloadState;
import app.task3.JsonFileUtil;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;

public final class FaceAnimDownloadListener implements DownloadManager.DownloadListener
{
    /**
     * Set by the constructor and used by onProgress to cast target back to its owner type.
     */
    public final int mode;
    public final Object target;
    public final FaceAnim anim;
    public final int position;
    /**
     * Passed unchanged to FaceAnimUpdateRunnable as the flag that applyFaceAnim receives.
     */
    public final boolean flag;

    public FaceAnimDownloadListener(AlbumFaChooseActivity activity, FaceAnim anim, int position, boolean scroll)
    {
        this.mode = 0;
        this.target = activity;
        this.anim = anim;
        this.position = position;
        this.flag = scroll;
    }

    public FaceAnimDownloadListener(ChooseAnimDialog activity, FaceAnim anim, int position, boolean scroll)
    {
        this.mode = 1;
        this.target = activity;
        this.anim = anim;
        this.position = position;
        this.flag = scroll;
    }

    @Override
    public void onProgress(String filename, long bytesDownloaded, long totalBytes, DownloadState state) {
        switch (mode) {
            case 0:
                AlbumFaChooseActivity activity0 = (AlbumFaChooseActivity) target;
                if (state == DownloadState.FAIL) {
                    // A failure while the network is connected posts nothing.
                    if (!NetworkUtils.isNetworkConnected()) {
                        HandlerUtil.runOnMainDelayed(new AlbumFaChooseRunnable(activity0, 3), 0L);
                    }
                } else if (state == DownloadState.ING) {
                    // For example, 3000 of 12000 bytes gives 300000 / 12000 = 25. Multiplying by
                    // 100 before dividing keeps the integer result from truncating to 0.
                    int progress = (int) ((bytesDownloaded * 100L) / totalBytes);
                    HandlerUtil.runOnMainDelayed(new AlbumFaChooseProgressRunnable(activity0, progress, 0), 0L);
                } else if (state == DownloadState.SUCCESS) {
                    // The archive is unzipped before the update is posted, so the update runs
                    // after extraction has finished.
                    JsonFileUtil.unzipAndDelete(anim.getFileZipDir());
                    HandlerUtil.runOnMainDelayed(new FaceAnimUpdateRunnable(activity0, position, anim, flag), 0L);
                } else if (state == DownloadState.START) {
                    // At START the second argument is the item position rather than a percentage.
                    // The last argument, 1, tells it apart from the ING case's 0.
                    HandlerUtil.runOnMainDelayed(new AlbumFaChooseProgressRunnable(activity0, position, 1), 0L);
                }
                break;
            default:
                ChooseAnimDialog activity1 = (ChooseAnimDialog) target;
                if (state == DownloadState.FAIL) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        HandlerUtil.runOnMainDelayed(new FaceAnimRunnable(anim, 1), 0L);
                    }
                } else if (state == DownloadState.ING) {
                    int progress = (int) ((bytesDownloaded * 100L) / totalBytes);
                    HandlerUtil.runOnMainDelayed(new FaceAnimDialogProgressRunnable(activity1, progress, 0), 0L);
                } else if (state == DownloadState.SUCCESS) {
                    // This is the same unzip-then-post order as in mode 0.
                    JsonFileUtil.unzipAndDelete(anim.getFileZipDir());
                    HandlerUtil.runOnMainDelayed(new FaceAnimUpdateRunnable(activity1, position, anim, flag), 0L);
                } else if (state == DownloadState.START) {
                    HandlerUtil.runOnMainDelayed(new FaceAnimDialogProgressRunnable(activity1, position, 1), 0L);
                }
                break;
        }
    }

}
