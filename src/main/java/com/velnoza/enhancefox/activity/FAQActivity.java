/*
 * Shows a scrollable list of frequently asked questions. onCreate binds views with ButterKnife,
 * reads a JSON list from an asset file, parses it with the tutorial manager's parser, and adds one
 * collapsed FaqItemView per entry to llFaq with fixed margins. The back button closes the screen.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.FAQ;
import com.velnoza.enhancefox.util.AppUtils;
import com.weltetec.moledetect.R;
import com.prilaren.utils.FileUtil;

import app.billing.FaqTypeToken;
import app.billing.TutorialManager;
import app.ui2.FaqItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FAQActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(com.velnoza.enhancefox.cn.R.id.ll_faq)
    public LinearLayout llFaq;
    /**
     * Never null once onCreate has run; it is empty when reading or parsing fails.
     */
    public List<FAQ> faqs;
    /**
     * Kept in the same order as faqs, one view per entry.
     */
    public List<FaqItemView> faqItemViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnoza.enhancefox.cn.R.layout.activity_faq);
        ButterKnife.bind(this);

        //从 assets 读取 FAQ 列表，失败时为空列表
        TutorialManager tutorialManager = TutorialManager.getInstance();
        // A null manager throws here, before any asset is read.
        Objects.requireNonNull(tutorialManager);
        List<FAQ> list = new ArrayList<>();
        // A missing asset or malformed JSON is logged and leaves the list empty, so the screen
        // shows no entries.
        try {
            String json = FileUtil.readString(BaseApplication.context.getAssets().open("config/faq_cn.json"));
            list = (List<FAQ>) tutorialManager.jsonParser.fromJson(json, new FaqTypeToken(tutorialManager).type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parser may return null, for example for empty input, and an empty list takes its
        // place.
        faqs = list == null ? new ArrayList<>() : list;
        faqItemViews = new ArrayList<>();
        for (int i = 0; i < faqs.size(); i++) {
            FAQ faq = faqs.get(i);
            FaqItemView faqItemView = new FaqItemView(this, faq);
            // Each entry starts collapsed: the answer and its prefix are hidden and the unfold
            // icon is shown.
            faqItemView.answerView.setVisibility(View.GONE);
            faqItemView.answerPrefixView.setVisibility(View.GONE);
            faqItemView.expandIcon.setImageResource(com.velnoza.enhancefox.cn.R.drawable.setting_icon_unfold);
            faqItemViews.add(faqItemView);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Every item gets 8 dp above and below and 23 dp on both sides, converted to pixels.
            lp.topMargin = AppUtils.dpToPx(8.0F);
            lp.bottomMargin = AppUtils.dpToPx(8.0F);
            lp.setMarginStart(AppUtils.dpToPx(23.0F));
            lp.setMarginEnd(AppUtils.dpToPx(23.0F));
            llFaq.addView(faqItemView, lp);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // This is the only id bound to this handler, so the check passes for every click that
        // reaches it.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
