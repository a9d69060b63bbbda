package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a saved picture or video through the system share sheet. target names where it goes;
 * the callers all ask for 2, the system sheet.
 */
public class ShareHelper {
    public final Activity activity;
    public final int target;
    public Uri shareUri;
    public String contentType = "image/*";

    public ShareHelper(Activity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    public void share(Uri uri) {
        shareUri = uri;
        share();
    }

    /**
     * Shares the app itself: its market page, as text, through the system sheet.
     */
    public void showShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://android.myapp.com/myapp/detail.htm?apkName=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "share"));
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "share"));
    }
}
