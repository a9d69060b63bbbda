/*
 * Adapts download progress reports to two kinds of listener. For kinds 0 to 2 the target is a
 * CountDownLatch; for the ExportCallback constructor, which sets kind 3, it is an export callback
 * that receives the download state. Kind 0 counts the latch down on each report, while kinds 1 and
 * 2 leave that decision to Photo.countDownOnDownloadState.
 */
package app.album.listener;

import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.manager.ShareManager;

import java.util.concurrent.CountDownLatch;

import download.DownloadManager;
import download.DownloadState;

public final class ProgressCallback implements DownloadManager.DownloadListener{

	public final int kind;
	public final Object target;
	
	/**
	 * Both branches store the latch the same way; kind only picks the behaviour in onProgress.
	 * Kinds other than 0, 1 and 2 send onProgress to the export branch, whose cast needs an
	 * ExportCallback.
	 */
	public ProgressCallback(CountDownLatch tar, int kind) {
		super();
		this.kind = kind;
		switch (kind) {
		case 1: {
			target=tar;
		}
			break;

		default:
			target=tar;
			break;
		}
	}
	public ProgressCallback(ShareManager.ExportCallback tar) {
		super();
		this.kind = 3;
		target=tar;

	}
	
	@Override
	public final void onProgress(String url,
			long progress,
			long total,
			DownloadState state) {
		switch (kind) {
		case 0: {
			final CountDownLatch latch=(CountDownLatch) target;
	        latch.countDown();
		}
			break;
		case 1: {
			final CountDownLatch latch=(CountDownLatch) target;
			Photo.countDownOnDownloadState(latch, url, progress, total, state);
		}
			break;
		case 2: {
			final CountDownLatch latch=(CountDownLatch) target;
			Photo.countDownOnDownloadState(latch, url, progress, total, state);
		}
			break;
		default: {

			ShareManager.ExportCallback callback=(ShareManager.ExportCallback) target;
            if (state == DownloadState.FAIL) {
                callback.onCancel();
            } else if (state == DownloadState.ING) {
                // Progress goes to onError as a whole percentage, computed in long arithmetic
                // before the cast: 512 of 2048 gives 25. total must be non-zero.
                callback.onError((int) (progress * 100 / total));
            } else if (state == DownloadState.SUCCESS) {
                callback.onSuccess();
            } else if (state == DownloadState.START) {
                callback.onStart();
            }
		}
		  break;
		}
		
	}

}
