/*
 * Builds a scrollable list of tutorial rows for one TotalTutorial. The constructor reads that
 * tutorial's JSON list from the assets, parses it with TutorialManager's parser, and inflates one
 * row per entry into llContent. Each row gets an asset icon loaded by Glide, a text color and text
 * chosen by the entry's flags, and an optional tip icon whose clicks go to a ViewClickListener
 * built on this view. Sizes quoted in the text depend on deviceLevel and the device's total
 * memory.
 */
package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.bean.Tutorial;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.prilaren.utils.FileUtil;

import app.billing.CreditManager;
import manager.TutorialListType;
import app.billing.TutorialManager;
import app.callback3.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class TutorialView extends FrameLayout {

    @BindView(org.litepal.R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    public QueryModelDialogView.ButtonCallback callback;
    public TotalTutorial                      tutorial;
    /**
     * Only 0 versus any other value matters in the size tables below.
     */
    public int                                deviceLevel;

    public TutorialView(@NonNull Context context, TotalTutorial tutorial, int deviceLevel) {
        super(context);
        this.tutorial = tutorial;
        this.deviceLevel = deviceLevel;
        LayoutInflater.from(context).inflate(R.layout.item_query_page, this);
        ButterKnife.bind(this);
        // A null tutorial leaves the inflated page with an empty llContent.
        if (this.tutorial == null) {
            return;
        }
        TutorialManager tutorialManager = TutorialManager.getInstance();
        String configName = this.tutorial.configName;
        List<Tutorial> contentList = new ArrayList<>();
        String configPath = "tutorials/config/" + configName;
        // A missing asset or unparsable JSON is only printed, and a null parse result is replaced
        // below. Either way the page shows no rows rather than failing.
        try {
            String json = FileUtil.readString(BaseApplication.context.getAssets().open(configPath));
            contentList = (List<Tutorial>) tutorialManager.jsonParser.fromJson(json, new TutorialListType(tutorialManager).type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        if (contentList.size() > 0) {
            for (Tutorial content : contentList) {
                if (content.isLocalLimitShow) {
                    CreditManager.getInstance();
                }
                // Inflating with a null parent gives a detached row, which addView appends to the
                // end of llContent.
                View item = LayoutInflater.from(context).inflate(R.layout.item_query_content, null);
                ImageView iv_icon = (ImageView) item.findViewById(R.id.iv_icon);
                TextView tv_content = (TextView) item.findViewById(com.weltetec.moledetect.R.id.tv_content);
                ImageView iv_guide_tip = (ImageView) item.findViewById(R.id.iv_guide_tip);
                Glide.with(context).load("file:///android_asset/tutorials/image/" + content.iconImg).into(iv_icon);
                // isVip takes precedence over isFirst, and entries with neither flag get the third
                // color.
                if (content.isVip) {
                    tv_content.setTextColor(Color.parseColor("#FF9400"));
                } else if (content.isFirst) {
                    tv_content.setTextColor(Color.parseColor("#007CFF"));
                } else {
                    tv_content.setTextColor(Color.parseColor("#777B8C"));
                }
                // For enhance sizes, the describe text is a format string whose one argument is
                // the size. deviceLevel 0 maps memory of at least 7.5 GB, at least 3.5 GB and less
                // to 3840, 2560 and 1200; any other level maps them to 3072, 2048 and 1024. For
                // example, level 0 with 6 GB shows 2560, and the starting 2048 is always replaced.
                if (content.isEnahnceItemSize) {
                    int defaultSize = 2048;
                    float totalMemoryGb = BitmapUtil.getTotalMemoryGb();
                    if (deviceLevel == 0) {
                        if (totalMemoryGb >= 7.5f) {
                            defaultSize = 3840;
                        } else if (totalMemoryGb >= 3.5f) {
                            defaultSize = 2560;
                        } else {
                            defaultSize = 1200;
                        }
                    } else {
                        if (totalMemoryGb >= 7.5f) {
                            defaultSize = 3072;
                        } else if (totalMemoryGb >= 3.5f) {
                            defaultSize = 2048;
                        } else {
                            defaultSize = 1024;
                        }
                    }
                    tv_content.setText(String.format(content.getDescribe(), defaultSize));
                } else if (content.isExportItemSize) {
                    int defaultSize = 2048;
                    float totalMemoryGb = BitmapUtil.getTotalMemoryGb();
                    if (totalMemoryGb >= 7.5f) {
                        if (deviceLevel == 0) {
                            defaultSize = 3072;
                        } else {
                            defaultSize = 6000;
                        }
                    } else if (totalMemoryGb >= 3.5f) {
                        if (deviceLevel == 0) {
                            defaultSize = 2048;
                        } else {
                            defaultSize = 4096;
                        }
                    } else {
                        if (deviceLevel == 0) {
                            defaultSize = 1024;
                        } else {
                            defaultSize = 3072;
                        }
                    }
                    tv_content.setText(String.format(content.getDescribe(), defaultSize));
                } else {
                    tv_content.setText(content.getDescribe());
                }
                // Only entries with enhanceProTips show the tip icon and take clicks on it; other
                // rows hide it entirely.
                if (content.enhanceProTips) {
                    iv_guide_tip.setVisibility(VISIBLE);
                    iv_guide_tip.setOnClickListener(new ViewClickListener(this));
                } else {
                    iv_guide_tip.setVisibility(GONE);
                }
                llContent.addView(item);
            }
        }
    }

    public void scrollToTop() {
        // scrollView is null once the bindings are cleared, and the call then does nothing.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }


    public void setCallback(QueryModelDialogView.ButtonCallback callback) {
        this.callback = callback;
    }
}
