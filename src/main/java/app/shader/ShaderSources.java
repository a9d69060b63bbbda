/*
 * Process-wide static holders for shader source strings, which ShaderConfigLoader.run assigns.
 */
package app.shader;

public class ShaderSources {
    // json from y.json
    public static String fragmentShader;
    public static String fragmentShader2;
    public static String wsSource;
    public static String ivSource;
    public static String tsSource;
}
