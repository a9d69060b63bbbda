/*
 * Commit callback whose success and failure handlers are both empty; the SettingActivity argument
 * is discarded.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.server.InferenceClient;

public class SettingServerListener implements InferenceClient.CommitCallback {
    public SettingServerListener(SettingActivity settingActivity) {
    }

    @Override // com.velnoza.enhancefox.server.InferenceClient.CommitCallback
    public void onSuccess() {
    }

    @Override // com.velnoza.enhancefox.server.InferenceClient.CommitCallback
    public void onFailure() {
    }
}
