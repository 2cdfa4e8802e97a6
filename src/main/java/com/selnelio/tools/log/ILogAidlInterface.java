/*
 * Binder interface that carries log records, raw log text and a recording flag across processes.
 * Stub is the service side: it decodes each transaction code into a call on the local
 * implementation. Proxy is the client side: it packs the arguments into a Parcel in the same order
 * and sends them through transact. asInterface returns the local object when caller and service
 * share a process, and a Proxy otherwise.
 */
package com.selnelio.tools.log;

import android.os.RemoteException;

public interface ILogAidlInterface extends android.os.IInterface {
    void log(int level, long thread, boolean fromJava, float elapsed, double total, String log) throws RemoteException;

    void writeLog(String log) throws RemoteException;

    void setRecording(boolean isRecording) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ILogAidlInterface {
        /**
         * Interface token that Proxy writes and enforceInterface checks, so both ends must use
         * this exact string.
         */
        private static final String DESCRIPTOR = "com.selnelio.tools.log.ILogAidlInterface";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; proxy and stub must agree on them, so a
         * renumbering has to change both sides together.
         */
        static final int TRANSACTION_log = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_writeLog = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setRecording = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns
            // this same instance.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILogAidlInterface interface,
         * generating a proxy if needed.
         */
        public static ILogAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder in the same process returns its local implementation and calls skip
            // parceling; a remote binder gives null here and is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILogAidlInterface))) {
                return ((ILogAidlInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query without calling the implementation.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_log: {
                    // enforceInterface throws SecurityException when the token in the parcel
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Reads must follow Proxy's write order exactly: int, long, boolean as int,
                    // float, double, string.
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    // Booleans travel as ints, and any non-zero value reads as true.
                    _arg2 = (0 != data.readInt());
                    float _arg3;
                    _arg3 = data.readFloat();
                    double _arg4;
                    _arg4 = data.readDouble();
                    String _arg5;
                    _arg5 = data.readString();
                    this.log(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // Writes the no-exception header that Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_writeLog: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.writeLog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setRecording(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which covers the reserved system
                    // codes and otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ILogAidlInterface {
            /**
             * Remote binder that carries every call; asBinder returns it.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void log(int level, long thread, boolean fromJava, float elapsed, double total, String log) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    data.writeLong(thread);
                    // Encoded as 1 or 0 to match the stub's non-zero test.
                    data.writeInt(((fromJava) ? (1) : (0)));
                    data.writeFloat(elapsed);
                    data.writeDouble(total);
                    data.writeString(log);
                    // Flag 0 makes a blocking two-way call, so the caller waits until the
                    // service's method returns.
                    mRemote.transact(Stub.TRANSACTION_log, data, reply, 0);
                    // Throws again on the caller's side any exception the service wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void writeLog(String log) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(log);
                    // Same token, recycle and readException pattern as log, with a single string
                    // argument.
                    mRemote.transact(Stub.TRANSACTION_writeLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRecording(boolean isRecording) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag travels as 1 or 0, right after the interface token.
                    data.writeInt(((isRecording) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setRecording, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
