/*
 * Runs the settings screen: account and membership status, toggles for personalized ads and
 * resolution display, a feedback badge, and entries to help, legal and account pages. onCreate
 * binds views with ButterKnife, registers for EventBus events and a language broadcast, and fills
 * the screen from values read through SpUtil. refreshUserState is the one place that maps the
 * stored Wx user info and VipManager status to the visibility of the login, logout, restore, buy
 * and remove rows. It runs at creation, on each billing event, and on Wx events of type 1 and 3.
 * onViewClicked routes every tap by view id, and the pendingRedeem flag carries a redeem request
 * across a login so the Wx event handler can reopen the redeem dialog afterwards.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

import app.enhance.dialog.DeleteOnlineImagesDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ActivityUtil;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.LanguageSwitchState;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.wechatpay.UserInfo;
import com.velnoza.wechatpay.WechatEvent;
import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wechatpay.WxDataManager;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.utils.JsonUtil;

import app.ads2.AdConfig;

import app.billing.Analytics;
import app.billing.BillingEvent;
import app.billing.ProjectDataManager;
import app.billing.VipManager;

import app.dialog2.RedeemDialog;
import app.dialog2.RedeemSuccessDialog;

import billing.dialog.RemoveAccountDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import app.init.MultiCallback;

import app.callback3.ViewClickListener;
import app.callback3.SettingActionHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util3.CommonUtils;

import app.ui2.LikePopupWindow;

public class SettingActivity extends BaseActivity {

    /**
     * Mode value passed to SettingActionHandler when the redeem dialog is reopened after login;
     * the delete-uploads dialog passes 1 instead.
     */
    public static final int ZERO = 0;

    /**
     * Tapping this row goes through the same case as the login button, so it starts a login only
     * while logged out.
     */
    @BindView(R.id.user_view)
    public RelativeLayout userView;//用户

    @BindView(R.id.user_avatar)
    public ImageView userAvatar;//头像
    @BindView(R.id.user_name)
    public TextView userNameTV;//姓名

    @BindView(R.id.vip_view)
    public RelativeLayout vipView;//vip
    @BindView(R.id.vip_state)
    public TextView vipStateTV;//vip状态
    @BindView(R.id.vip_view_vip_state)
    public TextView vipTimeTV;//vip到期时间

    /**
     * Its visibility also serves as the logged-out flag read by onViewClicked, so refreshUserState
     * keeps it VISIBLE exactly in the two branches where no complete user record is stored.
     */
    @BindView(R.id.wechat_login_btn)
    public RelativeLayout loginBtn;//登录
    @BindView(R.id.wechat_logout_btn)
    public RelativeLayout logoutBtn;//登出
    @BindView(R.id.buy_vip_btn)
    public RelativeLayout buyVipBtn; //购买会员
    @BindView(R.id.restore_btn)
    public RelativeLayout restoreBtn; //恢复购买

    @BindView(R.id.remove_btn)
    public RelativeLayout removeAccountBtn; //删除账号

    @BindView(R.id.setting_feedback)
    public RelativeLayout feedbackBtn;//反馈与帮助

    /**
     * Selected means personalized ads are on, which matches the stored value "1".
     */
    @BindView(R.id.notify_switch)
    public ImageView notifySwitch;//个性化广告开关
    @BindView(R.id.tv_closed)
    public TextView tvClosed;//个性化广告已关闭提示

    @BindView(R.id.tab_delete_server_image)
    public RelativeLayout deleteServerImageBtn; //删除上传素材

