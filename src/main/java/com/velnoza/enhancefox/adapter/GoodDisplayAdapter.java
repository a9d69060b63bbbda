/*
 * Declares a recycler adapter whose rows all use one goods layout. It passes the layout resource
 * id itself as the view type, so onCreateViewHolder can inflate that id directly. getItemCount
 * reports Integer.MAX_VALUE, and the holder looks up the cover image and the name text in each
 * inflated row.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.cn.R;

public class GoodDisplayAdapter extends RecyclerView.Adapter<GoodDisplayAdapter.GoodDisplayViewHolder> {
    @Override
    public GoodDisplayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType is a layout resource id, exactly as getItemViewType returns it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new GoodDisplayAdapter.GoodDisplayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GoodDisplayViewHolder holder, int position) {
        // 数据源从未初始化,绑定时抛出空指针
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows share one holder pool.
        return R.layout.view_goods_display;
    }

    public class GoodDisplayViewHolder extends RecyclerView.ViewHolder {

        public GoodDisplayViewHolder(View itemView) {

            super(itemView);

            ImageView cover = itemView.findViewById(R.id.iv_cover);
            TextView goodsName = itemView.findViewById(R.id.tv_goods_name);
        }
    }
}
