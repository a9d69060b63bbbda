/*
 * A click listener that finishes the one PersonalInfoDetailActivity passed to its constructor, so
 * every click on any view it is set on closes that same instance.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.PersonalInfoDetailActivity;

/**
 * 点击监听器：被点击时关闭“个人信息详情”页面（PersonalInfoDetailActivity）。
 */
public class FinishClickListener implements View.OnClickListener {

    // 持有对PersonalInfoDetailActivity实例的强引用。final关键字表明它在构造函数中被初始化后就不再改变。
    // 这个引用是必需的，因为它提供了调用finish()方法所需的`Activity`上下文。
    public final PersonalInfoDetailActivity activity;

    /**
     * 构造函数，将目标Activity实例传入。
     * @param activity PersonalInfoDetailActivity的实例。
     */
    public FinishClickListener(PersonalInfoDetailActivity activity) {
        // A null activity is stored as is and only fails on the first click, with a
        // NullPointerException in onClick.
        this.activity = activity;
    }

    /**
     * 当绑定此监听器的视图被点击时调用。
     * @param view 被点击的视图。
     */
    @Override
    public void onClick(View view) {
        // 获取传入的Activity实例并调用其finish()方法。
        // 这会结束当前的Activity，用户将看到前一个Activity的界面。
        this.activity.finish();
    }
}
