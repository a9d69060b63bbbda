/*
 * Opens the pro card page from the home screen and then its purchase records page, checking that
 * the list is rebuilt from the billing manager's pro card orders. Two orders are added for 5 and
 * 20 cards, on days that follow their counts. A record kept before the page opened does not appear
 * once the list is rebuilt. The assertions cover the newest-first order, the date and price text,
 * and the selected background on alternate rows.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.PurchaseProRecordActivity;
import com.velnoza.enhancefox.bean.ProCardRecord;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wechatpay.WxEnhanceFoxOrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The pro card page's purchase records: rebuilt from the store's orders as the page opens, newest first, in alternating rows. */
@RunWith(RobolectricTestRunner.class)
public class ProRecordListJobTest {

    @Test
    public void recordsListTheKeptPurchases() {
        MainActivity home = AppFlow.home();
        // a record kept earlier, and the test's own orders as the store lists them (oldest first)
        ProCardManager.getInstance().addRecord(new ProCardRecord());
        ProCardManager.getInstance().records = null; // read back from the kept file
        for (int count : new int[]{5, 20}) {
            WxEnhanceFoxOrderItem order = new WxEnhanceFoxOrderItem();
            // Each goods id carries the card count that the record's count text later shows.
            order.goodsId = count == 5 ? "enhancefox_procard_5_e1498b310c17fefa" : "enhancefox_procard_20_e3c28607c480b7e8";
            // The fee is count × 200, so the 5-card order costs 1000, which the page shows as 10.0
            // after dividing by 100.
            order.totalFee = String.valueOf(count * 200);
            // The day of the month equals the count, so the 20-card order is the later one and
            // should be listed first.
            order.buyTime = new GregorianCalendar(2024, Calendar.MARCH, count).getTimeInMillis();
            WxBillingManager.getInstance().proCardOrders.add(order);
        }

        home.findViewById(R.id.bt_pro_times).performClick();
        AppFlow.idle();
        PurchaseProActivity pro = AppFlow.next(home, PurchaseProActivity.class);
        pro.findViewById(R.id.tv_record).performClick();
        PurchaseProRecordActivity records = AppFlow.next(pro, PurchaseProRecordActivity.class);
        assertEquals(View.GONE, records.binding.emptyContainer.getVisibility());
        RecyclerView list = records.binding.recordList;
        AppFlow.layOut(list);
        // Two rows for two orders: the earlier kept record is not added to them.
        assertEquals(2, list.getAdapter().getItemCount());
        ProRecordAdapter.ProRecordViewHolder first = (ProRecordAdapter.ProRecordViewHolder) list.findViewHolderForAdapterPosition(0);
        ProRecordAdapter.ProRecordViewHolder second = (ProRecordAdapter.ProRecordViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("20", first.countText.getText().toString());
        assertEquals("2024.3.5", second.dateText.getText().toString());
        assertEquals("\uffe510.0", second.priceText.getText().toString());
        // The background is unselected on row 0 and selected on row 1, so alternate rows are told
        // apart by the selected state.
        assertFalse(first.background.isSelected());
        assertTrue(second.background.isSelected());
    }
}
