package app.resource;

/**
 * Where the app's downloadable resources (templates, filters, tutorials, configs) live: the
 * resource server's base address, read from the system property enhancefox.res, and the folder
 * under it.
 */
public class ResourceManager {
    public static final String BASE_URL_PROPERTY = "enhancefox.res";

    private static final ResourceManager instance = new ResourceManager();

    public final String resourceDir = "enhancefox";

    public static ResourceManager getInstance() {
        return instance;
    }

    public static class ServerConfig {
        public final String baseUrl;

        public ServerConfig(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }

    public ServerConfig getServerConfig() {
        String url = System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/");
        return new ServerConfig(url.endsWith("/") ? url : url + "/");
    }

    /**
     * The address of the resource at path. cn picks the China server, which is the same setting
     * here.
     */
    public String getUrl(boolean cn, String path) {
        return getServerConfig().baseUrl + resourceDir + "/" + path;
    }
}
