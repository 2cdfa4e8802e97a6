/*
 * Defines a Binder IPC contract with four operations (clear, flush, setConsoleEnabled and
 * setTagEnabled) and the two ends that carry it between processes. Stub is the receiving end: a
 * Binder subclass whose onTransact unpacks each numbered transaction and calls the matching
 * abstract method. Proxy is the sending end: it writes the arguments into a Parcel in the same
 * order Stub reads them, then calls transact on the remote binder. asInterface chooses between the
 * local object and a Proxy, and Default supplies do-nothing bodies.
 */
package com.prilanor.android.logcat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILogAidlInterface extends IInterface {
    void clear() throws RemoteException;

    void flush() throws RemoteException;

    void setConsoleEnabled(boolean enabled) throws RemoteException;

    void setTagEnabled(String tag, boolean enabled) throws RemoteException;

    public static abstract class Stub extends Binder implements ILogAidlInterface {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * receipt; both ends must use the identical string or enforceInterface throws and the call
         * is rejected.
         */
        private static final String DESCRIPTOR = "com.prilanor.android.logcat.ILogAidlInterface";

        /**
         * Returns null for a null binder. When the binder lives in this process,
         * queryLocalInterface yields the Stub itself, which is returned directly so calls skip
         * parceling; otherwise a Proxy wraps the binder and each call becomes a transaction.
         */
        public static ILogAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ILogAidlInterface)) {
                return new Proxy(iBinder);
            }
            return (ILogAidlInterface) queryLocalInterface;
        }

        /**
         * Returns the fallback the Proxy uses when transact reports the code was not handled; it
         * is null until Proxy.sDefaultImpl is assigned.
         */
        public static ILogAidlInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns
            // this, which is what lets asInterface hand back the local object.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code: 1 is setTagEnabled, 2 flush, 3 clear and 4
         * setConsoleEnabled, and these numbers must match the codes the Proxy sends. Each branch
         * reads its arguments in the exact order the Proxy wrote them, then writes the
         * no-exception marker that Proxy's readException consumes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays false unless the sender wrote a nonzero int, so 1 gives true and 0 gives
            // false.
            boolean enabled = false;
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                String tag = data.readString();
                if (data.readInt() != 0) {
                    enabled = true;
                }
                setTagEnabled(tag, enabled);
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                flush();
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface(DESCRIPTOR);
                clear();
                reply.writeNoException();
                return true;
            } else if (code == 4) {
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    enabled = true;
                }
                setConsoleEnabled(enabled);
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION asks which interface this binder implements; the reply is
                // the descriptor string.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements ILogAidlInterface {
            /**
             * Shared by every Proxy instance and consulted only when transact returns false.
             */
            public static ILogAidlInterface sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the token, the tag, then the flag as 1 or 0, matching the read order of code
             * 1 in onTransact. If transact returns false and a default implementation is set, the
             * call goes there instead; otherwise readException rethrows any exception the remote
             * side reported. Both parcels are recycled in finally, even on failure, so they go
             * back to the pool.
             */
            public void setTagEnabled(String tag, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(tag);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTagEnabled(tag, enabled);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern under code 2, with nothing after the interface token.
             */
            public void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().flush();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern under code 3, with nothing after the interface token.
             */
            public void clear() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().clear();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the flag alone, as 1 or 0, under code 4.
             */
            public void setConsoleEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setConsoleEnabled(enabled);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: every operation returns without effect, and asBinder returns null, so
     * no binder stands behind it.
     */
    class Default implements ILogAidlInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void clear() throws RemoteException {
        }

        @Override
        public void flush() throws RemoteException {
        }

        @Override
        public void setConsoleEnabled(boolean enabled) throws RemoteException {
        }

        @Override
        public void setTagEnabled(String tag, boolean enabled) throws RemoteException {
        }
    }
}
