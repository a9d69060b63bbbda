/*
 * Shows templates as a strip of thumbnails in which the first slot uses a bitmap supplied by the
 * caller instead of its template's asset. selectedPosition marks one item with a border view. Each
 * item's tap goes to ClickHandler with its holder, position and template. templates must be set
 * before the adapter is used, since getItemCount reads it without a null check.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.List;

import app.listener.ClickHandler;

import app.util3.CommonUtils;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    public Context context;
    public List<ResultTemplate> templates;
    public TemplateListener listener;
    /**
     * Bitmap shown in place of the first template's thumbnail.
     */
    public Bitmap firstThumb;
    /**
     * The position whose border is visible; it starts at the first item.
     */
    public int selectedPosition = 0;

    public TemplateAdapter(Context mContext) {
        context = mContext;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position, @NonNull List payloads) {
        // Payloads are not inspected, so every partial update rebinds the whole item.
        super.onBindViewHolder(holder, position, payloads);

        onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull TemplateViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateAdapter.TemplateViewHolder holder, int position) {
        ResultTemplate template = templates.get(position);
        // A null entry leaves the holder as its previous bind left it.
        if (template == null) {
            return;
        }
        RecyclerView.LayoutParams mLayout =
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first item shows the caller's own thumbnail and gets a leading margin
        if (position == 0) {
            // The margin is set in both branches because holders are recycled; without the reset a
            // holder reused further along would keep the 40dp offset.
            mLayout.setMarginStart(AppUtils.dpToPx(40.0F));
            // Glide is tied to the application context, so these loads are not cancelled with an
            // activity's lifecycle.
            Glide.with(BaseApplication.appContext)
                    .load(firstThumb).centerCrop()
                    .into(holder.thumbView);
        } else {
            mLayout.setMarginStart(0);
            Glide.with(BaseApplication.appContext)
                    .load(template.getThumbAssetPath()).centerCrop()
                    .into(holder.thumbView);
        }

        if (AppUtil.languageType == 1) {
            // Shrinks the label to 6sp when languageType is 1.
            holder.moreText.setTextSize(6.0F);
        }
        // The label tilts the other way under a right-to-left layout, so it mirrors with the item.
        holder.moreText.setRotation(CommonUtils.isRtlLayout() ? 45.0F : -45.0F);
        // The match ignores case, so "Toon" and "TOON" also show the toon layout.
        if ("toon".equalsIgnoreCase(template.type)) {
            holder.toonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.toonLayout.setVisibility(View.GONE);
        }

        if (selectedPosition == position) {
            holder.boardView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the border's space in the layout whether or not the
            // item is selected.
            holder.boardView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setLayoutParams(mLayout);
        holder.itemView.setOnClickListener(new ClickHandler(holder, position, template));
    }

    @NonNull
    @Override
    public TemplateAdapter.TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TemplateViewHolder(inflater, parent);
    }

    public interface TemplateListener {
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final TemplateAdapter adapter = TemplateAdapter.this;
        public ImageView thumbView;
        public ImageView boardView;
        public RelativeLayout toonLayout;
        public TextView moreText;

        public TemplateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            super(inflater.inflate(R.layout.item_template, parent, false));
            thumbView = itemView.findViewById(R.id.iv_template);
            boardView = itemView.findViewById(R.id.iv_board);
            toonLayout = itemView.findViewById(R.id.rl_toon);
            moreText = itemView.findViewById(R.id.tv_more);
        }
    }
}
