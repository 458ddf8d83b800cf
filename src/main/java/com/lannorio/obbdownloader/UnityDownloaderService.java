/*
 * Downloads the OBB expansion file, main.<versionCode>.<package>.obb, into the app's OBB folder
 * from the url in R.string.obb_download_url (http, or file:// for a local copy). Started, it
 * transfers on a worker thread into "<file>.tmp" (a resume carries on from it with an http Range
 * request) and renames it once complete. Bound, it takes MessengerConnection commands and sends
 * its state and progress (at most 5 a second) to the client messenger, which hears the current
 * state at once when it is set.
 * States: 1 idle (nothing tried yet), 3 connecting, 4 downloading, 5 completed, 6 paused without
 * a network (a retry alarm restarts it through UnityAlarmReceiver), 7 paused by request, 9 paused
 * because only a mobile network is there and flag 1 (download over cellular) is not set, 16 no url
 * configured, 19 failed (the source answered an error).
 */
package com.lannorio.obbdownloader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lannorio.android.R;
import com.lannorio.obbdownloader.client.DownloadController;
import com.lannorio.obbdownloader.client.DownloadProgress;
import com.lannorio.obbdownloader.client.MessengerConnection;
import com.lannorio.obbdownloader.client.StubHelper;
import com.lannorio.obbdownloader.service.ServiceLauncher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Both start paths, onStartCommand and a MSG_RESUME command, go through startTransfer, which runs
 * download on at most one daemon worker thread at a time. download answers the state it ended in;
 * transfer then clears the worker, posts that state, and either sets the retry alarm or stops the
 * service. Each state and progress change is posted to the main-looper handler, which stores it
 * and forwards it, so a client hears changes in order and one that binds later still gets the
 * latest. The worker reads pauseRequested after each buffer it writes.
 */
public class UnityDownloaderService extends Service {
    private static final int STATE_IDLE = 1;
    private static final int STATE_CONNECTING = 3;
    private static final int STATE_DOWNLOADING = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_PAUSED_NETWORK_UNAVAILABLE = 6;
    private static final int STATE_PAUSED_BY_REQUEST = 7;
    private static final int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 9;
    private static final int STATE_FAILED_FETCHING_URL = 16;
    private static final int STATE_FAILED = 19;

    private static final long PROGRESS_INTERVAL_MS = 200;
    /**
     * One minute from a network pause until UnityAlarmReceiver is woken to try again.
     */
    private static final long RETRY_DELAY_MS = 60 * 1000;

