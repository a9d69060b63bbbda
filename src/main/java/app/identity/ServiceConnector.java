package app.identity;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Turns a bound service's binder into its interface, and makes the one call wanted from it.
 */
public interface ServiceConnector<R, S> {
    S asInterface(IBinder binder);

    R call(S service) throws RemoteException;
}
