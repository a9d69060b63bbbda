package app.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One cloud share made on this device: its code, when it was made (epoch ms), up to three photos
 * shown in the history list, and whether the server no longer accepts the code.
 */
public class ShareRecord {
    public List<String> photos = new ArrayList<>();
    private String code;
    private long createTime;
    private boolean exceed;

    public ShareRecord() {
    }

    public ShareRecord(long createTime, String code) {
        this.createTime = createTime;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isExceed() {
        return exceed;
    }

    public void setExceed(boolean exceed) {
        this.exceed = exceed;
    }

    /**
     * Invalidating a code deletes its local history folder (MediaUtil.shareCodeDir + "history/" +
     * code, see HistoryCodeInvalidTask), so a record whose thumbnails in that folder are gone counts
     * as exceeded.
     */
    public void refreshState() {
        if (exceed) {
            return;
        }
        String dir = File.separator + "history" + File.separator + code + File.separator;
        for (String photo : photos) {
            if (photo != null && photo.contains(dir) && !new File(photo).exists()) {
                exceed = true;
                return;
            }
        }
    }
}
