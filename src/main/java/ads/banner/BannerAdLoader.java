/*
 * Shared holder for an ad client, a slot id and an empty callback type.
 */
package ads.banner;

import com.bytedance.sdk.openadsdk.TTAdNative;

public class BannerAdLoader {
    public static BannerAdLoader instance;
    public TTAdNative adNative;
    public String codeId;

    public interface AdLoadCallback {}
}
