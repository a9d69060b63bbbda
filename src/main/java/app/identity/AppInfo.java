/*
 * Immutable app identity values, copied from a Builder whose public fields the caller sets before
 * passing it to the constructor.
 */
package app.identity;

public class AppInfo {
    public final String appId;
    public final String appKey;
    public final String[] hosts;
    public final String proxyHost;
    public final String region;
    public final String version;

    public AppInfo(Builder aiBuilder) {
        this.appId = aiBuilder.appId;
        this.appKey = aiBuilder.appKey;
        this.hosts = aiBuilder.hosts;
        // proxyHost has no Builder field and is always null.
        this.proxyHost = null;
        this.region = aiBuilder.region;
        this.version = aiBuilder.version;
    }

    public static class Builder {
        public String appId;
        public String appKey;
        public String[] hosts;
        public String region;
        public String version;
    }
}