    /** Takes the client's commands; state and progress go out from its thread alone, in order. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessengerConnection.MSG_SET_CLIENT_MESSENGER:
                    client = msg.replyTo;
                    // progress stays null until the first publish, so a client that binds before
                    // any transfer hears only the state.
                    if (progress != null) sendProgress(progress);
                    sendState(state);
                    break;
                case MessengerConnection.MSG_PAUSE:
                    // Only sets the flag; the worker stops after the buffer it is writing, and a
                    // resume that comes before that cancels the pause.
                    pauseRequested = true;
                    break;
                case MessengerConnection.MSG_RESUME:
                    startTransfer();
                    break;
                case MessengerConnection.MSG_SET_FLAGS:
                    // download reads the flags only when it starts, so after a state 9 pause a new
                    // flag takes effect on the next resume.
                    flags = msg.arg1;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    private final Messenger messenger = new Messenger(handler);

    /**
     * These fields are written on the main thread and read on the worker, hence volatile; worker
     * itself is guarded by this object's lock.
     */
    private volatile Messenger client;
    private volatile int state = STATE_IDLE;
    private volatile DownloadProgress progress;
    private volatile int flags;
    private volatile boolean pauseRequested;
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTransfer();
        // The service is not recreated if the process is killed; a network pause comes back only
        // through the retry alarm.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only asks the worker to stop at its next buffer check; the daemon thread is not
        // interrupted.
        pauseRequested = true;
        super.onDestroy();
    }

    private synchronized void startTransfer() {
        // A transfer is already running: clearing the flag undoes a pending pause instead of
        // starting a second thread.
        if (worker != null) {
            pauseRequested = false;
            return;
        }
        // state is set through the handler, so it can lag; download also answers completed when
        // the OBB file already exists.
        if (state == STATE_COMPLETED) return;
        pauseRequested = false;
        worker = new Thread(this::transfer, "obb-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void transfer() {
        int end;
        try {
            end = download();
        } catch (Exception e) {
            Log.e("OBB", "OBB download failed", e);
            end = STATE_FAILED;
        }
        // The worker is cleared before the end state is posted, so a resume sent after the client
        // hears a pause starts a new thread instead of being swallowed by the one-thread guard.
        synchronized (this) {
            worker = null;
        }
        setState(end);
        // Only a network pause retries by itself; paused by request or waiting for cellular
        // permission needs the client to resume.
        if (end == STATE_PAUSED_NETWORK_UNAVAILABLE) scheduleRetry();
        // Pauses keep the service alive so a later resume can reach it; completed and both
        // failures end it.
        if (end == STATE_COMPLETED || end == STATE_FAILED || end == STATE_FAILED_FETCHING_URL) stopSelf();
    }

    /** Moves the bytes; answers the state it ended in. */
    private int download() throws Exception {
        File obb = ServiceLauncher.getObbFile(this);
        if (obb.isFile()) return STATE_COMPLETED;
        String url = getString(R.string.obb_download_url).trim();
        if (url.isEmpty()) return STATE_FAILED_FETCHING_URL;
        // A file: url reads a local copy, so no network check applies.
        if (!url.startsWith("file:")) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) return STATE_PAUSED_NETWORK_UNAVAILABLE;
            if (network.getType() != ConnectivityManager.TYPE_WIFI
                    && (flags & DownloadController.FLAGS_DOWNLOAD_OVER_CELLULAR) == 0) {
                return STATE_PAUSED_NEED_CELLULAR_PERMISSION;
            }
        }
        File dir = obb.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File tmp = new File(obb.getPath() + ".tmp");
        // Bytes left in the .tmp file by an earlier attempt; the download resumes after them.
        long have = tmp.isFile() ? tmp.length() : 0;
        setState(STATE_CONNECTING);
        InputStream in;
        // skip drops the bytes already held from the stream: a 206 answer starts at have, so
        // nothing is skipped, while a plain 200 or a file: url sends the whole file from byte 0.
        long skip = have;
        long remaining;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                if (have > 0) http.setRequestProperty("Range", "bytes=" + have + "-");
                int code = http.getResponseCode();
                // Any 4xx or 5xx answer is final: transfer then stops the service with no retry.
                if (code >= 400) {
                    Log.e("OBB", "HTTP " + code + " from " + url);
                    http.disconnect();
                    return STATE_FAILED;
                }
                if (code == HttpURLConnection.HTTP_PARTIAL) skip = 0;
            }
            long length = connection.getContentLengthLong();
            // For have 300 of a 1000-byte file: a 206 gives length 700 and skip 0, a 200 gives
            // length 1000 and skip 300; either way remaining is 700 and total 1000. An unknown
            // length gives -1 for both.
            remaining = length < 0 ? -1 : length - skip;
            in = connection.getInputStream();
        } catch (FileNotFoundException e) {
            Log.e("OBB", "no file at " + url, e);
            return STATE_FAILED;
        } catch (IOException e) {
            Log.w("OBB", "cannot reach " + url, e);
            return STATE_PAUSED_NETWORK_UNAVAILABLE;
        }
        long total = remaining < 0 ? -1 : have + remaining;
        long done = have;
        setState(STATE_DOWNLOADING);
        // Append mode keeps the bytes already in .tmp.
        try (InputStream input = in; OutputStream out = new FileOutputStream(tmp, true)) {
            while (skip > 0) {
                long n = input.skip(skip);
                // A skip that moves nothing is taken to mean the source holds fewer bytes than the
                // .tmp file.
                if (n <= 0) throw new IOException("source is shorter than " + have);
                skip -= n;
            }
            long start = System.currentTimeMillis();
            long lastReport = 0;
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first buffer always reports.
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    long elapsed = Math.max(1, now - start);
                    // Time left in ms from this session's rate: total 1000, have 300, done 500,
                    // 2000 ms elapsed gives 500 * 2000 / 200 = 5000 ms; -1 when the size is
                    // unknown.
                    long left = total < 0 ? -1 : (total - done) * elapsed / Math.max(1, done - have);
                    publish(new DownloadProgress(total, done, left));
                }
                // Checked after the write, so every byte read stays in .tmp for the resume.
                if (pauseRequested) return STATE_PAUSED_BY_REQUEST;
            }
        } catch (IOException e) {
            Log.w("OBB", "transfer broke off", e);
            return STATE_PAUSED_NETWORK_UNAVAILABLE;
        }
        // The stream ended early: .tmp is kept and the retry carries on from it. With an unknown
        // total, any end of stream counts as complete.
        if (total >= 0 && done < total) return STATE_PAUSED_NETWORK_UNAVAILABLE;
        if (!tmp.renameTo(obb)) throw new IOException("cannot write " + obb);
        publish(new DownloadProgress(done, done, 0));
        return STATE_COMPLETED;
    }

    private void scheduleRetry() {
        Intent alarm = new Intent(this, UnityAlarmReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The same PendingIntent is reused, so a new schedule replaces a pending alarm rather than
        // adding one.
        if (alarms != null) alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MS, pending);
    }

    private void setState(int newState) {
        // Posting keeps state changes in order with progress and client messages on the handler
        // thread.
        handler.post(() -> {
            state = newState;
            sendState(newState);
        });
    }

    private void publish(DownloadProgress newProgress) {
        handler.post(() -> {
            progress = newProgress;
            sendProgress(newProgress);
        });
    }

    private void sendState(int value) {
        send(Message.obtain(null, StubHelper.MSG_STATE_CHANGED, value, 0));
    }

    private void sendProgress(DownloadProgress value) {
        Message message = Message.obtain(null, StubHelper.MSG_PROGRESS);
        message.setData(value.toBundle());
        send(message);
    }

    private void send(Message message) {
        Messenger to = client;
        // With no client bound the message is dropped; the stored state and progress go out when
        // one is set.
        if (to == null) return;
        try {
            to.send(message);
        } catch (RemoteException e) {
            // A dead client is forgotten until the next MSG_SET_CLIENT_MESSENGER.
            client = null;
        }
    }
}
