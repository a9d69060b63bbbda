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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pro card page's purchase records: the kept records, one row each, in alternating rows. */
@RunWith(RobolectricTestRunner.class)
public class ProRecordListJobTest {

    @Test
    public void recordsListTheKeptPurchases() {
        MainActivity home = AppFlow.home();
        // as a finished purchase keeps it
        for (int count : new int[]{5, 20}) {
            ProCardRecord record = new ProCardRecord();
            record.setCount(count);
            record.setDate("2024.3." + count);
            record.setTotalPrice("\uffe5" + count * 2 + ".0");
            ProCardManager.getInstance().addRecord(record);
        }
        ProCardManager.getInstance().records = null; // read back from the kept file

        home.findViewById(R.id.bt_pro_times).performClick();
        AppFlow.idle();
        PurchaseProActivity pro = AppFlow.next(home, PurchaseProActivity.class);
        pro.findViewById(R.id.tv_record).performClick();
        PurchaseProRecordActivity records = AppFlow.next(pro, PurchaseProRecordActivity.class);
        assertEquals(View.GONE, records.binding.emptyContainer.getVisibility());
        RecyclerView list = records.binding.recordList;
        AppFlow.layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        ProRecordAdapter.ProRecordViewHolder first = (ProRecordAdapter.ProRecordViewHolder) list.findViewHolderForAdapterPosition(0);
        ProRecordAdapter.ProRecordViewHolder second = (ProRecordAdapter.ProRecordViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("5", first.countText.getText().toString());
        assertEquals("2024.3.20", second.dateText.getText().toString());
        assertEquals("\uffe540.0", second.priceText.getText().toString());
        assertFalse(first.background.isSelected());
        assertTrue(second.background.isSelected());
    }
}
