/*
 * Its title can be set at any time: setTitle writes it at once if the view exists, and bindView
 * applies it once the view is built.
 */
package app.card;

import android.content.Context;

/**
 * Download stage card: the title shows the download percentage.
 */
public class DownloadCard extends TextCard {
    public String title;

    public DownloadCard(Context context, int type) {
        super(context, type);
    }

    public void setTitle(String title) {
        this.title = title;
        if (valueText != null) {
            valueText.setText(title);
        }
    }

    @Override
    public void bindView(android.view.View view) {
        // Must run first so valueText is looked up before the title is written.
        super.bindView(view);
        if (title != null) {
            valueText.setText(title);
        }
    }
}
