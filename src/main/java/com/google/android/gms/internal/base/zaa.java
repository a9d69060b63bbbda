/*
 * Wraps a remote binder as an IInterface: W() starts a request parcel headed by the descriptor b,
 * and O0 sends it with the given code and rethrows any remote exception written into the reply.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    public final IBinder a;
    public final String b;

    public final void O0(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.a.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // The caller's data parcel is recycled here as well, so it must not be reused once O0
            // returns or throws.
            data.recycle();
            reply.recycle();
        }
    }

    public final Parcel W() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.b);
        return parcel;
    }

    public zaa(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.a;
    }
}
