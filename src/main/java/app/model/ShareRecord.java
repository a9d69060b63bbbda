package app.model;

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
}
