// Stand-in for the iNavi navigation app's plug-in interface (a host program on the phone; not served by any registry).
package com.thinkware.i3dlite.solution;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface request_plugin extends IInterface {
    String GetSerialNumber(String agencyId, String solutionId) throws RemoteException;

    int RegisterSolutionResponseCallBack(solutionCallback callback, String agencyId, String solutionId, String serialNumber) throws RemoteException;

    void UnRegisterSolutionResponseCallBack(solutionCallback callback) throws RemoteException;

    void DeliverIntent(Intent intent) throws RemoteException;

    void SetIsUseGPS(boolean use) throws RemoteException;

    void DoINaviClose() throws RemoteException;

    abstract class Stub extends Binder implements request_plugin {
        private static final String DESCRIPTOR = "com.thinkware.i3dlite.solution.request_plugin";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a binder from another process, because this stub has no Proxy;
         * AIDL-generated code wraps such a binder in one.
         */
        public static request_plugin asInterface(IBinder binder) {
            return binder == null ? null : (request_plugin) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
