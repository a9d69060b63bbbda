/*
 * Binds IntellFilter items into rows with a thumbnail, a name, a pro badge, download and loading
 * icons and a selection border. Row 0 is a fixed no-filter entry: it shows a built-in icon, never
 * reads items, and sets the holder's item to null. Because getItemCount still counts index 0, row
 * i shows items.get(i) only for i of 1 or more. The holder's selectItem moves the single selection
 * and fires listener.onRangeStart. The payload bind refreshes only the thumbnail (2) or the
 * download icons (1).
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback4.IntRangeListener;
import app.listener.AdapterClickListener;
import app.listener.FilterCallback;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

import download.DownloadState;

import java.util.List;

public class IntellFilterAdapter extends RecyclerView.Adapter<IntellFilterAdapter.IntellFilterViewHolder> {

    /**
     * Index 0 is counted in getItemCount but never shown by a full bind; from index 1 on, entries
     * map one-to-one to rows.
     */
    public List<IntellFilter> items;


    public int[] selectStates; // 每个item的状态 0-未选中;1-选中
    /**
     * Must name the index currently marked 1 in selectStates, because selectItem clears that index
     * when the selection moves.
     */
    public int selectedPosition = 0;
    public Context context;
    public IntRangeListener listener; // 回调监听器

    public IntellFilterAdapter(Context context) {
        this.context = context;
    }

    public class IntellFilterViewHolder extends RecyclerView.ViewHolder {
        public final IntellFilterAdapter adapter = IntellFilterAdapter.this;
        public ImageView filterImage, boardIcon, proIcon, downloadIcon, loadingIcon;
        public TextView filterName;
        /** The filter bound to this holder; null for the no-filter entry. */
        public IntellFilter item;

        public IntellFilterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_intell_filter, parent, false));
            filterImage = itemView.findViewById(R.id.iv_filter);
            boardIcon = itemView.findViewById(R.id.iv_board);
            filterName = itemView.findViewById(com.weltetec.moledetect.R.id.tv_filter);
            proIcon = itemView.findViewById(R.id.iv_pro);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            loadingIcon = itemView.findViewById(R.id.iv_loading);
        }

        /**
         * Moves the selection: when index differs, the old entry is cleared and refreshed and the
         * callback fires; the new entry is then marked and refreshed either way. For example, with
         * selectedPosition 2 and index 5: states[2]=0, row 2 refreshes, onRangeStart(5) runs, then
         * states[5]=1 and row 5 refreshes. listener must be non-null whenever the index changes.
         */
        public final void selectItem(int index) {
            if (selectedPosition != index) {
                selectStates[selectedPosition] = 0; // 取消选中之前的item
                notifyItemChanged(selectedPosition);
                // The callback runs before selectedPosition and selectStates[index] are updated,
                // so code it calls still sees the old selection.
                listener.onRangeStart(index); // 触发切换回调
            }
            selectedPosition = index; // 更新选中的item索引
            selectStates[index] = 1; // 选中当前item
            // The row is refreshed even when index was already selected, so tapping the current
            // row again rebinds it.
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public IntellFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        IntellFilterViewHolder viewHolder = new IntellFilterViewHolder(inflater, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IntellFilterViewHolder holder, int position) {
        int mPosition = position;
        // The cast works because RecyclerView.LayoutParams extends MarginLayoutParams, which
        // requires the item root to be a direct RecyclerView child.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            // Only the first row gets a 30 dp start margin; the other branch resets it to 0 so
            // recycled holders do not keep it.
            layoutParams.setMarginStart(AppUtils.dpToPx(30f));
            // Loaded through the application context, so this Glide request follows the
            // application lifecycle rather than a screen's.
            Glide.with(BaseApplication.appContext).load(R.drawable.edit_filter_icon_normal_none).into(holder.filterImage);
            holder.filterName.setText(R.string.noFilter);
            holder.proIcon.setVisibility(View.INVISIBLE);
            holder.downloadIcon.setVisibility(View.INVISIBLE);
            holder.loadingIcon.setVisibility(View.INVISIBLE);
            holder.item = null;
        } else {
            layoutParams.setMarginStart(0);
            IntellFilter itemFilter = items.get(mPosition);
            holder.item = itemFilter;
            itemFilter.loadThumb(holder.filterImage, new FilterCallback(holder, position, 0));
            // A state other than the three listed leaves both icons as the recycled holder had
            // them.
            if (itemFilter.getDownloadState() == DownloadState.SUCCESS) {
                holder.downloadIcon.setVisibility(View.INVISIBLE);
                holder.loadingIcon.setVisibility(View.INVISIBLE);
            } else if (itemFilter.getDownloadState() == DownloadState.START) {
                holder.downloadIcon.setVisibility(View.INVISIBLE);
                holder.loadingIcon.setVisibility(View.VISIBLE);
            } else if (itemFilter.getDownloadState() == DownloadState.FAIL) {
                holder.loadingIcon.setVisibility(View.INVISIBLE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
            holder.filterName.setText(itemFilter.name);
            // The badge depends on free alone; VIP status is not checked here.
            if (itemFilter.free) {
                holder.proIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.proIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setLayoutParams(layoutParams);
        // This applies to every row including 0, so selectStates[0] decides whether the no-filter
        // entry looks selected.
        if (selectStates[position] == 1) {
            holder.boardIcon.setVisibility(View.VISIBLE);
            holder.filterName.setTextColor(Color.parseColor("#1565C0"));
        } else {
            holder.boardIcon.setVisibility(View.INVISIBLE);
            holder.filterName.setTextColor(Color.parseColor("#212121"));
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new AdapterClickListener(holder, position));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull IntellFilterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull IntellFilterViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) instanceof Integer) {
            Integer payload = (int) payloads.get(0);
            switch (payload) {
                // 2 reloads only the thumbnail, this time without a FilterCallback.
                case 2:
                    IntellFilter itemFilter = items.get(position);
                    itemFilter.loadThumb(holder.filterImage);
                    break;
                // 1 refreshes only the download and loading icons.
                case 1:
                    if (items.get(position).getDownloadState() == DownloadState.SUCCESS) {
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        holder.loadingIcon.setVisibility(View.INVISIBLE);
                    } else if (items.get(position).getDownloadState() == DownloadState.START) {
                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                        holder.loadingIcon.setVisibility(View.VISIBLE);
                    } else if (items.get(position).getDownloadState() == DownloadState.FAIL) {
                        holder.loadingIcon.setVisibility(View.INVISIBLE);
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;

            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
