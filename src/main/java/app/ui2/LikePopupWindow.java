/*
 * Builds a full-screen rating popup from the rate dialog layout and wires its controls: the close
 * icon dismisses it, the like text opens the app's store page when a network is connected, the
 * unlike text can open the feedback screen and then dismisses, and five star icons show a rating.
 * The close and unlike actions log analytics under their own event names. The constructor only
 * creates the window; nothing here shows it, and showFeedback and listener are left for the caller
 * to set.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.Analytics;
import app.gfx.RenderUtils;
import app.media.core.UriUtils;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

public class LikePopupWindow {

    /**
     * Only checked for null here; when set, the unlike action logs an analytics event.
     */
    public FeedbackListener listener;

    public PopupWindow popupWindow;
    public Context context;
    public View contentView;
    public ImageView closeButton;
    public List<ImageView> starViews;

    /**
     * False by default, so the unlike action only dismisses unless a caller turns it on.
     */
    public boolean showFeedback;

    public LikePopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.eh_rate_dialog, null);
        // The last argument makes the popup focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(com.weltetec.moledetect.R.anim.likepop_window_anim);

        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new CloseClickListener());
        closeButton.setVisibility(View.VISIBLE);

        TextView likeView = contentView.findViewById(R.id.tv_like);
        likeView.setOnClickListener(new MarketClickListener());

        TextView unlikeView = contentView.findViewById(R.id.tv_unlike);
        unlikeView.setOnClickListener(new FeedbackClickListener());

        // List order defines the rating: the first entry is one star.
        starViews = new ArrayList<>();
        starViews.add(contentView.findViewById(R.id.star_1));
        starViews.add(contentView.findViewById(R.id.star_2));
        starViews.add(contentView.findViewById(R.id.star_3));
        starViews.add(contentView.findViewById(R.id.star_4));
        starViews.add(contentView.findViewById(R.id.star_5));

        for (ImageView starView : starViews) {
            starView.setOnClickListener(new StarClickListener());
        }

        // Starts with all five stars selected.
        updateStars(5);
    }

    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A null window still logs the close event.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Analytics.logEvent("\u8bbe\u7f6e\u9875_\u8bc4\u661f\u8bc4\u5206_\u5173\u95ed", "1.0");
        }
    }

    /**
     * 好评 -> 应用商店
     */
    public class MarketClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = conn.getActiveNetworkInfo();

                // No active network counts as offline and shows a toast instead of opening the
                // store.
                boolean connected = info != null && info.isConnected();

                if (connected) {
                    String packageName = context.getPackageName();
                    // Passes this app's package name, a store app package to target first, and a
                    // web URL prefix used if that store cannot be opened.
                    openMarketPage(packageName, "com.tencent.android.qqdownloader", "https://android.myapp.com/myapp/detail.htm\u003fapkName=");
                } else {
                    Toast.makeText(context, "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure, such as a missing connectivity service, is only logged; this
                // handler never dismisses the popup.
                Log.e("LikePopupWindow", "moveToGooglePlay error!", e);
            }
        }
    }

    /**
     * 差评 -> 反馈界面
     */
    public class FeedbackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (showFeedback) {
                Intent it = new Intent(context, FeedbackActivity.class);
                // NEW_TASK lets the start succeed when the context is not an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
            FeedbackListener feedbackListener = listener;
            if (feedbackListener != null) {
                app.init.MultiCallback callback3 = (app.init.MultiCallback)feedbackListener;
                Analytics.logEvent("\u8bbe\u7f6e\u9875_\u8bc4\u661f\u8bc4\u5206_\u60f3\u5410\u69fd", "1.0");
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public class StarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A view missing from the list gives -1 and clears every star; tapping the third star
            // gives 3.
            int index = starViews.indexOf(v);
            updateStars(index + 1);
        }
    }

    public void updateStars(int count) {
        for (int i = 0; i < starViews.size(); i++) {
            ImageView imageView = starViews.get(i);
            // Selects stars at indices below count: 3 marks indices 0 to 2, 0 or less clears all,
            // and above 5 selects all.
            imageView.setSelected(i <= count - 1);
        }
    }

    public void openMarketPage(String packageName, String pkg, String backup) {
        // An empty package name returns without opening anything.
        if (TextUtils.isEmpty(packageName)) return;
        Uri uri = UriUtils.buildUri("market://details?id=", packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricting the intent to the given store package makes the start throw when that app is
        // missing, which sends control to the web fallback below.
        marketIntent.setPackage(pkg);

        try {
            // Starts from the shared application context rather than the popup's, which is why the
            // NEW_TASK flag is set.
            RenderUtils.appContext.startActivity(marketIntent);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(backup)) {
                try {
                    // The fallback appends the package name to the prefix and lets any handler
                    // open it without a package restriction; a second failure is swallowed.
                    uri = Uri.parse(backup+packageName);
                    marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RenderUtils.appContext.startActivity(marketIntent);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Marker type with no methods; only whether one is set matters to the unlike action.
     */
    public interface FeedbackListener {
    }
}
