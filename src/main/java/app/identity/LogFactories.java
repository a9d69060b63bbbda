/*
 * Supplies the factory that builds ApplogInstance objects, plus the tag "LogFactories#".
 */
package app.identity;

import android.content.Context;

public final class LogFactories {

    public static final String tag = LogFactories.class.getSimpleName() + "#";

    public static ArgTask<ApplogInstance> factory = new ArgTask<ApplogInstance>() {
        @Override
        public ApplogInstance create(Object[] args) {
            // args[0] must be a Context, or the cast throws ClassCastException.
            Context context = (Context) args[0];
            return new ApplogInstance(context);
        }
    };
}
