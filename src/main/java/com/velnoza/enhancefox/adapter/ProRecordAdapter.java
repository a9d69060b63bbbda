/*
 * Shows a list of records, each row giving a count, a date and a total price, with backgrounds
 * alternating by row parity through the selected state. The constructor does not set records, and
 * getItemCount reads its size directly, so records must be assigned before the list asks for a
 * count. Holders inflate item_pro_card_record and look up their text views and background once.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.bean.ProCardRecord;
import com.weltetec.moledetect.R;

import java.util.List;

public class ProRecordAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ProCardRecord> records;

    public ProRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProRecordViewHolder viewHolder = (ProRecordViewHolder) holder;
        ProCardRecord record = this.records.get(position);
        // Alternate row backgrounds.
        if (position % 2 == 0) {
            viewHolder.background.setSelected(false);
        } else {
            viewHolder.background.setSelected(true);
        }
        // The count is turned into a string before display, because a number passed straight to
        // setText would be taken as a string resource id.
        viewHolder.countText.setText(new StringBuilder().append(record.getCount()).toString());
        viewHolder.dateText.setText(record.getDate());
        viewHolder.priceText.setText(record.getTotalPrice());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ProRecordViewHolder viewHolder = new ProRecordViewHolder(inflater, parent);
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast relies on onCreateViewHolder creating only ProRecordViewHolder instances.
        super.onViewAttachedToWindow((ProRecordViewHolder) holder);
    }

    public class ProRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView countText;
        public TextView priceText;
        public TextView dateText;
        public RelativeLayout background;

        public ProRecordViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Layout and ids come from two R classes. tv_count is looked up through
            // com.weltetec.moledetect.R, and the rest through the app's own R.
            super(inflater.inflate(com.velnoza.enhancefox.cn.R.layout.item_pro_card_record, parent, false));
            countText = itemView.findViewById(R.id.tv_count);
            priceText = itemView.findViewById(com.velnoza.enhancefox.cn.R.id.tv_price);
            dateText = itemView.findViewById(com.velnoza.enhancefox.cn.R.id.tv_date);
            background = itemView.findViewById(com.velnoza.enhancefox.cn.R.id.rl_bg);
        }
    }

}
