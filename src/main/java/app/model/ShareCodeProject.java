package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved list of share codes this device generated (shareCode/shareCodeProject.json).
 */
public class ShareCodeProject {
    public List<ShareRecord> generateShareCodes = new ArrayList<>();
}
