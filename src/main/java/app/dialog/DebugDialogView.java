/*
 * Debug panel that shows six status labels, built through two BaseDialog hooks. createContentView
 * inflates the debug layout and keeps the six status TextViews in fields, and setupContent then
 * writes a fixed Chinese status string into each. setupContent dereferences those fields, so it
 * needs createContentView to have run first, or it throws NullPointerException.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog3.BaseDialog;
import com.velnoza.enhancefox.cn.R;

public class DebugDialogView extends BaseDialog<DebugDialogView> {
    public TextView strategyLowDeviceText;
    public TextView serverText;
    public TextView openServerText;
    public TextView logText;
    public TextView vipText;
    public TextView billingText;

    public DebugDialogView(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        // contentLayout is passed only as the parent for layout parameters; with attachToRoot
        // false the view is not added here and is handed back through the return value.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.debug_dialog, this.contentLayout, false);
        TextView consumeBtn = (TextView) contentView.findViewById(R.id.consume_btn);
        TextView superTrialBtn = (TextView) contentView.findViewById(R.id.super_trial_btn);
        TextView filterSwitch = (TextView) contentView.findViewById(R.id.filter_switch);
        TextView strategySwitch = (TextView) contentView.findViewById(R.id.strategy_switch);
        this.strategyLowDeviceText = (TextView) contentView.findViewById(R.id.strategy_low_device);
        this.serverText = (TextView) contentView.findViewById(R.id.server_btn);
        this.openServerText = (TextView) contentView.findViewById(R.id.is_open_server_btn);
        this.logText = (TextView) contentView.findViewById(R.id.show_log_view_btn);
        this.vipText = (TextView) contentView.findViewById(R.id.open_vip_btn);
        this.billingText = (TextView) contentView.findViewById(R.id.fake_billing_btn);
        TextView addTimeBtn = (TextView) contentView.findViewById(R.id.add_time_btn);
        TextView toonCensorFailedBtn = (TextView) contentView.findViewById(R.id.toonCensorFailed);
        return contentView;
    }

    @Override
    public void setupContent() {
        // Every label gets a fixed string; no setting is read, so the texts are the same each time
        // the panel opens.
        this.strategyLowDeviceText.setText("现在是高端机");
        this.serverText.setText("现在是测试服");
        this.openServerText.setText("现在是打开服务器超分");
        this.vipText.setText("现在不是测试VIP");
        this.logText.setText("现在不显示Log");
        this.billingText.setText("现在没有开启伪购买");
    }
}
