/*
 * Binds filter categories as text tabs, with the title color marking the single selected entry.
 * selectStates holds a 0 or 1 flag per row, and selectedPosition holds the one flagged row.
 * select() moves the flag and refreshes the old and new rows, which rebinds them with the new
 * colors. Clicks go through AdapterClickListener only for rows bound while listener is set.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback4.IntRangeListener;
import app.listener.AdapterClickListener;

import com.velnoza.enhancefox.bean.IntellFilterKind;
import com.velnoza.enhancefox.cn.R;

import java.util.List;

public class IntellFilterKindsAdapter extends RecyclerView.Adapter<IntellFilterKindsAdapter.IntellFilterKindsViewHolder> {

    // 当前选中的位置
    public int selectedPosition = 0;
    public List<IntellFilterKind> kinds;
    /**
     * Must be at least kinds.size() long. selectedPosition must point at the entry marked 1, because
     * select() clears that index.
     */
    public int[] selectStates; // 每个item的状态 0-未选中;1-选中
    public IntRangeListener listener; // 回调监听器
    public Context context;

    public IntellFilterKindsAdapter(Context context) {
        this.context = context;
    }


    public class IntellFilterKindsViewHolder extends RecyclerView.ViewHolder {
        public final IntellFilterKindsAdapter adapter = IntellFilterKindsAdapter.this;
        public TextView kindTitle;

        public IntellFilterKindsViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_intell_filter_kinds, parent, false));
            this.kindTitle = this.itemView.findViewById(R.id.tv_filter_kinds);
        }
    }

    @NonNull
    @Override
    public IntellFilterKindsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the adapter's context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(this.context);
        IntellFilterKindsViewHolder viewHolder = new IntellFilterKindsViewHolder(inflater, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IntellFilterKindsViewHolder holder, int position) {
        int mPosition = position;
        IntellFilterKind intellFilterKind = kinds.get(mPosition);
        holder.kindTitle.setText(intellFilterKind.getLcTitle());
        // Only 1 counts as selected; any other value shows the normal color.
        if (selectStates[position] == 1) {
            holder.kindTitle.setTextColor(Color.parseColor("#1565C0"));
        } else {
            holder.kindTitle.setTextColor(Color.parseColor("#212121"));
        }
        if (listener != null) {
            // The listener captures this bind's position, so the row must be rebound whenever its
            // position changes.
            holder.itemView.setOnClickListener(new AdapterClickListener(holder, position));
        }
    }

    /**
     * Moves the single selection by clearing the old index, marking the new one and refreshing
     * both rows. Selecting the current index does nothing, and no listener is called. position
     * must be a valid index into selectStates.
     */
    public void select(int position) {
        if (position != selectedPosition) {
            // For example, with selectedPosition 0, select(3) sets states[0]=0 and states[3]=1,
            // refreshes rows 0 and 3, then stores 3.
            selectStates[selectedPosition] = 0;
            selectStates[position] = 1;
            // Both notifications carry no payload, so each row gets a full rebind that re-reads
            // its flag.
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull IntellFilterKindsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // kinds must be set before the list is laid out, because a null list throws here.
        return kinds.size();
    }
}
