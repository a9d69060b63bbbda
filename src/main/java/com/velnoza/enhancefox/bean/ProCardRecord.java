package com.velnoza.enhancefox.bean;

/**
 * One bought pro-card pack as listed in the purchase record: the buy date ("2024.3.5"), the
 * price paid ("￥19.9") and how many cards it gave. Saved to proCard/proCardRecord.json.
 */
public class ProCardRecord {
    private String date;
    private String totalPrice;
    private int count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
