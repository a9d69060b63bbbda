/*
 * Reads the share record from ShareCodeManager's static current share code and shows its code. It
 * turns the whole privacy policy text into one clickable span, and gives the back and share
 * buttons ShareCodeClickListener with indices 0 and 1.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ShareCodeClickListener;
import app.callback3.ShareCodeLinkSpan;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;

/**
 * Shows the share code of a finished cloud share, with a button that shares it as a link and a
 * link to the privacy policy.
 */
public class ShareCodeActivity extends AppCompatActivity {

    public ShareRecord shareContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_code);
        shareContent = ShareCodeManager.currentShareCode;
        // When no record is set, the code view keeps its layout text and the rest of the screen is
        // still set up.
        if (shareContent != null) {
            ((TextView) findViewById(R.id.tv_share_code)).setText(shareContent.getCode());
        }
        TextView policyText = findViewById(R.id.tv_privacy_policy);
        SpannableString policy = new SpannableString(policyText.getText());
        // The span runs from 0 to the text's full length, so a tap anywhere on it reaches
        // ShareCodeLinkSpan. Without LinkMovementMethod the TextView would not pass the tap to the
        // span.
        policy.setSpan(new ShareCodeLinkSpan(this), 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setText(policy);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.back_btn).setOnClickListener(new ShareCodeClickListener(this, 0));
        findViewById(R.id.btn_share).setOnClickListener(new ShareCodeClickListener(this, 1));
    }
}
