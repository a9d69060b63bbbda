package app.billing;

import android.app.Activity;
import android.content.Intent;

import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;

/**
 * The offer the home screen shows once per process at launch, after the rating prompt: while a
 * promotion is running and the user is not a member, its purchase screen opens.
 */
public class LaunchDialogManager {
    private static final LaunchDialogManager instance = new LaunchDialogManager();

    /** True once the launch offer has been shown in this process. */
    public boolean isShown;

    public static LaunchDialogManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        if (isShown || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (VipManager.isVipNow() || !PromotionManager.getInstance().isActive()) {
            return;
        }
        isShown = true;
        Intent intent = new Intent(activity, PromotionPurchaseActivity.class);
        intent.putExtra("isFrom", "LaunchDialog");
        activity.startActivity(intent);
    }
}
