/*
 * Receives token and error results from InferenceClient for MainActivity but acts on neither, and
 * it keeps no reference to the activity.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.server.InferenceClient;

public class MainServerCallback implements InferenceClient.TokenReadyCallback {
    public MainServerCallback(MainActivity activity) {
    }

    @Override
    public void onToken(String jwt) {
    }

    @Override
    public void onError() {
    }
}
