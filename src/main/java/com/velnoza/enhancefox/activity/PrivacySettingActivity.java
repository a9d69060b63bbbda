/*
 * Inflates the privacy settings layout, looks up five child views one after another and builds the
 * binding from them. Three of those views get a PrivacySettingClickListener that receives the
 * activity and a code telling which view was tapped. If any lookup fails, onCreate throws a
 * NullPointerException naming the first missing id instead of showing the screen.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityPrivacySettingsBinding;

import app.callback3.PrivacySettingClickListener;

public class PrivacySettingActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;
    public ActivityPrivacySettingsBinding binding;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root is not attached until setContentView below.
        View root = getLayoutInflater().inflate(R.layout.activity_privacy_settings, null, false);
        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.btn_cancel_agree_privacy;
        // missingId is advanced just before each lookup, so a failure reports that view; if
        // iv_back is absent, the message names iv_back.
        RelativeLayout firstRow = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.btn_cancel_agree_privacy);
        if (firstRow != null) {
            missingId = R.id.btn_personal_setting;
            RelativeLayout secondRow = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.btn_personal_setting);
            if (secondRow != null) {
                missingId = com.weltetec.moledetect.R.id.iv_back;
                ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(root, com.weltetec.moledetect.R.id.iv_back);
                if (arrowImage != null) {
                    missingId = com.weltetec.moledetect.R.id.rl_top_bar;
                    RelativeLayout topBar = (RelativeLayout) ViewBindings.findChildViewById(root,
                            com.weltetec.moledetect.R.id.rl_top_bar);
                    if (topBar != null) {
                        missingId = com.weltetec.moledetect.R.id.tv_setting;
                        TextView settingText = (TextView) ViewBindings.findChildViewById(root,
                                com.weltetec.moledetect.R.id.tv_setting);
                        if (settingText != null) {
                            // The cast assumes the layout's root element is a RelativeLayout.
                            RelativeLayout rootLayout = (RelativeLayout) root;
                            binding = new ActivityPrivacySettingsBinding(rootLayout, firstRow, secondRow, arrowImage, topBar, settingText);
                            setContentView(rootLayout);
                            // Codes by view: btn_personal_setting gets 0, btn_cancel_agree_privacy
                            // gets 1 and iv_back gets 2.
                            binding.secondRow.setOnClickListener(new PrivacySettingClickListener(this, 0));
                            binding.firstRow.setOnClickListener(new PrivacySettingClickListener(this, 1));
                            binding.arrowImage.setOnClickListener(new PrivacySettingClickListener(this, 2));
                            // Returning here skips the exception below, which is reached only when
                            // a lookup returned null.
                            return;
                        }
                    }
                }
            }
        }
        // getResourceName yields the full "package:type/entry" name of the id, which is clearer in
        // a crash log than the number.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
