/*
 * Sends DownloadController commands to the OBB download service through its messenger, one
 * message each. A service that has gone away only costs the command (logged).
 */
package com.lannorio.obbdownloader.client;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Wraps the service messenger given at construction. Each DownloadController call builds exactly
 * one Message, whose what field is one of the four codes below, and hands it to send, so the
 * service must read these same codes.
 */
public class MessengerConnection implements DownloadController {
    public static final int MSG_SET_CLIENT_MESSENGER = 1;
    public static final int MSG_PAUSE = 2;
    public static final int MSG_RESUME = 3;
    public static final int MSG_SET_FLAGS = 4;

    private final Messenger service;

    public MessengerConnection(Messenger service) {
        this.service = service;
    }

    @Override
    public void setClientMessenger(Messenger clientMessenger) {
        Message message = Message.obtain(null, MSG_SET_CLIENT_MESSENGER);
        // The client messenger travels only in replyTo; the message carries nothing else.
        message.replyTo = clientMessenger;
        send(message);
    }

    @Override
    public void pause() {
        send(Message.obtain(null, MSG_PAUSE));
    }

    @Override
    public void resume() {
        send(Message.obtain(null, MSG_RESUME));
    }

    @Override
    public void setFlags(int flags) {
        // Flags ride in arg1 and arg2 stays 0: setFlags(1) sends what 4 with arg1 1.
        send(Message.obtain(null, MSG_SET_FLAGS, flags, 0));
    }

    private void send(Message message) {
        try {
            service.send(message);
        } catch (RemoteException e) {
            Log.e("OBB", "download service is gone", e);
        }
    }
}
