/*
 * Handles clicks on the face-animation choose screen, chosen by kind. Kind 0 toggles the preview
 * video's sound. Kind 1 opens the edit screen for the selected animation, or the purchase screen
 * when that animation is locked. Kind 2 closes the screen. Kind 3 and any other kind log an
 * analytics event and open the purchase screen. The mute state is kept both in the clicked view's
 * selected flag and in activity.isMuted; FaChooseVideoPreparedListener reapplies isMuted whenever
 * playback starts.
 */
package app.album.listener;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;

import app.billing.Analytics;
import app.billing.VipManager;
import app.util3.CommonUtils;

public final class AlbumFaChooseClickListener implements View.OnClickListener {
    public final int kind;
    public final AlbumFaChooseActivity activity;

    public AlbumFaChooseClickListener(AlbumFaChooseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                AlbumFaChooseActivity activity = this.activity;
                // The selected flag tracks the mute state: an unselected view becomes selected and
                // muted, and a selected view becomes unselected and audible.
                boolean isMuted = !view.isSelected();
                view.setSelected(isMuted);
                activity.binding.videoView.setMuted(isMuted);
                activity.isMuted = isMuted;
                Log.d("AlbumFaEditActivity", "" + activity.isMuted);
                break;
            case 1:
                FaceAnim faceAnim = this.activity.selectedFaceAnim;
                // locked animations need a purchase unless the user is already VIP
                if (faceAnim != null && faceAnim.state == 1 && !VipManager.isVipNow()) {
                    Analytics.logEvent("照片扫描_编辑页_FA_内购页", "3.3");
                    CommonUtils.startPurchaseActivity(this.activity, "AlbumFaChooseActivity");
                } else {
                    Intent intent = new Intent(this.activity, AlbumFaEditActivity.class);
                    // The selected FaceAnim is handed to AlbumFaEditActivity under the "faceAnim"
                    // key.
                    intent.putExtra("faceAnim", this.activity.selectedFaceAnim);
                    this.activity.startActivity(intent);
                }
                break;
            case 2:
                Activity activity2 = this.activity;
                activity2.finish();
                break;
            case 3:
                Analytics.logEvent("照片扫描_编辑页_FA_内购页", "3.3");
                CommonUtils.startPurchaseActivity(this.activity, "AlbumFaChooseActivity");
                break;
            default:
                Analytics.logEvent("照片扫描_编辑页_FA_内购页", "3.3");
                CommonUtils.startPurchaseActivity(this.activity, "AlbumFaChooseActivity");
                break;
        }
    }
}
