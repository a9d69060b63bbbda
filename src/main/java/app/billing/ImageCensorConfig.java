/*
 * A lazily created, process-wide holder for the censor switch and credentials. Each field is
 * seeded from SpUtil under the same keys that CensorResponseCallback writes.
 */
package app.billing;

import com.velnoza.enhancefox.util.SpUtil;

public class ImageCensorConfig {

    public boolean enabled = SpUtil.getBoolean2("KEY_IMAGE_CENSOR_SWITCH", false);

    public String appId = SpUtil.getString("KEY_IMAGE_CENSOR_APPID", "YOUR_APP_ID");

    public String apiKey = SpUtil.getString("KEY_IMAGE_CENSOR_APIKEY", "YOUR_API_KEY");

    public String secretKey = SpUtil.getString("KEY_IMAGE_CENSOR_SECREKEY", "YOUR_SECRET_KEY");
    public static volatile ImageCensorConfig instance;

    public static ImageCensorConfig getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance, and the second check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (ImageCensorConfig.class) {
                if (instance == null) {
                    instance = new ImageCensorConfig();
                }
            }
        }
        return instance;
    }
}
