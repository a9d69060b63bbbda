/*
 * Inflates the policy layout and gives each of its three buttons its own AigcPolicyClickListener,
 * told apart only by the index 0, 1 or 2. The dialog and permission fields are public so those
 * listeners can reach them.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;

import app.callback3.AigcPolicyClickListener;
import app.dialog4.PolicyDialog;
import app.support.PermissionRequester;

/**
 * AI生成内容说明页：返回、举报（填写举报弹窗）、查看举报结果。
 */
public class AIGCPolicyActivity extends BaseActivity {

    public ReportOtherDialog reportOtherDialog;
    public PolicyDialog policyDialog;
    public PermissionRequester permissionRequester;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aigc_policy);
        findViewById(R.id.back_btn).setOnClickListener(new AigcPolicyClickListener(this, 0));
        findViewById(R.id.btn_report).setOnClickListener(new AigcPolicyClickListener(this, 1));
        findViewById(R.id.btn_report_result).setOnClickListener(new AigcPolicyClickListener(this, 2));
    }

    /**
     * Called when the report dialog has been submitted or closed.
     */
    public void onReportFinished() {
        // Clearing the field after dismissing makes a repeated call a no-op.
        // dismissAllowingStateLoss also works after the activity state has been saved.
        if (reportOtherDialog != null) {
            reportOtherDialog.dismissAllowingStateLoss();
            reportOtherDialog = null;
        }
    }
}
