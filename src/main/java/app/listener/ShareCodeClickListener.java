/*
 * Handles a tap on a share-code list row in one of two roles chosen by kind: 0 shares the row's
 * record, and any other value toggles the record in the adapter's multi-select list. Both paths
 * first check the adapter's mode. Sharing needs mode 0 and selecting needs mode 1; in any other
 * mode the tap is ignored.
 */
package app.listener;

import android.view.View;

import com.velnoza.enhancefox.adapter.ShareCodeAdapter;
import com.velnoza.enhancefox.manager.ShareManager;

import java.util.Objects;

import app.callback3.HistoryCodeShareListener;
import app.click.ClickGuard;
import app.model.ShareRecord;

public final class ShareCodeClickListener implements View.OnClickListener {
    public final int kind;

    public final ShareCodeAdapter.CodeViewHolder holder;

    public final ShareRecord item;

    public ShareCodeClickListener(ShareCodeAdapter.CodeViewHolder holder, ShareRecord item, int i) {
        this.kind = i;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ShareCodeAdapter.CodeViewHolder holder = this.holder;
                ShareRecord item = this.item;
                if(holder.adapter.mode != 0){
                    return;
                }
                // The rapid-tap check runs after the mode check, and ClickGuard decides which
                // repeat taps are dropped before a share starts.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The cast throws ClassCastException if the adapter's listener is some other type.
                // A null listener passes the cast, so requireNonNull turns it into a
                // NullPointerException before sharing.
                HistoryCodeShareListener listener = (HistoryCodeShareListener) holder.adapter.listener;
                Objects.requireNonNull(listener);
                ShareManager.getInstance().shareLink(listener.activity, item);
                break;
            default:
                ShareCodeAdapter.CodeViewHolder holder2 = this.holder;
                ShareRecord item2 = this.item;
                if(holder2.adapter.mode != 1){
                    return;
                }
                // Records whose isExceed returns true can be neither selected nor deselected.
                if(item2.isExceed()){
                    return;
                }
                // Membership follows ShareRecord's equals. Only the add branch hands the list to
                // the activity, but it is the adapter's own list object, so later removals show
                // there too once it has been assigned.
                if (holder2.adapter.selectedCodes.contains(item2)) {
                    holder2.selectIcon.setSelected(false);
                    holder2.adapter.selectedCodes.remove(item2);
                } else {
                    holder2.selectIcon.setSelected(true);
                    holder2.adapter.selectedCodes.add(item2);
                    ((HistoryCodeShareListener) holder2.adapter.listener).activity.selectedRecords = holder2.adapter.selectedCodes;
                }
                break;
        }
    }
}
