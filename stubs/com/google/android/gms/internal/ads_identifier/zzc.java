/*
 * Stand-in for the Play services Parcel helpers called by zzg: a boolean travels as an int,
 * 1 for true and 0 for false.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc {

    private zzc() {
    }

    /** Writes a boolean. */
    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    /** Reads a boolean: any non-zero int is true. */
    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
