/*
 * Stand-in for the Play services binder proxy base extended by zzg: holds the remote IBinder and
 * interface descriptor, builds request Parcels and performs transactions.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected zza(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Obtains a request Parcel with the interface token already written. */
    protected final Parcel j0() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data with the given transaction code and returns the reply, positioned after the
     * exception header. The data Parcel is recycled; the caller recycles the reply. An exception
     * written by the remote side is thrown here.
     */
    protected final Parcel k0(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
