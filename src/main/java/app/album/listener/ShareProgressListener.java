/*
 * Forwards zip progress to the share activity's progress bar, mapped onto 30–60, the band below
 * the upload listeners' 60–100. For example, 0.5 gives 0.5 × 30 + 30 = 45, truncated to int. Every
 * kind uses the same mapping, so kind does not change the result.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.util.ZipUtil;

public final class ShareProgressListener implements ZipUtil.ZipProgressListener
{
    public final int kind;
    public final BaseShareActivity activity;

    public ShareProgressListener(BaseShareActivity instance, int value)
    {
        this.kind = value;

        switch (value) {
            case 0, 1 -> {
                this.activity = instance;
            }
            default -> {
                this.activity = instance;
            }
        }
    }

    @Override
    public final void onProgress(float value)
    {
        switch (this.kind) {
            case 0, 1 -> {
                var activity = this.activity;

                activity.updateProgress((int) (value * 30.0f + 30.0f));
            }
            default -> {
                var activity = this.activity;

                activity.updateProgress((int) (value * 30.0f + 30.0f));
            }
        }
    }
}
