package com.prilanor.android.logcat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the log service. Stub and Proxy must agree on transaction codes 1 to 4 and
 * on the order of arguments in each parcel.
 */
public interface ILogAidlInterface extends IInterface {
    void clear() throws RemoteException;

    void flush() throws RemoteException;

    void setConsoleEnabled(boolean z) throws RemoteException;

    void setTagEnabled(String str, boolean z) throws RemoteException;

    public static abstract class Stub extends Binder implements ILogAidlInterface {
        private static final String DESCRIPTOR = "com.prilanor.android.logcat.ILogAidlInterface";

        public static ILogAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object of this interface means caller and service share a process, so it is
            // returned directly and calls skip parceling. Any other binder is wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ILogAidlInterface)) {
                return new Proxy(iBinder);
            }
            return (ILogAidlInterface) queryLocalInterface;
        }

        public static ILogAidlInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            boolean z = false;
            // Code 1 reads the tag string and then an int flag, in the order Proxy.setTagEnabled
            // writes them. Any nonzero int counts as true.
            if (i == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                String readString = parcel.readString();
                if (parcel.readInt() != 0) {
                    z = true;
                }
                setTagEnabled(readString, z);
                parcel2.writeNoException();
                return true;
            } else if (i == 2) {
                parcel.enforceInterface(DESCRIPTOR);
                flush();
                parcel2.writeNoException();
                return true;
            } else if (i == 3) {
                parcel.enforceInterface(DESCRIPTOR);
                clear();
                parcel2.writeNoException();
                return true;
            } else if (i == 4) {
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0) {
                    z = true;
                }
                setConsoleEnabled(z);
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements ILogAidlInterface {
            public static ILogAidlInterface sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void setTagEnabled(String str, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The interface token must be written first, because enforceInterface on the
                    // receiving side checks it before any argument is read.
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeInt(z ? 1 : 0);
                    // If transact returns false and a default implementation is set, the call is
                    // passed to it. Otherwise readException rethrows whatever exception the remote
                    // side wrote into the reply.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTagEnabled(str, z);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    // Both parcels come from a pool and are returned here even when transact
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void flush() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().flush();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void clear() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().clear();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setConsoleEnabled(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(z ? 1 : 0);
                    if (!this.remote.transact(4, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setConsoleEnabled(z);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Implementation that does nothing. asBinder returns null, so no binder backs it.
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
        public void setConsoleEnabled(boolean z) throws RemoteException {
        }

        @Override
        public void setTagEnabled(String str, boolean z) throws RemoteException {
        }
    }
}
