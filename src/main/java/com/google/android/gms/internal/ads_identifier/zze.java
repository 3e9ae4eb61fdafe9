/*
 * Binder interface with one String-returning call and two boolean-returning calls; each can throw
 * RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    String getId() throws RemoteException;

    boolean M(boolean z) throws RemoteException;

    boolean f() throws RemoteException;
}
