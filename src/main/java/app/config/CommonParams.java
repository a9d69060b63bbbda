/*
 * Constructor-only type taking app name, channel, version, code, data URL and test flag.
 */
package app.config;

public class CommonParams {

    public CommonParams(String appName, String channel, String version, String code, String dataUrl, boolean isTest) {
    }
}
