/*
 * Reads the y.json asset as a string through EncryptShaderUtil and parses it into a Map with
 * JsonUtil. It then copies the fs, fs2, ws, iv and ts entries into the static ShaderSources
 * fields. An IOException only prints its stack trace, so the fields keep whatever values they had.
 */
package app.shader;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;
import java.util.Map;

public class ShaderConfigLoader implements Runnable {
    @Override
    public void run() {
        String json = EncryptShaderUtil.instance.getShaderStringFromAsset("y.json");
        try {
            Map map = JsonUtil.readValue(json, Map.class);
            if (map != null) {
                // Map.get returns null for an absent key, so a missing entry sets its field to
                // null.
                ShaderSources.fragmentShader = (String) map.get("fs");
                ShaderSources.fragmentShader2 = (String) map.get("fs2");
                ShaderSources.wsSource = (String) map.get("ws");
                ShaderSources.ivSource = (String) map.get("iv");
                ShaderSources.tsSource = (String) map.get("ts");
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }
}
