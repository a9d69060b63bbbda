package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velnoza.enhancefox.server.NoticeConfigManager;
import com.velnoza.enhancefox.server.response.NoticeConfigResponse;

import java.util.List;

import app.dialog4.NoticeDialog;

/**
 * The notice boards shown while a screen starts (board 1 and board 2). Each board's notice is
 * loaded from the server once and shown at most once a process; countOne and countTwo count the
 * times board 1 and board 2 were shown.
 */
public class PayGuard {
    private static final PayGuard instance = new PayGuard();

    public static PayGuard getInstance() {
        return instance;
    }

    public int countOne;
    public int countTwo;
    private final SparseArray<NoticeConfigResponse> boards = new SparseArray<>();
    private final SparseArray<Boolean> loading = new SparseArray<>();

    /**
     * Shows the board's notice over the screen if it has been loaded and has text; onDismiss runs
     * when it is closed. Returns false, and starts loading the board for a later screen, when there
     * is nothing to show yet.
     */
    public boolean tryShow(Context context, int board, Runnable onDismiss) {
        NoticeConfigResponse config;
        synchronized (this) {
            config = boards.get(board);
        }
        if (config == null) {
            load(board);
            return false;
        }
        NoticeConfigResponse.LocaleData data = config.getLocalData();
        List<String> content = data == null ? null : data.getContent();
        if (content == null || content.isEmpty() || !(context instanceof Activity)
                || ((Activity) context).isFinishing()) {
            return false;
        }
        NoticeDialog dialog = new NoticeDialog(context, TextUtils.join("\n", content));
        if (onDismiss != null) {
            dialog.setOnDismissListener(d -> onDismiss.run());
        }
        dialog.show();
        if (board == 1) {
            countOne++;
        } else if (board == 2) {
            countTwo++;
        }
        return true;
    }

    private void load(int board) {
        synchronized (this) {
            if (loading.get(board) != null) {
                return;
            }
            loading.put(board, Boolean.TRUE);
        }
        NoticeConfigManager.loadBoardConfig(board, new NoticeConfigManager.NoticeConfigCallback<NoticeConfigResponse>() {
            @Override
            public void onResponse(NoticeConfigResponse configResponse) {
                synchronized (PayGuard.this) {
                    boards.put(board, configResponse);
                    loading.remove(board);
                }
            }

            @Override
            public void onError() {
                synchronized (PayGuard.this) {
                    loading.remove(board);
                }
            }
        });
    }
}
