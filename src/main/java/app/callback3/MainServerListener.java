/*
 * InferenceClient.TokenReadyCallback whose constructor, onToken and onError are all empty, so any
 * token or error passed in is dropped.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.server.InferenceClient;

public class MainServerListener implements InferenceClient.TokenReadyCallback {
    public MainServerListener(MainActivity activity) {
    }

    @Override
    public void onToken(String token) {
    }

    @Override
    public void onError() {
    }
}
