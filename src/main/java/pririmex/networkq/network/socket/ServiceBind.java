/*
 * Binds to a socket Service over AIDL and forwards send requests to it. doBindService asks for the
 * binding with BIND_AUTO_CREATE; when the system connects, the binder is wrapped as ISocketAidl
 * and ConnectService.Connect is called, and on disconnect the reference is cleared and DisConnect
 * is called. SetConnect must come before the connection arrives, because both callbacks use
 * connectService without a null check, and SendData needs IsConnected() to be true.
 */
package pririmex.networkq.network.socket;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.SendPacketItem;

// 소켓 서비스 바인드 (AIDL)
public class ServiceBind {

    public interface ConnectService {
        void Connect();

        void DisConnect();
    }

    private final Context context;
    private ConnectService connectService;
    private ISocketAidl service;
    private boolean bound = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ISocketAidl.Stub.asInterface(binder);
            connectService.Connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process goes away; the binding itself stays, and the system
            // may reconnect later and call onServiceConnected again.
            service = null;
            connectService.DisConnect();
        }
    };

    public ServiceBind(Context context) {
        this.context = context;
    }

    public void SetConnect(ConnectService connectService) {
        this.connectService = connectService;
    }

    public void doBindService(Class<? extends Service> serviceClass) {
        // bound records whether bindService accepted the request, not whether the service is
        // connected; IsConnected answers that.
        bound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * unbindService does not trigger onServiceDisconnected, so DisConnect is not called on this
     * path.
     */
    public void doUnbindService() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
            service = null;
        }
    }

    public boolean IsConnected() {
        return service != null;
    }

    public void SendData(SendPacketItem item, String filter) {
        try {
            // A RemoteException, for example when the service process has died, is only printed,
            // and the packet is not sent.
            service.DataSend(item, filter);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
