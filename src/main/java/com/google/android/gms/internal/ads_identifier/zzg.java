/*
 * Client-side proxy over an IBinder, bound to the advertising-identifier service descriptor. Each
 * method passes a fixed code (1, 2 or 6) to the inherited helper and reads a String or boolean
 * from the returned reply Parcel.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean M(boolean z) throws RemoteException {
        Parcel data = j0();
        zzc.a(data, true);
        Parcel reply = k0(2, data);
        boolean b = zzc.b(reply);
        // The result is read out before the reply Parcel is recycled, because a recycled Parcel
        // must not be read again.
        reply.recycle();
        return b;
    }

    @Override
    public final boolean f() throws RemoteException {
        Parcel reply = k0(6, j0());
        boolean b = zzc.b(reply);
        reply.recycle();
        return b;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = k0(1, j0());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }
}
