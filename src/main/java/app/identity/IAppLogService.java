package app.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAppLogService extends IInterface {

    /**
     * The Binder side of the interface; Proxy is the client-side wrapper around a remote binder.
     */
    public abstract static class Stub extends Binder implements IAppLogService {
        public static final int code = 0;

        public static class Proxy implements IAppLogService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not a local object.
                return this.remote;
            }

        }
    }

}
