/*
 * Binds a list of FaceAnim templates into cards that show a thumbnail, a title, a pro badge,
 * download and loading icons and a selection border. The full bind sets each row's width and
 * margins by position and then sets every part of the card. The payload bind refreshes only one
 * part: the badge for payload 3, the download icons for payload 2, or the selection look for
 * payload 1. The caller owns animations and selectStates, and both binds index them by position.
 * Clicks are wired through AdapterClickListener only for rows bound while listener is set.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.VipManager;
import app.callback4.IntRangeListener;
import app.listener.AdapterClickListener;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

import download.DownloadState;

import java.util.ArrayList;
import java.util.List;

public class AnimTemplateAdapter extends RecyclerView.Adapter<AnimTemplateAdapter.AnimTemplateViewHolder> {


    public final Context context;

    /**
     * When this is null at bind time, the row gets no click listener, and setting it later only
     * affects rows bound afterwards.
     */
    public IntRangeListener listener; // 回调监听器
    public List<FaceAnim> animations = new ArrayList<>(); //动画资源
    /**
     * Must hold at least animations.size() entries. Binding reads selectStates[position], so a null
     * or shorter array throws.
     */
    public int[] selectStates; // 每个item的状态 0-未选中;1-选中
    public int selectedPosition = 0; // 当前选中的item索引


    public AnimTemplateAdapter(Context context) {
        this.context = context;
    }

    public class AnimTemplateViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the owning adapter from any holder.
         */
        public final AnimTemplateAdapter adapter = AnimTemplateAdapter.this;
        public static final int DEFAULT_TYPE = 0;

        public ImageView templateImage, downloadIcon, loadingIcon, proIcon, boardImage;
        public TextView titleText;
        public CardView cardView;
        public RelativeLayout templateLayout;

        public AnimTemplateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_animtemplate, parent, false));
            templateImage = itemView.findViewById(R.id.iv_template);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            loadingIcon = itemView.findViewById(R.id.iv_loading);
            proIcon = itemView.findViewById(R.id.iv_pro);
            titleText = itemView.findViewById(R.id.tv_template);
            boardImage = itemView.findViewById(R.id.tv_board);
            cardView = itemView.findViewById(R.id.card_view);
            templateLayout = itemView.findViewById(R.id.rl_tv_template);
        }

        /**
         * 隐藏加载动画
         */
        public final void hideLoading() {
            // Cancels the rotation started by showLoading so it does not keep running while the
            // icon is gone.
            if (loadingIcon.getAnimation() != null) {
                loadingIcon.getAnimation().cancel();
            }
            loadingIcon.setVisibility(View.GONE);
        }

        /**
         * 显示加载动画
         */
        public final void showLoading() {

            loadingIcon.setVisibility(View.VISIBLE);

            // An existing animation is cancelled before a freshly loaded rotation starts, so each
            // call restarts the spin from the beginning.
            if (loadingIcon.getAnimation() != null) {
                loadingIcon.getAnimation().cancel();
            }
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
            loadingIcon.startAnimation(operatingAnim);

        }
    }

    @NonNull
    @Override
    public AnimTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; viewType is ignored
        // because there is only one row layout.
        LayoutInflater inflater = LayoutInflater.from(context);
        AnimTemplateViewHolder viewHolder = new AnimTemplateViewHolder(inflater, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AnimTemplateViewHolder holder, int position) {
        // These casts require the item root to sit in a RecyclerView and the card and title block
        // to sit in a RelativeLayout; any other parent type throws ClassCastException.
        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        RelativeLayout.LayoutParams templateParams = (RelativeLayout.LayoutParams) holder.templateLayout.getLayoutParams();
        // 第一个条目较窄,且卡片无左边距
        if (position == 0) {
            itemParams.width = AppUtils.dpToPx(96f);
            cardParams.leftMargin = 0;
            templateParams.rightMargin = AppUtils.dpToPx(6f);
        } else {
            // Other rows are 102 dp wide, 6 dp more than the first, and they use that 6 dp as a
            // left margin on the card instead of a right margin on the title block.
            itemParams.width = AppUtils.dpToPx(102f);
            cardParams.leftMargin = AppUtils.dpToPx(6f);
            templateParams.rightMargin = AppUtils.dpToPx(0f);

        }
        // The params are set back on every bind because a recycled holder carries whatever values
        // its previous position set.
        holder.itemView.setLayoutParams(itemParams);
        holder.cardView.setLayoutParams(cardParams);
        holder.templateLayout.setLayoutParams(templateParams);
        FaceAnim currAnim = animations.get(position);
        String title = currAnim.getLcTitle();
        holder.titleText.setText(title);
        // The common thumbnail always loads first; on SUCCESS, the special thumbnail is then
        // loaded into the same ImageView.
        currAnim.loadCommonThumbnail(holder.templateImage);
        // 状态state=1,且非Vip为pro标志
        if (currAnim.state == 1 && !VipManager.isVipNow()) {
            holder.proIcon.setVisibility(View.VISIBLE);
        } else {
            holder.proIcon.setVisibility(View.INVISIBLE);
        }
        // A state other than SUCCESS, START or FAIL leaves both icons as the recycled holder had
        // them.
        if (currAnim.getDownloadState() == DownloadState.SUCCESS) {
            holder.downloadIcon.setVisibility(View.INVISIBLE);
            holder.hideLoading();
            currAnim.loadSpecialThumbnail(holder.templateImage);
        } else if (currAnim.getDownloadState() == DownloadState.START) {
            holder.downloadIcon.setVisibility(View.INVISIBLE);
            holder.showLoading();
        } else if (currAnim.getDownloadState() == DownloadState.FAIL) {
            holder.hideLoading();
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // Only 1 means selected; 0 or any other value shows the unselected color and hides the
        // border.
        if (selectStates[position] == 1) {
            holder.titleText.setTextColor(0xff007cff);
            holder.boardImage.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setTextColor(0xff777b8c);
            holder.boardImage.setVisibility(View.INVISIBLE);
        }

        if (listener != null) {
            // The listener captures the position from this bind, so the row must be rebound
            // whenever its position changes.
            holder.itemView.setOnClickListener(new AdapterClickListener(holder, position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AnimTemplateViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind of the row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) instanceof Integer) {
            int payload = (Integer) payloads.get(0);
            switch (payload) {
                // 3 re-checks only the pro badge against the item state and the current VIP
                // status.
                case 3:
                    // 状态state=1,且非Vip为pro标志
                    if (animations.get(position).state == 1 && !VipManager.isVipNow()) {
                        holder.proIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.proIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // 2 updates only the download and loading icons; unlike the full bind, SUCCESS
                // here does not load the special thumbnail.
                case 2:
                    if (animations.get(position).getDownloadState() == DownloadState.SUCCESS) {
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        holder.hideLoading();
                    } else if (animations.get(position).getDownloadState() == DownloadState.START) {
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        holder.showLoading();
                    } else if (animations.get(position).getDownloadState() == DownloadState.FAIL) {
                        holder.hideLoading();
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                // 1 re-applies only the selected or unselected title color and border.
                case 1:
                    if (selectStates[position] == 1) {
                        holder.titleText.setTextColor(0xff007cff);
                        holder.boardImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleText.setTextColor(0xff777b8c);
                        holder.boardImage.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Any other number leaves the row unchanged.
                default:
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return animations.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AnimTemplateViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
