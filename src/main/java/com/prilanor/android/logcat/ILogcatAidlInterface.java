/*
 * Binder interface for sending log calls between processes, laid out like AIDL-generated code.
 * Stub is the receiving side: asInterface returns the local object when the binder lives in this
 * process and otherwise wraps the binder in Proxy. onTransact unpacks each transaction code into
 * the matching abstract method. Proxy is the sending side and marshals writeLine into a
 * transaction. Both sides must write and read arguments in the same order, under the same
 * descriptor token.
 */
package com.prilanor.android.logcat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILogcatAidlInterface extends IInterface {

    abstract class Stub extends Binder implements ILogcatAidlInterface {
        private static class Proxy implements ILogcatAidlInterface {
            private IBinder remote;
            Proxy(IBinder remote) {
                this.remote = remote;
            }
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void logEvent(int level, long pid, boolean isInner, float ver, double code, String line) throws RemoteException {

            }

            @Override
            public void writeLine(String line) throws RemoteException {
                // Parcels come from a pool and are returned by recycle in finally, so they are
                // released even if transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(line);
                    // Flag 0 makes this a synchronous call: transact waits for the remote
                    // onTransact, and readException rethrows any exception recorded in reply.
                    remote.transact(Stub.TRANSACTION_writeLine, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void closeOrFlush(boolean close) throws RemoteException {

            }
        }

        /**
         * This token is written first into each request and checked by enforceInterface on
         * receipt, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.prilanor.android.logcat.ILogcatAidlInterface";

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION and must match on both sides; for
         * example, writeLine is FIRST_CALL_TRANSACTION + 1.
         */
        static final int TRANSACTION_logEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_writeLine = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_closeOrFlush = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process finds it and no proxy is needed.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILogcatAidlInterface asInterface(IBinder binder) {
            if (binder == null)
                return null;

            // Non-null only when the binder belongs to this process; for a remote binder it
            // returns null, which leads to a Proxy.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ILogcatAidlInterface)
                return (ILogcatAidlInterface) iInterface;

            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_logEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in declaration order; the boolean travels as an int, and
                    // any non-zero value means true.
                    logEvent(data.readInt(), data.readLong(), 0 != data.readInt(),
                            data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;

                case TRANSACTION_writeLine:
                    data.enforceInterface(DESCRIPTOR);
                    writeLine(data.readString());
                    reply.writeNoException();
                    return true;

                case TRANSACTION_closeOrFlush:
                    data.enforceInterface(DESCRIPTOR);
                    closeOrFlush(0 != data.readInt());
                    reply.writeNoException();
                    return true;
            }

            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void logEvent(int level, long pid, boolean isInner, float ver, double code, String line) throws RemoteException;

    void writeLine(String line) throws RemoteException;

    void closeOrFlush(boolean close) throws RemoteException;
}
