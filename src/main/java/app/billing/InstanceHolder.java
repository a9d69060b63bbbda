/*
 * Builds its shared instance eagerly; getInstance rebuilds it only if the static field was set to
 * null.
 */
package app.billing;

public class InstanceHolder {
    public static InstanceHolder instance = new InstanceHolder();

    public static InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }
        return instance;
    }
}
