// Stand-in for the Rousen navigation app's service connection (a host program on the phone; not served by any registry).
package com.rousen.service;

import android.content.Context;

public abstract class RousenServiceConnect {
    protected final Context context;

    public RousenServiceConnect(Context context) {
        this.context = context;
    }

    public abstract void ReciveMessage(int type_msg, int result_length, Object inParam1);

    /** The navigation app is not on this machine: a message to it goes nowhere. */
    public void SendMessage(int type_msg, Object inParam1) {
    }

    public void close() {
    }
}
