/*
 * Advances an IntroAdapter past the tapped position when an intro page's next control is tapped,
 * sometimes logging an analytics event first. Modes 0 and 1 only advance, modes 2 to 5 each log
 * their own event, and any other value logs the default event. Every branch ends in the same
 * advance call with the stored position.
 */
package app.listener;

import android.view.View;

import app.billing.Analytics;

import com.velnoza.enhancefox.adapter.IntroAdapter;

public final class IntroItemClickListener implements View.OnClickListener {
    public final IntroAdapter adapter;
    public final int position;
    // Selects which intro page (and analytics event) this listener belongs to
    public final int mode;

    public IntroItemClickListener(IntroAdapter a, int p, int m) {
        this.adapter = a;
        // Passed unchanged to IntroAdapter.advance; no range check is done here.
        this.position = p;
        this.mode = m;
    }

    @Override
    public final void onClick(View view) {
        // The position is read once, and every branch passes this same value to advance.
        int index = this.position;
        switch (mode) {
            case 0:
                this.adapter.advance(index);
                break;
            case 1:
                this.adapter.advance(index);
                break;
            case 2:
                IntroAdapter ad = this.adapter; int p = index;
                // Each logging branch records its event before calling advance, so the event is
                // sent even if advance throws.
                Analytics.logEvent("图片增强Next", "1.7");
                ad.advance(p);
                break;
            case 3:
                IntroAdapter ad3 = this.adapter; int p3 = index;
                Analytics.logEvent("黑白上色Next", "1.7");
                ad3.advance(p3);
                break;
            case 4:
                IntroAdapter ad4 = this.adapter; int p4 = index;
                Analytics.logEvent("闪屏页_人脸增强Next", "2.1");
                ad4.advance(p4);
                break;
            case 5:
                IntroAdapter ad5 = this.adapter; int p5 = index;
                Analytics.logEvent("闪屏页_背景虚化Next", "1.9");
                ad5.advance(p5);
                break;
            default:
                IntroAdapter ad6 = this.adapter; int p6 = index;
                Analytics.logEvent("闪屏页_杂物擦除Next", "2.0");
                ad6.advance(p6);
                break;
        }
    }
}
