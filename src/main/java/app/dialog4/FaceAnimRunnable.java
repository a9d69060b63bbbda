package app.dialog4;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.util.ToastUtil2;

/**
 * Posted when a face-anim template download fails offline: kind 1 shows the network toast.
 */
public final class FaceAnimRunnable implements Runnable {
    public final FaceAnim anim;
    public final int kind;

    public FaceAnimRunnable(FaceAnim anim, int kind) {
        this.anim = anim;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ToastUtil2.showNetworkToast();
        }
    }
}
