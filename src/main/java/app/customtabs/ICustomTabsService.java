/*
 * Client side of a binder interface identified by the
 * "android.support.customtabs.ICustomTabsService" descriptor. Stub.asInterface turns an IBinder
 * into an ICustomTabsService: it returns the in-process object when one is registered, and
 * otherwise wraps the binder in a Proxy. Each Proxy call writes the interface token and its
 * arguments into pooled Parcels and runs a synchronous transaction with a fixed code. It then
 * rethrows any exception the remote side reported and reads an int reply as a boolean.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the "android.support.customtabs.ICustomTabsService" service.
 */
public interface ICustomTabsService extends IInterface {
    abstract class Stub extends Binder implements ICustomTabsService{
        /**
         * A null binder gives null. A same-process implementation is returned directly, so its
         * calls skip parceling.
         */
        public static ICustomTabsService asInterface(IBinder binder){
            if(binder == null){
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if(iInterface != null && iInterface instanceof ICustomTabsService){
                return (ICustomTabsService) iInterface;
            }
            // A new Proxy is created on every call for a remote binder, and none is cached.
            return new Proxy(binder);
        }

        /**
         * Forwards calls to a remote binder.
         */
        public static class Proxy implements ICustomTabsService{
            public IBinder remote;

            public Proxy(IBinder remote){
                this.remote = remote;
            }

            @Override
            public IBinder asBinder(){
                return remote;
            }

            /**
             * Sends the flags to the remote service as transaction 2.
             *
             * @return Whether the remote service reported success.
             */
            public boolean warmup(long flags) throws RemoteException{
                boolean success = true;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    // The token goes first so the receiving side can check that the transaction
                    // targets this interface before reading the flags.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    // Flags value 0 makes the call synchronous, so reply is filled by the time
                    // transact returns.
                    remote.transact(2, data, reply, 0);
                    // Rethrows an exception written by the remote side before any result is read.
                    reply.readException();
                    // Any nonzero int counts as success; zero gives false.
                    success = reply.readInt() != 0;
                }finally{
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return success;
            }

            /**
             * Passes the callback's binder to the remote service as transaction 3.
             *
             * @param callback A Binder object to be associated with the connection.
             * @return True for success, false otherwise.
             */
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException{
                boolean success = true;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder instead of failing on the client.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    success = reply.readInt() != 0;
                }finally{
                    reply.recycle();
                    data.recycle();
                }

                return success;
            }
        }
    }
}
