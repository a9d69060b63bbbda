package app.card;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

/**
 * Queue stage card. processValue is the queue place: zero or less clears the tip.
 */
public class WaitCard extends TextCard {
    public WaitCard(Context context) {
        super(context, 3);
    }

    public void updateState(int left, int processValue) {
        if (processValue <= 0) {
            setTip(null);
        } else {
            setTip(String.format(context.getString(R.string.server_wait_process_tip), processValue));
        }
    }
}
