/*
 * Confirm callback for the two-step privacy reset. Kind 0 answers the first dialog by opening the
 * second with a kind 1 instance as its callback, so both dialogs must be confirmed. Kind 1 runs
 * the package-manager shell command to clear this app's data. It then starts a su shell that is
 * told to kill the app's own process, and waits for that shell if it started. Errors from either
 * command are printed, and the remaining steps still run.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.PrivacySettingActivity;
import app.dialog2.PrivacyStep1Dialog;
import app.dialog2.PrivacyStep2Dialog;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PrivacyResetTask implements PrivacyStep1Dialog.PrivacyStep1Callback {
    public final   int kind;
    public final PrivacySettingActivity     activity;

    @Override
    public final void onConfirm() {
        switch (this.kind) {
            case 0: {
                PrivacySettingActivity activity = this.activity;
                PrivacyStep2Dialog dialog = new PrivacyStep2Dialog(activity, new PrivacyResetTask(activity, 1));
                dialog.show();
                return;
            }
            default: {
                PrivacySettingActivity activity = this.activity;
                String packageName = activity.getPackageName();
                // The command is built from this app's own package name, so only this app's data
                // is targeted.
                String cmd = "pm clear " + packageName;
                try {
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String pid = android.os.Process.myPid() + "";
                Process ps = null;
                try {
                    ps = Runtime.getRuntime().exec("su");
                    DataOutputStream dos = new DataOutputStream(ps.getOutputStream());
                    // The shell reads its commands from standard input: kill this process by its
                    // pid, then exit.
                    String command = "kill -9 " + pid + "\n";
                    dos.writeBytes(command);
                    dos.writeBytes("exit\n");
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // su is missing on most devices, so no process may have been started
                if (ps != null) {
                    try {
                        ps.waitFor();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                return;
            }
        }
    }

    public PrivacyResetTask(PrivacySettingActivity activity,  int i) {
        this.kind = i;
        this.activity = activity;
    }
}
