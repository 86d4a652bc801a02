// Stand-in for the iNavi navigation app's callback interface (a host program on the phone; not served by any registry).
package com.thinkware.i3dlite.solution;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface solutionCallback extends IInterface {
    void setGPSInfo(byte[] gpsInfo) throws RemoteException;

    void INaviStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements solutionCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
