/*
 * Defines a Binder interface with five calls so one process can invoke them on an object in
 * another. Two of the calls carry a SendPacketItem, and DataSend also carries a string. Stub is
 * the receiving side: onTransact reads a transaction code and parcel, checks the interface token
 * and invokes the matching abstract method. Proxy is the calling side: each method writes the
 * token and its arguments in the order Stub reads them, transacts, and rethrows any exception the
 * remote side reports. asInterface chooses between the local object and a Proxy, and a static
 * default implementation can take calls the remote side does not handle.
 */
package pririmex.networkq.model.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISocketAidl extends IInterface {
    /**
     * sendData may be null; it crosses the process boundary as a presence flag followed by the
     * item's parcel form.
     */
    void DataSend(SendPacketItem sendData, String recvIntent) throws RemoteException;

    void GPSSend(SendPacketItem sendData) throws RemoteException;

    void StartThread() throws RemoteException;

    void StopThread() throws RemoteException;

    void Reg_completion() throws RemoteException;

    public static abstract class Stub extends Binder implements ISocketAidl {
        /**
         * Interface token that every Proxy call writes first and that enforceInterface checks in
         * onTransact; both sides must use the same string or incoming calls are rejected.
         */
        private static final String DESCRIPTOR = "pririmex.networkq.model.socket.ISocketAidl";
        /**
         * Transaction codes shared by Stub and Proxy; they are listed out of numeric order, but
         * each must stay paired with the same method on both sides, or calls from a process built
         * with other numbers reach the wrong method.
         */
        static final int TRANSACTION_DataSend = 1;
        static final int TRANSACTION_GPSSend = 2;
        static final int TRANSACTION_Reg_completion = 5;
        static final int TRANSACTION_StartThread = 3;
        static final int TRANSACTION_StopThread = 4;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it to
            // callers in the same process, so asInterface hands back the object itself and nothing
            // is parceled.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISocketAidl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder lives in this process; when it is null, or the
            // local object is of another type, calls must be marshalled through a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISocketAidl)) {
                return new Proxy(iBinder);
            }
            return (ISocketAidl) queryLocalInterface;
        }

        @Override // android.os.IInterface, android.os.Binder
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays null when the caller wrote a 0 presence flag, so the implementation receives
            // null rather than an empty item.
            SendPacketItem sendPacketItem = null;
            // Codes are tested in turn: 1 DataSend, 2 GPSSend, 3 StartThread, 4 StopThread, 5
            // Reg_completion, then the framework's interface query. Anything else goes to Binder's
            // default handling, which returns false for codes it does not know, and that false
            // lets the Proxy fall back to its default implementation.
            if (code != TRANSACTION_DataSend) {
                if (code != TRANSACTION_GPSSend) {
                    if (code != TRANSACTION_StartThread) {
                        if (code != TRANSACTION_StopThread) {
                            if (code != TRANSACTION_Reg_completion) {
                                if (code != INTERFACE_TRANSACTION) {
                                    return super.onTransact(code, data, reply, flags);
                                }
                                // Answers the framework's descriptor query with the same token
                                // that enforceInterface checks.
                                reply.writeString(DESCRIPTOR);
                                return true;
                            }
                            // Checks the token written by Proxy before any argument is read; the
                            // three calls without arguments read nothing else from data.
                            data.enforceInterface(DESCRIPTOR);
                            Reg_completion();
                            // An empty exception header tells the Proxy's readException that the
                            // call succeeded.
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface(DESCRIPTOR);
                        StopThread();
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    StartThread();
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // GPSSend carries only the item: a nonzero int means a SendPacketItem follows, and
                // zero means the caller passed null.
                if (data.readInt() != 0) {
                    sendPacketItem = SendPacketItem.CREATOR.createFromParcel(data);
                }
                GPSSend(sendPacketItem);
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The presence flag and item are read before recvIntent because Proxy.DataSend writes
            // them in that order; swapping either side would make the string read start inside the
            // item's bytes.
            if (data.readInt() != 0) {
                sendPacketItem = SendPacketItem.CREATOR.createFromParcel(data);
            }
            DataSend(sendPacketItem, data.readString());
            reply.writeNoException();
            return true;
        }

        /**
         * Client-side object for a binder in another process; each call packs its arguments into
         * pooled Parcels and sends them under the matching code. Passing 0 as flags makes each
         * call wait for the reply instead of being one-way.
         */
        private static class Proxy implements ISocketAidl {
            /**
             * Shared by every Proxy and set at most once through Stub.setDefaultImpl; null means
             * there is no fallback.
             */
            public static ISocketAidl sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // pririmex.networkq.model.socket.ISocketAidl
            public void DataSend(SendPacketItem sendData, String recvIntent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // A 1 followed by the item, or a lone 0 for null, matches what Stub.onTransact
                    // expects before it reads recvIntent.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (sendData != null) {
                        data.writeInt(1);
                        sendData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(recvIntent);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation is registered, does the call run
                    // locally instead. Otherwise readException rethrows any exception the remote
                    // method reported.
                    if (this.mRemote.transact(Stub.TRANSACTION_DataSend, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().DataSend(sendData, recvIntent);
                    }
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // pririmex.networkq.model.socket.ISocketAidl
            public void GPSSend(SendPacketItem sendData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (sendData != null) {
                        data.writeInt(1);
                        sendData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same fallback rule as DataSend: the default implementation runs only for a
                    // transaction the remote side did not handle.
                    if (this.mRemote.transact(Stub.TRANSACTION_GPSSend, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().GPSSend(sendData);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // pririmex.networkq.model.socket.ISocketAidl
    public void StartThread() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            // The negation of the DataSend test with the same outcome: fall back only when
            // transact returns false and a default implementation is registered, otherwise read
            // the reply for a remote exception.
            if (!this.mRemote.transact(Stub.TRANSACTION_StartThread, data, reply, 0) && Stub.getDefaultImpl() != null) {
                Stub.getDefaultImpl().StartThread();
            } else {
                reply.readException();
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

            @Override // pririmex.networkq.model.socket.ISocketAidl
            public void StopThread() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_StopThread, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().StopThread();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // pririmex.networkq.model.socket.ISocketAidl
            public void Reg_completion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_Reg_completion, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().Reg_completion();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Accepts only the first non-null implementation; later calls and null arguments leave the
         * stored one unchanged and return false.
         */
        public static boolean setDefaultImpl(ISocketAidl iSocketAidl) {
            if (Proxy.sDefaultImpl == null && iSocketAidl != null) {
                Proxy.sDefaultImpl = iSocketAidl;
                return true;
            }
            return false;
        }

        public static ISocketAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation whose methods all do nothing; asBinder returns null, so it is not tied to any
     * binder.
     */
    class Default implements ISocketAidl {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // pririmex.networkq.model.socket.ISocketAidl
        public void DataSend(SendPacketItem sendData, String recvIntent) throws RemoteException {
        }

        @Override // pririmex.networkq.model.socket.ISocketAidl
        public void GPSSend(SendPacketItem sendData) throws RemoteException {
        }

        @Override // pririmex.networkq.model.socket.ISocketAidl
        public void StartThread() throws RemoteException {
        }

        @Override // pririmex.networkq.model.socket.ISocketAidl
        public void StopThread() throws RemoteException {
        }

        @Override // pririmex.networkq.model.socket.ISocketAidl
        public void Reg_completion() throws RemoteException {
        }
    }
}
