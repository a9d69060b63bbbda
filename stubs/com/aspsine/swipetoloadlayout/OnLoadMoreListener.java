// Stands for SwipeToLoadLayout's OnLoadMoreListener: told when more items should be loaded.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
