/*
 * Shows server-side enhancement progress as three animated cards in a non-swipe pager. Its
 * check-later and abort buttons report to a ProcessListener through ProcessDialogClickListener.
 * createContentView builds the cards and pager and shows the initial step; callers then drive
 * showStep with status, percent and time, and can call resetPages or updateProgressTitle. While
 * attached to a window, advance raises a shared tick counter, passes it to every card and
 * schedules a TaskRunnable for one second later.
 */
package app.enhance.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.card.BaseCard;
import app.card.DownloadCard;
import app.card.ProgressCard;
import app.card.WaitCard;
import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.SaveKeyListeners;
import app.util3.CommonUtils;

/**
 * 服务端增强处理的进度弹窗（v6 布局），带“稍后查看”和“中止”按钮
 */
public class ProcessDialogV6 extends BaseDialog<ProcessDialogV6> {

    public ProcessListener listener;
    /**
     * Initial status handed to showStep from createContentView.
     */
    public int step;
    public List<BaseCard> pages = new ArrayList<>(3);
    public WaitCard firstPage;//等待提示
    public ProgressCard secondPage;//增强进度
    public DownloadCard thirdPage;//下载结果

    public NoScrollViewPager cardPager;
    public TextView checkLaterButton;
    public TextView abortButton;
    /**
     * Starts at -1, so the first advance after attaching gives the cards 0, then 1, 2 and so on.
     */
    public int ticks = -1;
    public boolean attached;

    public ProcessDialogV6(Context context, int step, ProcessListener listener) {
        super(context);
        this.listener = listener;
        this.step = step;

        setCanceledOnTouchOutside(false);
        setOnKeyListener(SaveKeyListeners.PROCESS_V6);
    }

    @Override
    public View createContentView() {
        View mRoot = LayoutInflater.from(this.context).inflate(R.layout.dialog_server_pro_enhance_process_v6, this.contentLayout, false);

        checkLaterButton = mRoot.findViewById(R.id.check_later_btn);
        abortButton = mRoot.findViewById(R.id.abort_btn);
        cardPager = mRoot.findViewById(R.id.card_view_pager);
        {
            // 生成各动画Card
            firstPage = new WaitCard(getContext());
            secondPage = new ProgressCard(getContext());
            thirdPage = new DownloadCard(getContext(), 0);
            // 填入到页面集合中
            pages.add(firstPage);
            pages.add(secondPage);
            pages.add(thirdPage);
        }
        {
            cardPager.setOffscreenPageLimit(2);// 这里是加载的离当前屏幕之外的最大页数,不会影响到显示效果
            cardPager.setAdapter(new ProcessDialogPagerAdapter(this)); // 绑定集合 设置适配器
            cardPager.addOnPageChangeListener(new ProcessPageListenerV6(this)); // 给 ViewPager 配置滑动监听

            // Marks the first card active, matching the pager's start at item 0.
            firstPage.active = true;
        }
        // Runs after the adapter is set and the buttons are bound, because showStep reads
        // abortButton, cardPager and secondPage.
        this.showStep(step, 0, 0);
        {
            this.abortButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
            this.abortButton.getPaint().setAntiAlias(true); // 设置抗锯齿
        }
        return mRoot;
    }

    //点击事件
    @Override
    public void setupContent() {
        // 选择稍后查看
        checkLaterButton.setOnClickListener(new ProcessDialogClickListener(this, 0));

        // 选择中断
        abortButton.setOnClickListener(new ProcessDialogClickListener(this, 1));
    }

    /**
     * 展示增强进度
     *
     * @param status  步骤状态
     * @param percent 百分比
     * @param time    时间
     */
    public void showStep(int status, int percent, int time) {
        // Visible by default, so any status other than 7 leaves abort shown; unlike V5, status 2
        // keeps it visible too.
        this.abortButton.setVisibility(View.VISIBLE);

        // 显示进度状态
        int page = 0;
        if (status == 1) { // 等待
            page = 0;
            abortButton.setVisibility(View.VISIBLE);
        } else if (status == 2) { // 增强中
            page = 1;
            abortButton.setVisibility(View.VISIBLE);
            if (secondPage != null) {
                secondPage.setProgress(percent, time);
            }
        } else if (status == 7) { // 下载中
            // Status 7 shows the download card and hides abort; a status outside 1, 2 and 7 leaves
            // page at 0.
            page = 2;
            abortButton.setVisibility(View.INVISIBLE);
        }
        // setCurrentItem is only called when the card changes, while progress for status 2 is
        // still pushed on each call.
        if (page != cardPager.getCurrentItem()) {
            cardPager.setCurrentItem(page);
        }
    }

    // -----------------------------------------------------------------------
    // 页面循环
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        advance();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    /**
     * 回到第一页，并重置下载卡片的标题
     */
    public void resetPages() {
        // cardPager is null until createContentView runs; the check lets resetPages be called
        // before then, and updateProgressTitle likewise checks thirdPage.
        if (cardPager != null) {
            cardPager.setCurrentItem(0);
        }
        updateProgressTitle(0);
    }

    /**
     * 更新下载卡片的标题
     */
    public void updateProgressTitle(int progress) {
        if (thirdPage != null) {
            // The percent text from CommonUtils.formatPercent is appended to the download title
            // string.
            String title = getContext().getString(R.string.server_downloading_card_title)
                    + CommonUtils.formatPercent(progress);
            thirdPage.setTitle(title);
        }
    }

    /**
     * 每秒通知各卡片刷新一次，直到弹窗脱离窗口
     */
    public final void advance() {
        // attached is the only stop condition here; after onDetachedFromWindow clears it, a later
        // call returns without ticking.
        if (!attached) {
            return;
        }

        this.ticks++;
        for (BaseCard card : pages) {
            card.setStep(ticks);
        }
        // 1秒后再次执行
        HandlerUtil.runOnMainDelayed(new TaskRunnable(this), 1000L);
    }

    /**
     * 按钮回调
     */
    public interface ProcessListener {
        void onCheckLater();

        void onAbort();
    }
}
