/*
 * Client stubs for the OBB download service. ServiceStub binds to the service and turns its
 * messages (state, progress) into DownloaderCallback calls on the main thread; connect after
 * disconnect binds again.
 */
package com.lannorio.obbdownloader.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Holds the two codes the service uses for messages to the client, plus ServiceStub; it has no
 * instances. Binding hands the service's messenger to the callback, while the stub's own messenger
 * decodes codes 101 and 102 coming back.
 */
public final class StubHelper {
    public static final int MSG_STATE_CHANGED = 101;
    public static final int MSG_PROGRESS = 102;

    private StubHelper() {
    }

    public static class ServiceStub implements ClientStub {
        private final DownloaderCallback client;
        private final Class<?> serviceClass;
        private final Messenger messenger;
        private boolean bound;

        private final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Each connection wraps the new binder in a fresh Messenger for the client.
                client.onServiceConnected(new Messenger(service));
            }

            // A lost service is not reported, and bound stays true, so disconnect still unbinds.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        public ServiceStub(DownloaderCallback client, Class<?> serviceClass) {
            this.client = client;
            this.serviceClass = serviceClass;
            // The messenger is created once per stub, so the same one survives reconnects.
            this.messenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_STATE_CHANGED) {
                        ServiceStub.this.client.onDownloadStateChanged(msg.arg1);
                    } else if (msg.what == MSG_PROGRESS) {
                        // Progress comes in the message's data Bundle under DownloadProgress's
                        // keys; any other code is ignored.
                        ServiceStub.this.client.onDownloadProgress(DownloadProgress.fromBundle(msg.getData()));
                    }
                }
            });
        }

        @Override
        public void connect(Context context) {
            if (!bound) {
                // When bindService returns false, bound stays false, so the next connect retries
                // and disconnect skips unbindService.
                bound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
            }
        }

        @Override
        public void disconnect(Context context) {
            if (bound) {
                context.unbindService(connection);
                // Cleared so a later connect binds anew.
                bound = false;
            }
        }

        @Override
        public Messenger getMessenger() {
            return messenger;
        }
    }
}
