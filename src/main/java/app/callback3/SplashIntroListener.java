/*
 * Holds a SplashPageActivity as an IntroAdapter.IntroListener. It declares no callback methods of
 * its own.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.adapter.IntroAdapter;

public class SplashIntroListener implements IntroAdapter.IntroListener {

    public final SplashPageActivity activity;

    public SplashIntroListener(SplashPageActivity activity) { this.activity = activity; }
}
