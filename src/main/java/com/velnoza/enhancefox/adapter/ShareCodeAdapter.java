/*
 * Lists share records as rows showing a code, its creation time and up to three photo previews,
 * with an optional privacy footer as one extra row after the records. View type 0 is a record and
 * 1 is the footer. getItemViewType picks the type by comparing the position with the record count,
 * and onCreateViewHolder and onBindViewHolder branch on the same split. mode decides what each
 * unexpired row offers: 0 shows the share or invalid button, and any other value shows a selection
 * icon driven by selectedCodes. setMode clears that selection on every switch. Taps go to
 * ShareCodeClickListener, which receives the holder and the record.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

import app.model.ShareRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.listener.GridSizeUtil;
import app.listener.ShareCodeClickListener;

import app.util3.CommonUtils;

public class ShareCodeAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ShareRecord> codes;
    public List<ShareRecord> selectedCodes = new ArrayList<>();
    /**
     * Stays -1 until setMode is called; only 0 is tested, so -1 and every other value behave as
     * selection mode.
     */
    public int mode = -1;
    /**
     * Adds one row at the end when true; codes must be set before the adapter is asked for its
     * count.
     */
    public boolean showPrivacyFooter = false;

    public CodeListener listener;

    public ShareCodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Selections do not survive a mode change; the whole list is rebound so icons and buttons
     * switch at once.
     */
    public void setMode(int mode) {
        this.mode = mode;
        selectedCodes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // E.g. 4 records with the footer give 5 rows, and position 4 is the footer.
        if (showPrivacyFooter) {
            return codes.size() + 1;
        }
        return codes.size();
    }

    // code or privacy
    @Override
    public int getItemViewType(int position) {
        if (position < codes.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CodeViewHolder) {
            CodeViewHolder vh = (CodeViewHolder) holder;
            ShareRecord cur = codes.get(position);

            // Expired records hide the previews and the select icon in every mode and show the
            // invalid button in place of share.
            if (cur.isExceed()) {
                vh.imageContainer.setVisibility(View.GONE);
                vh.selectIcon.setVisibility(View.GONE);

                if (cur.isExceed()) {
                    vh.shareButton.setVisibility(View.GONE);
                    vh.invalidButton.setVisibility(View.VISIBLE);
                } else {
                    vh.shareButton.setVisibility(View.VISIBLE);
                    vh.invalidButton.setVisibility(View.GONE);
                }
            } else {
                vh.imageContainer.setVisibility(View.VISIBLE);
                // The container's parent is a RelativeLayout, so its params are cast to that type
                // before the height is changed.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) vh.imageContainer.getLayoutParams();
                int width = AppUtils.getScreenWidth();
                // The height comes from GridSizeUtil.spanCount with 84, the screen width and 3,
                // and is set on every bind because the holder may come from an expired row whose
                // container was hidden.
                width = GridSizeUtil.spanCount(84.0F, width, 3);
                param.height = width;
                vh.imageContainer.setLayoutParams(param);

                // One to three photos fill that many cards from the first; unused cards are
                // INVISIBLE so they keep their space. With no photos, or more than three, all
                // three cards are hidden and nothing is loaded.
                if (cur.photos.size() == 1) {
                    vh.card1.setVisibility(View.VISIBLE);
                    Glide.with(context).load(cur.photos.get(0)).into(vh.photo1);
                    vh.card2.setVisibility(View.INVISIBLE);
                    vh.card3.setVisibility(View.INVISIBLE);
                } else if (cur.photos.size() == 2) {
                    vh.card1.setVisibility(View.VISIBLE);
                    vh.card2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(cur.photos.get(0)).into(vh.photo1);
                    Glide.with(context).load(cur.photos.get(1)).into(vh.photo2);
                    vh.card3.setVisibility(View.INVISIBLE);
                } else if (cur.photos.size() == 3) {
                    vh.card1.setVisibility(View.VISIBLE);
                    vh.card2.setVisibility(View.VISIBLE);
                    vh.card3.setVisibility(View.VISIBLE);
                    Glide.with(context).load(cur.photos.get(0)).into(vh.photo1);
                    Glide.with(context).load(cur.photos.get(1)).into(vh.photo2);
                    Glide.with(context).load(cur.photos.get(2)).into(vh.photo3);
                } else {
                    vh.card1.setVisibility(View.INVISIBLE);
                    vh.card2.setVisibility(View.INVISIBLE);
                    vh.card3.setVisibility(View.INVISIBLE);
                }

                // In mode 0 the select icon is hidden and one of the two buttons is shown
                // according to the record's expiry flag.
                if (mode == 0) {
                    vh.selectIcon.setVisibility(View.GONE);
                    if (cur.isExceed()) {
                        vh.shareButton.setVisibility(View.GONE);
                        vh.invalidButton.setVisibility(View.VISIBLE);
                    } else {
                        vh.shareButton.setVisibility(View.VISIBLE);
                        vh.invalidButton.setVisibility(View.GONE);
                    }

                } else {
                    // In every other mode both buttons are hidden and the icon shows whether this
                    // record is in selectedCodes.
                    vh.shareButton.setVisibility(View.GONE);
                    vh.invalidButton.setVisibility(View.GONE);
                    vh.selectIcon.setVisibility(View.VISIBLE);
                    if (selectedCodes.contains(cur)) {
                        vh.selectIcon.setSelected(true);
                    } else {
                        vh.selectIcon.setSelected(false);
                    }
                }
            }
            // Requests a new layout pass so the changed container height and visibilities take
            // effect in a recycled view.
            vh.itemView.requestLayout();
            long time = cur.getCreateTime();
            // A new formatter is built on every bind and formats the millisecond timestamp as
            // year/month/day with 24-hour time.
            String timeStr = CommonUtils.createDateFormat("yyyy/MM/dd HH:mm").format(new Date(time));
            vh.timeText.setText(timeStr);
            vh.codeText.setText(cur.getCode());
            // Code 0 marks a tap on the share button, 1 a tap anywhere on the row.
            vh.shareButton.setOnClickListener(new ShareCodeClickListener(vh, cur, 0));
            vh.itemView.setOnClickListener(new ShareCodeClickListener(vh, cur, 1));
        } else {
            PrivacyViewHolder vh = (PrivacyViewHolder) holder;
            TextView tv = vh.privacyText;
            String text = context.getString(R.string.share_code_tips);
            String privacyText = context.getString(R.string.privacy_title);
            // The privacy title must appear inside the tips text; if indexOf returns -1, setSpan
            // receives a negative start and throws.
            int start = text.indexOf(privacyText);
            int end = start + privacyText.length();
            SpannableString ss = new SpannableString(text);
            UnderlineSpan ul = new UnderlineSpan();
            ss.setSpan(ul, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The underline, the click handling and the color all cover the same range, so only
            // the title words look and act like a link.
            ss.setSpan(new ShareCodeClickableSpan(vh), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String colorText = "#FF777B8C";
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(colorText)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
            // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
            vh.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type other than 0 builds the footer holder.
        if (viewType == 0) {
            return new CodeViewHolder(inflater, parent);
        }
        return new PrivacyViewHolder(inflater, parent);
    }

    public interface CodeListener {
    }

    public class CodeViewHolder extends RecyclerView.ViewHolder {
        // The adapter this holder belongs to (ShareCodeClickListener reads its mode and selection).
        public final ShareCodeAdapter adapter = ShareCodeAdapter.this;
        public TextView codeText;
        public TextView timeText;
        public TextView shareButton;
        public TextView invalidButton;
        public ImageView selectIcon;
        public ImageView photo1;
        public ImageView photo2;
        public ImageView photo3;
        public CardView card1;
        public CardView card2;
        public CardView card3;
        public LinearLayout imageContainer;

        public CodeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // Each holder inflates its own fixed layout rather than taking it from the view type.
            super(inflater.inflate(R.layout.item_share_code, parent, false));
            codeText = itemView.findViewById(R.id.tv_code);
            timeText = itemView.findViewById(com.weltetec.moledetect.R.id.tv_time);
            shareButton = itemView.findViewById(R.id.btn_share);
            invalidButton = itemView.findViewById(R.id.btn_invalid);
            selectIcon = itemView.findViewById(R.id.iv_select);
            photo1 = itemView.findViewById(R.id.iv_1);
            photo2 = itemView.findViewById(R.id.iv_2);
            photo3 = itemView.findViewById(R.id.iv_3);
            card1 = itemView.findViewById(R.id.card1);
            card2 = itemView.findViewById(R.id.card2);
            card3 = itemView.findViewById(R.id.card3);
            imageContainer = itemView.findViewById(R.id.ll_img);
        }
    }

    public class PrivacyViewHolder extends RecyclerView.ViewHolder {
        public final ShareCodeAdapter adapter = ShareCodeAdapter.this;

        public TextView privacyText;

        public PrivacyViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            super(inflater.inflate(R.layout.item_privacy_text, parent, false));
            privacyText = itemView.findViewById(R.id.tv_privacy_policy);
        }
    }
}
