/*
 * Reacts to main ViewPager page selection. It sends an analytics event, swaps which of the two
 * menu labels is selected, and, when page 1 is current, shows once a server-task toast that a
 * stored preference flag asks for.
 */
package app.callback3;

import androidx.viewpager.widget.ViewPager;

import app.billing.Analytics;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.FeatureFlags;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;
    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // modernModeEnabled is static. While it is false, a selection only sets it to true, so no
        // event is sent for that selection.
        if (FeatureFlags.modernModeEnabled) {
            if (position == 0) {
                Analytics.sendEvent("左右切换进入主页", "1.0");
            } else {
                Analytics.sendEvent("左右切换进入历史页", "1.0");
            }
        } else {
            FeatureFlags.modernModeEnabled = true;
        }
        activity.menuTexts.get(position).setSelected(true);
        // The other label is found as 1 − position, which pairs pages 0 and 1.
        activity.menuTexts.get(1 - position).setSelected(false);
        MainActivity activity2 = this.activity;
        boolean flags = SpUtil.getBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
        if (flags && activity2.viewPager2.getCurrentItem() == 1) {
            // The preference flag is cleared before the toast, so a flag set once produces one
            // toast.
            SpUtil.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
            ToastUtil.showCustomToast(activity2.getString(R.string.server_task_complete_tip));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
