/*
 * When the market dialog reports its download done, records on the activity that the market was
 * opened and when. It then passes the app's package name to AppUtil.openInQqMarket. onStart does
 * nothing.
 */
package app.callback3;

import app.dialog4.MarketDialog;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.util.AppUtil;

public class ToonPhotoListener implements MarketDialog.Listener {
    @Override
    public void onDownloadDone() {
        activity.marketOpened = true;
        // Set in the same step as marketOpened, in epoch milliseconds.
        activity.marketOpenTime = System.currentTimeMillis();
        AppUtil.openInQqMarket(activity.getPackageName());
    }

    @Override
    public void onStart() {
    }

    public final ToonPhotoActivity activity;

    public ToonPhotoListener(ToonPhotoActivity activity) {
        this.activity = activity;
    }
}
