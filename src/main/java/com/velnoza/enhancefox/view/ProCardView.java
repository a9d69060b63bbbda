/*
 * A plan card showing a count and a price, with an edge view that marks selection and a VIP icon.
 * setSelected shows or hides the edge. Setting a count also hides the VIP icon, and nothing in
 * this class shows it again.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;

public class ProCardView extends RelativeLayout {

	@BindView(com.weltetec.moledetect.R.id.tv_count)
	public TextView tvCount;
	@BindView(R.id.tv_price)
	public TextView tvPrice;
	@BindView(R.id.edge_select)
	public TextView edge;

	@BindView(R.id.iv_vip_pro)
	public ImageView ivVipPro;

	public ProCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_pro_card, this);
		ButterKnife.bind(this);
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			edge.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the edge's space in the layout, so selecting a card does not shift
			// its contents.
			edge.setVisibility(INVISIBLE);
		}
	}

	public void setTvCount(String text) {
		tvCount.setText(text);
		ivVipPro.setVisibility(GONE);
	}

	public void setTvPrice(String text) {
		tvPrice.setText(text);
	}
}
