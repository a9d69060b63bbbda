package app.init;

import com.velnoza.enhancefox.bean.FaceAnimTemplateVersion;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.http.resposeBean.ResponseBean;
import com.prilaren.utils.JsonUtil;

import app.task3.FaceAnimManager;
import app.task3.GlobalFlags;

import org.json.JSONObject;

public class FaceAnimVersionCallback implements HttpUtil.CallBack {
    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        try {
            if (response.has("openFaceAnimCopyrightVersionCn")) {
                int version = response.getInt("openFaceAnimCopyrightVersionCn");
                // The flag is assigned both ways, so 80 clears it and 81 sets it.
                GlobalFlags.isInternal = version >= 81;
            }
            if (response.has("faceAnimTemplateVersion")) {
                String version = response.getString("faceAnimTemplateVersion");
                // The value is itself a JSON string, parsed a second time into
                // FaceAnimTemplateVersion.
                FaceAnimTemplateVersion bean = JsonUtil.readValue(version, FaceAnimTemplateVersion.class);
                int newVersion = bean.VersionCnZh;
                FaceAnimManager.fetchFaceAnimIfNewer(newVersion, 1);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onFailure(ResponseBean bean) {
        bean.toString();
    }
}
