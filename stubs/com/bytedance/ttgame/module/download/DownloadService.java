/*
 * Stand-in for the vendor SDK's download module (the SDK can't be had here). It really moves the
 * bytes with URLConnection (file:// and http) on one thread per running download, calling the
 * listener from that thread. A download is known by its url:
 * - it is fetched from the url, then from each backup url in turn; the bytes go to
 *   "<file>.part", which becomes the file once the md5 (when given) matches; a resume carries on
 *   from the bytes kept (an http Range request);
 * - at most getDownlodingTaskCountMax() downloads move bytes at once, the others wait their turn;
 * - a download that may use only Wi-Fi pauses when the active network is another one (file://
 *   urls use no network);
 * - a second start of a url that is still running or paused fails; a finished url may start again;
 * - delete stops a download that has not succeeded, removes its bytes and calls onDelete.
 */
package com.bytedance.ttgame.module.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadService implements IDownloadService {
    private static final int ERROR_IO = -4001;
    private static final int ERROR_HTTP = -4002;
    private static final int ERROR_MD5_MISMATCH = -4003;
    private static final int ERROR_ALREADY_DOWNLOADING = -4004;

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private int maxRunning = 3;
    private int running;

    @Override
    public void startDownload(DownloadConfig config, IDownloadListener listener) {
        Task task = new Task(config, listener);
        Task old = tasks.putIfAbsent(config.url, task);
        if (old != null && old.state == DownloadStatusInfo.STATUS_FAILED && tasks.replace(config.url, old, task)) {
            old = null;
        }
        if (old != null) {
            listener.onFailed(task.info(new GSDKError(ERROR_ALREADY_DOWNLOADING, config.url + " is already downloading")));
            return;
        }
        task.launch();
    }

    @Override
    public void pauseDownload(String url) {
        Task task = tasks.get(url);
        if (task == null) return;
        synchronized (task) {
            task.pauseRequested = task.worker != null;
            task.notifyAll();
        }
    }

    @Override
    public void resumeDownload(String url) {
        Task task = tasks.get(url);
        if (task == null) return;
        synchronized (task) {
            if (task.worker != null) {
                task.pauseRequested = false;
                return;
            }
            if (task.state != DownloadStatusInfo.STATUS_PAUSED) return;
        }
        task.launch();
    }

    @Override
    public void deleteDownload(String url) {
        Task task = tasks.remove(url);
        if (task == null) return;
        synchronized (task) {
            if (task.worker != null) {
                task.deleteRequested = true;
                task.notifyAll();
                return;
            }
        }
        task.delete();
    }

    @Override
    public synchronized void setDownlodingTaskCountMax(int max) {
        maxRunning = Math.max(1, max);
        notifyAll();
    }

    @Override
    public synchronized int getDownlodingTaskCountMax() {
        return maxRunning;
    }

    @Override
    public void setThrottleNetSpeed(String url, long speed) {
        Task task = tasks.get(url);
        if (task == null) return;
        synchronized (task) {
            task.throttle = speed;
            task.throttleStart = 0;
        }
    }

    /** Thrown inside a worker when a pause or delete stops it. */
    private static final class Stop extends Exception {
        Stop() {
            super(null, null, false, false);
        }
    }

    private final class Task implements Runnable {
        final DownloadConfig config;
        final IDownloadListener listener;
        final File file;
        final File part;
        int state = DownloadStatusInfo.STATUS_DOWNLOADING;
        Thread worker;
        boolean pauseRequested;
        boolean deleteRequested;
        long throttle;
        long throttleStart;
        long throttleBytes;
        String currentUrl;
        long downloaded;
        long total;
        long lastReport;

        Task(DownloadConfig config, IDownloadListener listener) {
            this.config = config;
            this.listener = listener;
            this.throttle = config.throttleNetSpeed;
            this.currentUrl = config.url;
            File dir = new File(config.filePath);
            if (!dir.isAbsolute()) {
                File root = config.context.getExternalFilesDir(null);
                dir = new File(root != null ? root : config.context.getFilesDir(), config.filePath);
            }
            file = new File(dir, config.fileName);
            part = new File(file.getPath() + ".part");
        }

        void launch() {
            synchronized (this) {
                if (worker != null) return;
                state = DownloadStatusInfo.STATUS_DOWNLOADING;
                pauseRequested = false;
                worker = new Thread(this, "download-" + config.fileName);
                worker.setDaemon(true);
                worker.start();
            }
        }

        DownloadStatusInfo info(GSDKError error) {
            return new DownloadStatusInfo(currentUrl, state, downloaded, total, error);
        }

        @Override
        public void run() {
            try {
                takeSlot();
                try {
                    listener.onStart(info(null));
                    download();
                } finally {
                    releaseSlot();
                }
                finish(DownloadStatusInfo.STATUS_SUCCEEDED);
                tasks.remove(config.url, this);
                listener.onSuccess(info(null));
            } catch (Stop stop) {
                if (deleteRequested) {
                    finish(DownloadStatusInfo.STATUS_DELETED);
                    delete();
                } else {
                    finish(DownloadStatusInfo.STATUS_PAUSED);
                    listener.onPause(info(null));
                }
            } catch (GSDKErrorException e) {
                finish(DownloadStatusInfo.STATUS_FAILED);
                listener.onFailed(info(e.error));
            }
        }

        private void finish(int newState) {
            synchronized (this) {
                state = newState;
                worker = null;
            }
        }

        void delete() {
            synchronized (this) {
                state = DownloadStatusInfo.STATUS_DELETED;
            }
            part.delete();
            file.delete();
            listener.onDelete(info(null));
        }

        private void takeSlot() throws Stop {
            synchronized (DownloadService.this) {
                while (running >= maxRunning) {
                    checkStop();
                    try {
                        DownloadService.this.wait(100);
                    } catch (InterruptedException e) {
                        throw new Stop();
                    }
                }
                running++;
            }
        }

        private void releaseSlot() {
            synchronized (DownloadService.this) {
                running--;
                DownloadService.this.notifyAll();
            }
        }

        private void download() throws Stop, GSDKErrorException {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new GSDKErrorException(ERROR_IO, "cannot create " + dir);
            }
            List<String> urls = new ArrayList<>();
            urls.add(config.url);
            urls.addAll(config.urlList);
            GSDKErrorException last = null;
            for (String url : urls) {
                currentUrl = url;
                try {
                    fetch(url);
                    if (!config.md5.isEmpty()) {
                        String actual = md5Of(part);
                        if (!config.md5.equalsIgnoreCase(actual)) {
                            part.delete();
                            throw new GSDKErrorException(ERROR_MD5_MISMATCH, "md5 " + actual + " is not the expected " + config.md5);
                        }
                    }
                    if (file.exists() && !file.delete() || !part.renameTo(file)) {
                        throw new GSDKErrorException(ERROR_IO, "cannot write " + file);
                    }
                    return;
                } catch (GSDKErrorException e) {
                    last = e;
                }
            }
            throw last;
        }

        private void fetch(String url) throws Stop, GSDKErrorException {
            checkStop();
            if (!url.startsWith("file:") && !onWifiIfNeeded()) {
                synchronized (this) {
                    pauseRequested = true;
                }
                throw new Stop();
            }
            long have = part.isFile() ? part.length() : 0;
            InputStream in = null;
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                long skip = have;
                if (connection instanceof HttpURLConnection) {
                    HttpURLConnection http = (HttpURLConnection) connection;
                    if (have > 0) http.setRequestProperty("Range", "bytes=" + have + "-");
                    int code = http.getResponseCode();
                    if (code >= 400) {
                        http.disconnect();
                        throw new GSDKErrorException(ERROR_HTTP, "HTTP " + code + " from " + url);
                    }
                    if (code == HttpURLConnection.HTTP_PARTIAL) skip = 0;
                }
                long length = connection.getContentLengthLong();
                long remaining = length < 0 ? -1 : length - skip;
                in = connection.getInputStream();
                while (skip > 0) {
                    long n = in.skip(skip);
                    if (n <= 0) break;
                    skip -= n;
                }
                downloaded = have;
                total = remaining < 0 ? 0 : have + remaining;
                byte[] buffer = new byte[16 * 1024];
                try (OutputStream out = new FileOutputStream(part, true)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            listener.onProgress(info(null));
                        }
                        throttle(n);
                    }
                }
                if (remaining >= 0 && downloaded < total) {
                    throw new GSDKErrorException(ERROR_IO, "connection closed after " + downloaded + " of " + total + " bytes");
                }
                total = downloaded;
                listener.onProgress(info(null));
            } catch (IOException e) {
                throw new GSDKErrorException(ERROR_IO, e.toString());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private boolean onWifiIfNeeded() {
            if (!config.onlyWifi) return true;
            ConnectivityManager manager = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
        }

        private void checkStop() throws Stop {
            synchronized (this) {
                if (pauseRequested || deleteRequested) throw new Stop();
            }
        }

        /** Sleeps as long as the throttle asks, waking at once for a pause or delete. */
        private void throttle(int bytes) throws Stop {
            synchronized (this) {
                if (throttle > 0) {
                    long now = System.currentTimeMillis();
                    if (throttleStart == 0) {
                        throttleStart = now;
                        throttleBytes = 0;
                    }
                    throttleBytes += bytes;
                    long due = throttleStart + throttleBytes * 1000 / (throttle * 1024);
                    while (!pauseRequested && !deleteRequested && (now = System.currentTimeMillis()) < due) {
                        try {
                            wait(due - now);
                        } catch (InterruptedException e) {
                            throw new Stop();
                        }
                    }
                }
            }
            checkStop();
        }
    }

    private static final class GSDKErrorException extends Exception {
        final GSDKError error;

        GSDKErrorException(int code, String message) {
            super(message);
            this.error = new GSDKError(code, message);
        }
    }

    private static String md5Of(File file) throws GSDKErrorException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new GSDKErrorException(ERROR_IO, e.toString());
        }
    }
}
