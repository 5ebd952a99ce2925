/*
 * Robolectric tests of the custom tabs service binder glue. A fake remote binder records the
 * transaction codes and arguments the proxy sends and replies with a fixed answer, and a local
 * stub checks that asInterface skips the proxy. The tests cover warmup and newSession, an answer
 * of zero, a null callback and a null binder.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {
    /**
     * The interface token both sides must agree on; each transaction starts with it.
     */
    static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    /** A service in another process, as its binder sees the calls. */
    static class RemoteService extends Binder {
        final List<Integer> codes = new ArrayList<>();
        final int answer;
        long flags;
        IBinder callback;

        RemoteService(int answer) {
            this.answer = answer;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws when the proxy wrote a different token, so a wrong
            // descriptor fails the test.
            data.enforceInterface(DESCRIPTOR);
            codes.add(code);
            // Code 2 carries warmup's long flags. Any other code is treated as newSession and
            // reads the callback binder.
            if (code == 2) {
                this.flags = data.readLong();
            } else {
                callback = data.readStrongBinder();
            }
            // The reply layout is a status and then an int, which the proxy reads back; a nonzero
            // int means true.
            reply.writeNoException();
            reply.writeInt(answer);
            return true;
        }
    }

    static class LocalService extends ICustomTabsService.Stub {
        LocalService() {
            // attachInterface makes queryLocalInterface return this object, which is what
            // asInterface checks first.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void proxySendsWarmupAndNewSessionAsTransactions() throws Exception {
        RemoteService service = new RemoteService(1);
        // A plain Binder has no local interface, so asInterface wraps it in a Proxy, which is why
        // the cast holds.
        ICustomTabsService.Stub.Proxy proxy = (ICustomTabsService.Stub.Proxy) ICustomTabsService.Stub.asInterface(service);
        Binder session = new Binder();

        assertTrue(proxy.warmup(7L));
        // The lambda is the callback's asBinder, so the proxy sends the session binder itself.
        assertTrue(proxy.newSession(() -> session));

        // The codes also pin the order: warmup's 2 arrives before newSession's 3.
        assertEquals(List.of(2, 3), service.codes);
        assertEquals(7L, service.flags);
        assertSame(session, service.callback);
        assertSame(service, proxy.asBinder());
    }

    @Test
    public void localBinderIsUsedDirectlyAndNullGivesNull() {
        LocalService local = new LocalService();
        assertSame(local, ICustomTabsService.Stub.asInterface(local));
        // A null binder gives null rather than a proxy.
        assertNull(ICustomTabsService.Stub.asInterface(null));
    }

    @Test
    public void serviceAnsweringZeroIsFalseAndANullCallbackIsANullBinder() throws Exception {
        RemoteService service = new RemoteService(0);
        // The proxy is built directly here, skipping asInterface.
        ICustomTabsService.Stub.Proxy proxy = new ICustomTabsService.Stub.Proxy(service);

        assertFalse(proxy.warmup(0L));
        // A null callback must still send a transaction, carrying a null strong binder.
        assertFalse(proxy.newSession(null));
        assertNull(service.callback);
        assertEquals(List.of(2, 3), service.codes);
    }
}
