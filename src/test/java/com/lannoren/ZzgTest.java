/*
 * Tests, with a local Binder as the remote side, that calls on zzg cross the binder and return
 * what the Binder replies. IdService checks the interface token, writes an empty exception header,
 * then answers codes 1, 2 and 6 and logs each one. The test builds zzg by reflection around that
 * Binder and calls getId, M(true) and f() in that order. It expects the reply values and a log of
 * exactly [1, 2:1, 6], which is one transaction per call, in call order.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads_identifier.zze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZzgTest extends AppTestBase {

    /**
     * Must equal the token zzg writes into each request, since Parcel.enforceInterface throws
     * SecurityException on a mismatch.
     */
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** A remote service that answers codes 1, 2 and 6 and records each call as "code[:arg]". */
    static class IdService extends Binder {
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            // The exception header goes before the payload, matching the AIDL reply layout in
            // which the result follows it.
            reply.writeNoException();
            if (code == 1) {
                calls.add("1");
                reply.writeString("ad-id-42");
            } else if (code == 2) {
                // M(true) is expected to arrive here as 1, giving the log entry "2:1".
                int sent = data.readInt();
                calls.add("2:" + sent);
                reply.writeInt(1);
            } else if (code == 6) {
                calls.add("6");
                reply.writeInt(1);
            } else {
                return false;
            }
            return true;
        }
    }

    @Test
    public void callsCrossTheBinderAndReturnTheReply() throws Exception {
        IdService service = new IdService();
        Constructor<?> c = Class.forName("com.google.android.gms.internal.ads_identifier.zzg")
                .getDeclaredConstructor(IBinder.class);
        c.setAccessible(true);
        // A local Binder runs onTransact in the calling thread, so calls is filled by the time
        // each method returns.
        zze id = (zze) c.newInstance(service);

        assertEquals("ad-id-42", id.getId());
        assertTrue(id.M(true));
        assertTrue(id.f());
        assertEquals("[1, 2:1, 6]", service.calls.toString());
    }
}
