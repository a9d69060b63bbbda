/*
 * Caches the share-code project in a static field, loaded once from external storage or created
 * empty when no file exists. saveProject writes the whole project back to the same path as JSON.
 */
package app.task3;

import com.velnoza.enhancefox.util.MediaUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import app.model.ShareCodeProject;
import app.model.ShareRecord;
import app.task4.FileUtil;

import java.io.File;
import java.util.List;

public class ShareCodeManager {
    public static ShareCodeProject shareProject;
    public static ShareRecord currentShareCode;

    public static List<ShareRecord> getShareCodes() {
        loadProject();
        // Every call runs loadProject first, which reads from disk only while shareProject is
        // still null.
        return shareProject.generateShareCodes;
    }

    public static void loadProject() {
        if (shareProject == null) {
            String filePath = MediaUtil.externalDir + File.separator + "shareCode/shareCodeProject.json";
            boolean isExit = FileUtil.exists(filePath);
            if (isExit) {
                // The file is known to exist here, but this call can still fall back to a bundled
                // asset if the file fails to parse.
                shareProject = JsonFileUtil.readEntityWithFallback(MediaUtil.externalDir + File.separator,
                        "shareCode/shareCodeProject.json",
                        new TypeReference<ShareCodeProject>() {
                        });
            } else {
                shareProject = new ShareCodeProject();
            }
        }
    }


    public static void saveProject() {
        try {
            String jsonStr = JsonUtil.writeValueAsString(shareProject);
            JsonFileUtil.writeTextFile(MediaUtil.externalDir + File.separator,
                    "shareCode/shareCodeProject.json",
                    jsonStr);
        } catch (JsonProcessingException e) {
            // On a serialization error nothing is written, and the failure is only printed.
            e.printStackTrace();
        }
    }

}
