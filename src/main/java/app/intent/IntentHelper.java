package app.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a content uri in another app: set uri and mimeType, then launch().
 * requestType 2 views the content; other types send it.
 */
public class IntentHelper {

    public final Activity activity;
    public final int requestType;
    public Uri uri;
    public String mimeType;

    public IntentHelper(Activity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    public void launch() {
        Intent intent;
        if (requestType == 2) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
