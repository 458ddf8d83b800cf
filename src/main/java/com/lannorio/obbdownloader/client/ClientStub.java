/*
 * The client's end of the OBB download service: binds to it and owns the messenger the service
 * answers to.
 */
package com.lannorio.obbdownloader.client;

import android.content.Context;
import android.os.Messenger;

public interface ClientStub {
    void connect(Context context);

    void disconnect(Context context);

    Messenger getMessenger();
}
