package pririmex.networkq.model.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISocketAidl extends IInterface {
    void DataSend(SendPacketItem sendData, String ip) throws RemoteException;

    void GPSSend(SendPacketItem sendData) throws RemoteException;

    void StartThread() throws RemoteException;

    void StopThread() throws RemoteException;

    void Reg_completion() throws RemoteException;

    public static abstract class Stub extends Binder implements ISocketAidl {
        private static final String DESCRIPTOR = "pririmex.networkq.model.socket.ISocketAidl";
        static final int TRANSACTION_DataSend = 1;
        static final int TRANSACTION_GPSSend = 2;
        static final int TRANSACTION_Reg_completion = 5;
        static final int TRANSACTION_StartThread = 3;
        static final int TRANSACTION_StopThread = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISocketAidl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            SendPacketItem sendPacketItem = null;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                if (i != 1598968902) {
                                    return super.onTransact(i, parcel, parcel2, i2);
                                }
                                parcel2.writeString(DESCRIPTOR);
                                return true;
                            }
                            parcel.enforceInterface(DESCRIPTOR);
                            Reg_completion();
                            parcel2.writeNoException();
                            return true;
                        }
                        parcel.enforceInterface(DESCRIPTOR);
                        StopThread();
                        parcel2.writeNoException();
                        return true;
                    }
                    parcel.enforceInterface(DESCRIPTOR);
                    StartThread();
                    parcel2.writeNoException();
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0) {
                    sendPacketItem = (SendPacketItem) SendPacketItem.CREATOR.createFromParcel(parcel);
                }
                GPSSend(sendPacketItem);
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            if (parcel.readInt() != 0) {
                sendPacketItem = (SendPacketItem) SendPacketItem.CREATOR.createFromParcel(parcel);
            }
            DataSend(sendPacketItem, parcel.readString());
            parcel2.writeNoException();
            return true;
        }

        private static class Proxy implements ISocketAidl {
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
            public void DataSend(SendPacketItem sendPacketItem, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (sendPacketItem != null) {
                        obtain.writeInt(1);
                        sendPacketItem.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeString(str);
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().DataSend(sendPacketItem, str);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // pririmex.networkq.model.socket.ISocketAidl
            public void GPSSend(SendPacketItem sendPacketItem) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (sendPacketItem != null) {
                        obtain.writeInt(1);
                        sendPacketItem.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().GPSSend(sendPacketItem);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // pririmex.networkq.model.socket.ISocketAidl
    public void StartThread() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(Stub.DESCRIPTOR);
            if (!this.mRemote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                Stub.getDefaultImpl().StartThread();
            } else {
                obtain2.readException();
            }
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

            @Override // pririmex.networkq.model.socket.ISocketAidl
            public void StopThread() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(4, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().StopThread();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // pririmex.networkq.model.socket.ISocketAidl
            public void Reg_completion() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(5, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().Reg_completion();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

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

    class Default implements ISocketAidl {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // pririmex.networkq.model.socket.ISocketAidl
        public void DataSend(SendPacketItem sendData, String ip) throws RemoteException {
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
