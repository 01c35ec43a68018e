/*
 * Tracks whether the device is online in one shared object and forwards each update to at most one
 * registered listener. Every getInstance call re-reads the state through
 * ManagerUtil.isDeviceOnline and pushes it through setConnected, so a registered listener is
 * called on each lookup even when the value has not changed.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;

public class ConnectivityObj {
    private static ConnectivityObj instance;
    private Boolean connected;
    private INetworkStatusChangeReceiver client = null;

    private ConnectivityObj() { }

    public static ConnectivityObj getInstance(Context ctx) {
        return getInstance(ctx, false);
    }

    public static ConnectivityObj getInstance(Context ctx, boolean register) {
        if(instance == null) {
            instance = new ConnectivityObj();
        }

        // Registration happens only when requested and the Context itself implements the receiver
        // interface; a new registration replaces any earlier listener.
        if(register && ctx instanceof  INetworkStatusChangeReceiver) {
            instance.registerListener((INetworkStatusChangeReceiver) ctx);
        }

        instance.setConnected(ManagerUtil.isDeviceOnline(ctx));

        return instance;
    }

    public void registerListener(INetworkStatusChangeReceiver cliente) {
        this.client = cliente;
    }

    public Boolean getConnected() {
        return this.connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;

        if(this.client != null)
            this.client.networkStatusChangeCallback(connected);
    }
}