//------------------------------------------------------------------
    @BindView(R.id.ll_help)//在线帮助
    public LinearLayout llBtn;
    @BindView(com.weltetec.moledetect.R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.tvSearchLink) //工信部备案查询链接
    public TextView tvSearchLink;
    //------------------------------------------------------------------

    @BindView(R.id.unread_message)
    public TextView unreadMsgTv;

    /**
     * Selected state mirrors the show_resolution preference and is written back on each toggle.
     */
    @BindView(R.id.switch_resolution)
    public ImageView switchResolution;

    @BindView(R.id.version_des)
    public TextView versionDes;


    /**
     * Parsed from the stored user info JSON by refreshUserState. It keeps an earlier parse when
     * the stored info is empty, which is why the logged-in check also tests the raw string.
     */
    public UserInfo currentUser = null;
    /**
     * Set when redeem is tapped while logged out; the first type 1 Wx event reads it and clears
     * it.
     */
    public boolean pendingRedeem = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, or the annotated fields would find no
        // views.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; the Subscribe annotations deliver both event types
        // on the main thread, so handlers may touch views directly.
        EventBus.getDefault().register(this);
        Analytics.sendEvent("设置页_进入设置页", "1.0");

        // Registered on the same package-based action that onResume broadcasts LANGUAGE_END to
        // when a language switch finishes.
        languageReceiver = new LanguageReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".msgReceiver");
        registerReceiver(languageReceiver, filter);

        // Defaults to true, so resolution display starts on when nothing has been stored.
        switchResolution.setSelected(SpUtil.getBoolean2("show_resolution", true));

        List<String> serverResults = ProjectDataManager.getInstance().getServerResultPaths();
        // The delete-uploads row appears only if ProjectDataManager reports at least one server
        // result path at creation time.
        deleteServerImageBtn.setVisibility(serverResults.isEmpty() ? View.GONE : View.VISIBLE);

        // Runs after binding because it writes to the bound views.
        refreshUserState();

        // A missing preference reads as "1", so personalized ads start enabled and the closed hint
        // starts hidden.
        String personalAdsType = SpUtil.getString("PERSONAL_ADS_TYPE", "1");
        if ("1".equals(personalAdsType)) {
            notifySwitch.setSelected(true);
            tvClosed.setVisibility(View.GONE);
        } else {
            notifySwitch.setSelected(false);
            tvClosed.setVisibility(View.VISIBLE);
        }
        versionDes.setText(AppUtil.getAppName()+" 2.7.2");

        // The label before the address is 5 characters and the address is 26, so the span from 5
        // to 31 covers exactly the address and leaves the label unclickable.
        SpannableString link=new SpannableString("查询链接：https://beian.miit.gov.cn/");
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvSearchLink.setMovementMethod(LinkMovementMethod.getInstance());
        link.setSpan(new UrlClickableSpan("https://beian.miit.gov.cn/"), 5, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSearchLink.setText(link);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedBillingEvent(BillingEvent event) {
        // Events can still arrive while the activity is closing; in that case the view updates are
        // skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        refreshUserState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedWechatEvent(WechatEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Restore runs only when this screen is the one in front, not when it sits under another
        // activity.
        if (event.type == 1) {
            refreshUserState();
            if (ActivityUtil.isActivityTopmost(this)) {
                WxBillingManager.getInstance().restore(this);
            }
            // Resumes a redeem that was requested while logged out. The flag is cleared first so a
            // later type 1 event does not open a second dialog.
            if (pendingRedeem) {
                pendingRedeem = false;
                RedeemDialog dialog = new RedeemDialog(this, new SettingActionHandler(this, ZERO));
                dialog.show();
            }
        }

        // Type 3 also refreshes the rows, then calls queryPurchase with no callback, again only
        // when this screen is in front.
        if (event.type == 3) {
            refreshUserState();
            if (ActivityUtil.isActivityTopmost(this)) {
                WxBillingManager.getInstance().queryPurchase(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // During a language switch, each resume counts pendingResumes down, and the resume that
        // brings it to zero broadcasts LANGUAGE_END. Example: with 2 pending, the first resume
        // leaves 1 and sends nothing; the second reaches 0 and broadcasts.
        if (LanguageSwitchState.switching) {
            LanguageSwitchState.pendingResumes--;
            if (LanguageSwitchState.pendingResumes == 0) {
                Intent intent2 = new Intent(getPackageName() + ".msgReceiver");
                intent2.putExtra("msg", "LANGUAGE_END");
                sendBroadcast(intent2);
            }
        }

        if (unreadMsgTv != null) {
            // -1 is both the default and the value written when feedback is opened, so the badge
            // stays hidden until a positive count is stored. A count of 150 shows as "99+", a
            // count of 7 as "7".
            int unreadCount = SpUtil.getInt2("SP_CN_UNREAD_FEEDBACK_MSG_ACOUNT", -1);
            if (unreadCount > 0) {
                unreadMsgTv.setVisibility(View.VISIBLE);
                unreadMsgTv.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            } else {
                unreadMsgTv.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({
            R.id.user_view,
            R.id.wechat_logout_btn,
            R.id.buy_vip_btn,
            R.id.restore_btn,
            R.id.tabRate,
            R.id.tabShare,
            R.id.setting_feedback,
            R.id.tabLanguage,
            R.id.tabResolution,
            R.id.wechat_login_btn,
            R.id.tabFAQ,
            R.id.tab_aigc_policy,
            R.id.tab_delete_server_image,
            R.id.tab_personal_info_list,
            R.id.tab_three_info_list,
            R.id.tab_privacy_setting,
            com.weltetec.moledetect.R.id.iv_back,
            R.id.rl_share,
            R.id.tab_terms,
            R.id.tab_privacy,
            R.id.notify_switch,
            R.id.remove_btn,//删除账号
            R.id.btnVipServiceTerm,
            R.id.wechat_redeem_btn,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnVipServiceTerm://会员服务协议
                startActivity(new Intent(this, VipServiceTermActivity.class));
                break;
            case R.id.notify_switch: //个性化广告开关
                // Flips the switch, stores "0" or "1", copies the same value into
                // AdConfig.personalAdsType, and shows the closed hint only when the switch is off.
                if (notifySwitch.isSelected()) {
                    notifySwitch.setSelected(false);
                    SpUtil.putString("PERSONAL_ADS_TYPE", "0");
                    AdConfig.personalAdsType = "0";
                    tvClosed.setVisibility(View.VISIBLE);
                } else {
                    notifySwitch.setSelected(true);
                    SpUtil.putString("PERSONAL_ADS_TYPE", "1");
                    AdConfig.personalAdsType = "1";
                    tvClosed.setVisibility(View.GONE);
                }
                // Both branches end here, so the ad SDK gets a config built after the static value
                // has changed.
                TTAdSdk.updateAdConfig(AdConfig.buildConfig());
                break;
            case R.id.user_view://用户栏，未登录时发起微信登录
            case R.id.wechat_login_btn://微信登录
                // loginBtn is visible only in the logged-out branches of refreshUserState, so
                // tapping the user row while logged in does nothing.
                if (loginBtn.getVisibility() == View.VISIBLE) {
                    WxBillingManager.getInstance().wxLogin();
                }
                break;
            case R.id.wechat_redeem_btn:
                // A non-empty union id counts as logged in here; only the id is checked before the
                // redeem dialog opens with a callback that shows the success dialog.
                if (!TextUtils.isEmpty(WxDataManager.getInstance().getUserWeixinUnionId())) {
                    RedeemDialog dialog = new RedeemDialog(this, new RedeemDialog.RedeemCallback() {
                        @Override
                        public void onConfirm() {
                            RedeemSuccessDialog dialogRedeem = new RedeemSuccessDialog(SettingActivity.this);
                            dialogRedeem.show();
                        }
                    });
                    dialog.show();
                    break;
                }
                // 未登录时先登录，登录成功后再弹出兑换弹窗
                pendingRedeem = true;
                // Login comes first; onReceivedWechatEvent opens the redeem dialog when the
                // following type 1 event arrives.
                WxBillingManager.getInstance().wxLogin();
                break;
            case R.id.rl_share://会员兑换码
                startActivity(new Intent(this, IvCodeImportActivity.class));
                break;
            case R.id.buy_vip_btn://购买
                CommonUtils.startPurchaseActivity(this, "SettingActivity");
                break;
            case R.id.wechat_logout_btn://登出
                // No view changes here; the rows switch only when refreshUserState next runs.
                WxBillingManager.getInstance().wxLogout();
                break;
            case R.id.restore_btn://恢复购买
                WxBillingManager.getInstance().restore(this);
                break;
            case com.weltetec.moledetect.R.id.iv_back:
                finish();
                break;
            case R.id.tabRate://评分
                LikePopupWindow popupWindow = new LikePopupWindow(this);
                // The popup's listener and feedback flag are set before it is shown centered over
                // the window's decor view.
                popupWindow.listener = MultiCallback.ONE_MORE_PANEL;
                popupWindow.showFeedback = true;
                View decorView = getWindow().getDecorView();
                popupWindow.popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                Analytics.sendEvent("设置页_评星评分", "1.0");
                break;
            case R.id.tabShare://分享
                app.share.ShareHelper shareDialog = new app.share.ShareHelper(this, 2);
                shareDialog.showShare();
                Analytics.sendEvent("设置页_应用分享", "1.0");
                break;
            case R.id.tab_aigc_policy: //AIGC使用规范
                startActivity(new Intent(this, AIGCPolicyActivity.class));
                break;
            case R.id.tab_delete_server_image: //删除已上传的照片
                Analytics.sendEvent("删除上传照片", "2.1");
                // Mode 1 is passed to SettingActionHandler, as opposed to the ZERO used for the
                // redeem flow.
                DeleteOnlineImagesDialog dialog = new DeleteOnlineImagesDialog(SettingActivity.this, new SettingActionHandler(SettingActivity.this, 1));
                dialog.show();
                break;
            case R.id.setting_feedback://反馈与帮助
                // Clears the unread count before feedback opens, so onResume hides the badge when
                // the user returns.
                SpUtil.putInt2("SP_CN_UNREAD_FEEDBACK_MSG_ACOUNT", -1);
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tabFAQ://QA
                Analytics.sendEvent("设置页_FAQ", "1.9");
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.tabLanguage://语言切换
                Analytics.sendEvent("设置页_语言切换", "1.9");
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.tabResolution:
                Analytics.sendEvent("设置页_显示分辨率开关", "1.9");
                // Toggles from the switch's current state and stores the result, so the switch and
                // the preference stay equal.
                boolean showResolution = !switchResolution.isSelected();
                switchResolution.setSelected(showResolution);
                SpUtil.putBoolean2("show_resolution", showResolution);
                break;
            case R.id.tab_terms://用户协议
                Intent intent = new Intent(this, PrivacyDetailActivity.class);
                // Terms and privacy share PrivacyDetailActivity; the isPrivacy extra selects which
                // one it shows.
                intent.putExtra("isPrivacy", false);
                startActivity(intent);
                break;
            case R.id.tab_privacy://隐私政策
                Intent privacyIntent = new Intent(this, PrivacyDetailActivity.class);
                privacyIntent.putExtra("isPrivacy", true);
                startActivity(privacyIntent);
                break;
            case R.id.tab_personal_info_list://个人信息收集清单
                startActivity(new Intent(this, PersonalInfoDetailActivity.class));
                break;
            case R.id.tab_three_info_list: //第三方SDK信息收集清单
                startActivity(new Intent(this, ThreeInfoDetailActivity.class));
                break;
            case R.id.tab_privacy_setting:// 隐私政策设置入口
                startActivity(new Intent(this, PrivacySettingActivity.class));
                break;
            case R.id.remove_btn: //删除账号
                RemoveAccountDialog removeDialog = new RemoveAccountDialog(this);
                // The dialog gets a ViewClickListener built on this activity as its remove
                // listener before it is shown.
                removeDialog.removeListener = new ViewClickListener(this);
                removeDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Formats in the default time zone as year/month/day, with no zero padding. Calendar months
     * start at 0, so January is printed as 1 and single-digit months or days appear as one digit.
     */
    public final String formatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return String.format("%s/%s/%s", year, month, day);
    }

    /**
     * Treats the user as logged in only when the union id, the raw info and the parsed user are
     * all present. It then picks one of four layouts from logged in or not and VIP or not. Login
     * shows only when logged out. Logout and remove show only when logged in. Restore shows only
     * for non-VIP. Buy is hidden only for a lifetime VIP.
     */
    public final void refreshUserState() {
        String userWeixinInfo = WxDataManager.getInstance().getUserWeixinInfo();
        String unionId = WxDataManager.getInstance().getUserWeixinUnionId();

        if (!TextUtils.isEmpty(userWeixinInfo)) {
            // A parse failure sets currentUser to null, which sends the screen into the logged-out
            // layout.
            try {
                currentUser = JsonUtil.readValue(userWeixinInfo, UserInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
                currentUser = null;
            }
        }

        if (TextUtils.isEmpty(unionId)|| TextUtils.isEmpty(userWeixinInfo) || currentUser == null) {
            userNameTV.setText(R.string.cn_not_login);
            userAvatar.setImageDrawable(getDrawable(R.drawable.setting_icon_user));

            if (VipManager.isVipNow()) {
                vipStateTV.setText(R.string.cn_vip);
                long vipEndTime = VipManager.getVipEndTime();
                // An end time of 0 is shown with the forever label instead of a date.
                if (vipEndTime == 0) {
                    vipTimeTV.setText(R.string.cn_vip_forever);
                } else {
                    String time = formatDate(vipEndTime);
                    vipTimeTV.setText(getString(R.string.cn_time_limit) + time);
                }
                vipView.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.VISIBLE);
                logoutBtn.setVisibility(View.GONE);
                removeAccountBtn.setVisibility(View.GONE);
                restoreBtn.setVisibility(View.GONE);
                buyVipBtn.setVisibility(VipManager.isLifetimeVip() ? View.GONE : View.VISIBLE);
            } else {
                vipStateTV.setText(R.string.cn_normal_user);
                vipTimeTV.setText(R.string.cn_normal_user);
                vipView.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                logoutBtn.setVisibility(View.GONE);
                removeAccountBtn.setVisibility(View.GONE);
                restoreBtn.setVisibility(View.VISIBLE);
                buyVipBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Glide.with(this) ties the avatar load to this activity's lifecycle. The corner
            // radius is 31.5dp converted to pixels.
            com.bumptech.glide.Glide.with(this).load(currentUser.avatar)
                    .apply(new RequestOptions().transform(new RoundedCorners(AppUtils.dpToPx(31.5f))))
                    .into(userAvatar);

            userNameTV.setText(currentUser.nickname);

            if (VipManager.isVipNow()) {
                vipStateTV.setText(R.string.cn_vip);
                long vipEndTime = VipManager.getVipEndTime();
                if (vipEndTime == 0) {
                    vipTimeTV.setText(R.string.cn_vip_forever);
                } else {
                    String time = formatDate(vipEndTime);
                    vipTimeTV.setText(getString(R.string.cn_time_limit) + time);
                }
                vipView.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
                logoutBtn.setVisibility(View.VISIBLE);
                removeAccountBtn.setVisibility(View.VISIBLE);
                restoreBtn.setVisibility(View.GONE);
                buyVipBtn.setVisibility(VipManager.isLifetimeVip() ? View.GONE : View.VISIBLE);
            } else {
                vipStateTV.setText(R.string.cn_normal_user);
                vipTimeTV.setText(R.string.cn_normal_user);
                vipView.setVisibility(View.GONE);
                loginBtn.setVisibility(View.GONE);
                logoutBtn.setVisibility(View.VISIBLE);
                removeAccountBtn.setVisibility(View.VISIBLE);
                restoreBtn.setVisibility(View.VISIBLE);
                buyVipBtn.setVisibility(View.VISIBLE);
            }
        }
    }

   //设置工信部网址跳转
    public class UrlClickableSpan extends ClickableSpan {
        /**
         * Target address opened on tap; the constructor sets it.
         */
        public String url = "";

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Uri uri;
           uri = Uri.parse(url);
            // Hands the address to any app that handles ACTION_VIEW for it; startActivity here is
            // the enclosing activity's.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The super call applies the default link styling, which is then overridden with an
            // opaque blue color and an underline.
            super.updateDrawState(ds);
            ds.setColor(0xFF0099FF);
            ds.setUnderlineText(true);
        }
    }

}
