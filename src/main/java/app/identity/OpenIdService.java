package app.identity;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The open id service reached over Binder.
 */
public interface OpenIdService extends IInterface {

    abstract class Stub {
        /** Calls the remote service through its binder. */
        public static class Proxy implements OpenIdService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
