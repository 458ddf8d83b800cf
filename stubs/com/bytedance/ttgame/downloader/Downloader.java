/*
 * Stand-in for the download library's engine (the library can't be had here). It really moves
 * the bytes with URLConnection (file:// and http), one worker thread per running task, and calls
 * the task's listener from that thread.
 *
 * - create gives a unique id (one counter for single and merged tasks) and starts nothing. Ids
 *   stay valid after a task ends: start, pause, cancel and the settings then do nothing, so a
 *   cancel of a finished task neither calls back nor deletes the finished file.
 * - start fires OnPrepare on the caller's thread, then the worker fires OnStart, OnProgress (at
 *   most 5 a second, speed in KiB/s) and one of OnSuccess / OnFail / OnPause / OnCancel. start on
 *   a paused task resumes it from the bytes kept in "<file>.part" (an http Range request); start
 *   on a running task only withdraws a pause that has not taken effect yet.
 * - A file is fetched from its url (1 + retryCount tries), then from each backup (1 +
 *   backupHostRetryCount tries each); a backup with "://" is a whole url, else it replaces the
 *   url's host. The .part file becomes the file once the expected length and the md5 (when
 *   given) match.
 * - Throttle: KiB/s, 0 unlimited; a task's setThrottleNetSpeed value wins over its config's
 *   value, and 0 falls back to it. Only-Wi-Fi likewise; a task that may use only Wi-Fi pauses when
 *   the active network is another one (file:// urls use no network).
 * - A merged task runs its files in order and fails on the first file that fails; a pause keeps
 *   the finished files, and start goes on with the rest.
 * - Nothing starts before init: the task fails with ERROR_NOT_INITIALIZED.
 */
package com.bytedance.ttgame.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.data.DownloadMultiConfig;
import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.listener.IDownloadMultiListener;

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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Downloader {
    private static final int STATUS_NOT_STARTED = 0;
    private static final int STATUS_PREPARED = 1;
    private static final int STATUS_STARTED = 2;
    private static final int STATUS_CONNECTING = 3;
    private static final int STATUS_DOWNLOADING = 4;
    private static final int STATUS_FAILED = -1;
    private static final int STATUS_PAUSED = -2;
    private static final int STATUS_SUCCEEDED = -3;
    private static final int STATUS_RESUMED = -4;
    private static final int STATUS_CANCELED = 5;

    private static final int ERROR_NOT_INITIALIZED = 1001;
    private static final int ERROR_IO = 1002;
    private static final int ERROR_HTTP = 1003;
    private static final int ERROR_SIZE_MISMATCH = 1004;
    private static final int ERROR_MD5_MISMATCH = 1005;
    private static final int ERROR_NO_FILE = 1006;

    private static final Downloader INSTANCE = new Downloader();
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final long NETWORK_CHECK_MS = 1000;
    private static final int TIMEOUT_MS = 15000;

    private volatile DownloaderDepend depend;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final Map<Integer, IDownloadListener> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, IDownloadMultiListener> multiListeners = new ConcurrentHashMap<>();

    private Downloader() {
    }

    /** A later init replaces the host hooks (a new application brings a new context). */
    public static void init(DownloaderDepend depend) {
        INSTANCE.depend = depend;
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public int create(DownloadConfig config) {
        int id = nextId.getAndIncrement();
        tasks.put(id, new Task(id, false, Collections.singletonList(config)));
        return id;
    }

    public int create(DownloadMultiConfig config) {
        int id = nextId.getAndIncrement();
        tasks.put(id, new Task(id, true, config.getConfigs()));
        return id;
    }

    public void registerDownloadListener(int id, IDownloadListener listener) {
        listeners.put(id, listener);
    }

    public void registerDownloadMultiListener(int id, IDownloadMultiListener listener) {
        multiListeners.put(id, listener);
    }

    public void unRegisterDownloadMultiListener(int id) {
        multiListeners.remove(id);
    }

    public void setThrottleNetSpeed(int id, int speed) {
        Task task = tasks.get(id);
        if (task == null) return;
        synchronized (task) {
            task.throttle = speed;
            task.throttleStart = 0;
        }
    }

    public void setOnlyWifi(int id, boolean onlyWifi) {
        Task task = tasks.get(id);
        if (task == null) return;
        synchronized (task) {
            task.onlyWifi = onlyWifi;
            task.lastNetworkCheck = 0;
        }
    }

    public void start(int id) {
        Task task = tasks.get(id);
        if (task == null) return;
        Thread worker;
        synchronized (task) {
            if (task.worker != null) {
                task.pauseRequested = false;
                return;
            }
            if (task.status != STATUS_NOT_STARTED && task.status != STATUS_PAUSED) return;
            task.status = task.status == STATUS_PAUSED ? STATUS_RESUMED : STATUS_PREPARED;
            task.pauseRequested = false;
            worker = new Thread(task, "downloader-" + id);
            worker.setDaemon(true);
            task.worker = worker;
        }
        if (!task.multi) {
            IDownloadListener listener = listeners.get(id);
            if (listener != null) listener.OnPrepare(task.info(task.status));
        }
        worker.start();
    }

    public void pause(int id) {
        Task task = tasks.get(id);
        if (task == null) return;
        synchronized (task) {
            if (task.worker != null) {
                task.pauseRequested = true;
                task.notifyAll();
            }
        }
    }

    /**
     * A running task stops at its next chunk and its worker calls back; a paused or unstarted
     * task is cancelled here.
     */
    public void cancel(int id, boolean deleteFile) {
        Task task = tasks.get(id);
        if (task == null) return;
        int before;
        synchronized (task) {
            if (task.status == STATUS_SUCCEEDED || task.status == STATUS_FAILED || task.status == STATUS_CANCELED) {
                return;
            }
            if (task.worker != null) {
                task.cancelRequested = true;
                task.deleteOnCancel = deleteFile;
                task.notifyAll();
                return;
            }
            before = task.status;
            task.status = STATUS_CANCELED;
        }
        if (deleteFile) task.deleteFiles();
        task.fireCancel(before);
    }

    /** Thrown inside a worker when a pause or cancel stops the transfer. */
    private static final class Stop extends Exception {
        Stop() {
            super(null, null, false, false);
        }
    }

    private static final class DownloadError extends Exception {
        final int code;

        DownloadError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One file of a task. */
    private static final class Job {
        final DownloadConfig config;
        File target;
        long cur;
        /** -1 while unknown. */
        long total = -1;
        boolean done;
        /** True once this task wrote the target (a cancel deletes only such files). */
        boolean written;

        Job(DownloadConfig config) {
            this.config = config;
            if (config.getExpectFileLength() > 0) total = config.getExpectFileLength();
        }
    }

    private final class Task implements Runnable {
        final int id;
        final boolean multi;
        final List<Job> jobs = new ArrayList<>();
        int status = STATUS_NOT_STARTED;
        Thread worker;
        boolean pauseRequested;
        boolean cancelRequested;
        boolean deleteOnCancel;
        /** 0: use the config's value. */
        int throttle;
        Boolean onlyWifi;
        long throttleStart;
        long throttleBytes;
        long lastNetworkCheck;
        long lastReport;
        long reportedMoved;
        long moved;
        double speed;
        int current;
        int errCode;
        String errMsg;

        Task(int id, boolean multi, List<DownloadConfig> configs) {
            this.id = id;
            this.multi = multi;
            for (DownloadConfig config : configs) jobs.add(new Job(config));
        }

        @Override
        public void run() {
            try {
                if (depend == null) {
                    throw new DownloadError(ERROR_NOT_INITIALIZED, "Downloader.init has not been called");
                }
                fireStart();
                if (jobs.isEmpty()) throw new DownloadError(ERROR_NO_FILE, "no file to download");
                for (current = 0; current < jobs.size(); current++) {
                    Job job = jobs.get(current);
                    if (!job.done) {
                        transfer(job);
                        job.done = true;
                    }
                }
                synchronized (this) {
                    status = STATUS_SUCCEEDED;
                    worker = null;
                }
                fireEnd();
            } catch (Stop stop) {
                boolean cancel;
                boolean delete;
                int before;
                synchronized (this) {
                    cancel = cancelRequested;
                    delete = deleteOnCancel;
                    before = status;
                    status = cancel ? STATUS_CANCELED : STATUS_PAUSED;
                    worker = null;
                    pauseRequested = false;
                }
                if (cancel) {
                    if (delete) deleteFiles();
                    fireCancel(before);
                } else {
                    fireEnd();
                }
            } catch (DownloadError error) {
                synchronized (this) {
                    errCode = error.code;
                    errMsg = error.getMessage();
                    status = STATUS_FAILED;
                    worker = null;
                }
                fireEnd();
            }
        }

        private void transfer(Job job) throws Stop, DownloadError {
            DownloadConfig config = job.config;
            job.target = resolve(config);
            File part = new File(job.target.getPath() + ".part");
            if (!config.isOverWrite() && job.target.isFile() && !part.exists()) {
                job.cur = job.total = job.target.length();
                return;
            }
            File parent = job.target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new DownloadError(ERROR_IO, "cannot create " + parent);
            }
            List<String> tries = new ArrayList<>();
            for (int i = 0; i <= Math.max(0, config.getRetryCount()); i++) tries.add(config.getUrl());
            for (String backup : config.getBackupHosts()) {
                String url = backupUrl(config.getUrl(), backup);
                for (int i = 0; i <= Math.max(0, config.getBackupHostRetryCount()); i++) tries.add(url);
            }
            DownloadError last = null;
            for (String url : tries) {
                try {
                    fetch(job, url, part);
                    verify(job, part);
                    if (job.target.exists() && !job.target.delete() || !part.renameTo(job.target)) {
                        throw new DownloadError(ERROR_IO, "cannot write " + job.target);
                    }
                    job.written = true;
                    job.cur = job.total = job.target.length();
                    return;
                } catch (DownloadError error) {
                    last = error;
                }
            }
            throw last;
        }

        private void fetch(Job job, String url, File part) throws Stop, DownloadError {
            checkNetwork(url, true);
            DownloadConfig config = job.config;
            long have = part.isFile() ? part.length() : 0;
            long from = Math.max(0, config.getStartOffset()) + have;
            long end = config.getEndOffset();
            setStatus(STATUS_CONNECTING);
            InputStream in = null;
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                long skip = from;
                if (connection instanceof HttpURLConnection) {
                    HttpURLConnection http = (HttpURLConnection) connection;
                    if (from > 0 || end > 0) {
                        http.setRequestProperty("Range", "bytes=" + from + "-" + (end > 0 ? String.valueOf(end) : ""));
                    }
                    int code = http.getResponseCode();
                    if (code >= 400) {
                        http.disconnect();
                        throw new DownloadError(ERROR_HTTP, "HTTP " + code + " from " + url);
                    }
                    if (code == HttpURLConnection.HTTP_PARTIAL) skip = 0;
                }
                long length = connection.getContentLengthLong();
                long remaining = length < 0 ? -1 : Math.max(0, length - skip);
                in = connection.getInputStream();
                while (skip > 0) {
                    long n = in.skip(skip);
                    if (n <= 0) throw new DownloadError(ERROR_IO, "source is shorter than offset " + from);
                    skip -= n;
                }
                if (end > 0) {
                    long ranged = end + 1 - from;
                    remaining = remaining < 0 ? ranged : Math.min(remaining, ranged);
                }
                job.cur = have;
                if (remaining >= 0) job.total = have + remaining;
                setStatus(STATUS_DOWNLOADING);
                long left = remaining < 0 ? Long.MAX_VALUE : remaining;
                byte[] buffer = new byte[16 * 1024];
                try (OutputStream out = new FileOutputStream(part, true)) {
                    while (left > 0) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) break;
                        out.write(buffer, 0, n);
                        job.cur += n;
                        left -= n;
                        moved += n;
                        reportProgress(false);
                        throttle(job, n);
                        checkNetwork(url, false);
                    }
                }
                if (remaining >= 0 && left > 0) {
                    throw new DownloadError(ERROR_IO, "connection closed after " + (remaining - left) + " of " + remaining + " bytes");
                }
                job.total = job.cur;
                reportProgress(true);
            } catch (IOException e) {
                throw new DownloadError(ERROR_IO, e.toString());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private void verify(Job job, File part) throws DownloadError {
            DownloadConfig config = job.config;
            if (config.getExpectFileLength() > 0 && part.length() != config.getExpectFileLength()) {
                long length = part.length();
                part.delete();
                throw new DownloadError(ERROR_SIZE_MISMATCH,
                        "size " + length + " is not the expected " + config.getExpectFileLength());
            }
            String md5 = config.getMd5();
            if (md5 != null && !md5.isEmpty()) {
                String actual = md5Of(part);
                if (!md5.equalsIgnoreCase(actual)) {
                    part.delete();
                    throw new DownloadError(ERROR_MD5_MISMATCH, "md5 " + actual + " is not the expected " + md5);
                }
            }
        }

        /** Sleeps as long as the throttle asks, waking at once for a pause or cancel. */
        private void throttle(Job job, int bytes) throws Stop {
            long now = System.currentTimeMillis();
            synchronized (this) {
                int limit = throttle > 0 ? throttle : job.config.getThrottleNetSpeed();
                if (limit <= 0) {
                    throttleStart = 0;
                } else {
                    if (throttleStart == 0) {
                        throttleStart = now;
                        throttleBytes = 0;
                    }
                    throttleBytes += bytes;
                    long due = throttleStart + throttleBytes * 1000 / (limit * 1024L);
                    while (!pauseRequested && !cancelRequested && (now = System.currentTimeMillis()) < due) {
                        try {
                            wait(due - now);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                if (pauseRequested || cancelRequested) throw new Stop();
            }
        }

        /** Pauses the task when it may use only Wi-Fi and the active network is another one. */
        private void checkNetwork(String url, boolean now) throws Stop {
            boolean wifiOnly;
            synchronized (this) {
                if (pauseRequested || cancelRequested) throw new Stop();
                long time = System.currentTimeMillis();
                if (!now && time - lastNetworkCheck < NETWORK_CHECK_MS) return;
                lastNetworkCheck = time;
                wifiOnly = onlyWifi != null ? onlyWifi : jobs.get(current).config.isOnlyWifi();
            }
            if (!wifiOnly || url.startsWith("file:")) return;
            Context context = depend.getContext();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_WIFI) {
                synchronized (this) {
                    pauseRequested = true;
                }
                throw new Stop();
            }
        }

        private void setStatus(int value) {
            synchronized (this) {
                status = value;
            }
        }

        private File resolve(DownloadConfig config) {
            String dir = config.getSavePath() == null ? "" : config.getSavePath();
            File base = new File(dir);
            if (!base.isAbsolute()) {
                Context context = depend.getContext();
                File root = context.getExternalFilesDir(null);
                base = new File(root != null ? root : context.getFilesDir(), dir);
            }
            return new File(base, config.getFileName());
        }

        void deleteFiles() {
            for (Job job : jobs) {
                if (job.target == null) continue;
                new File(job.target.getPath() + ".part").delete();
                if (job.written) job.target.delete();
            }
        }

        private void reportProgress(boolean force) {
            long now = System.currentTimeMillis();
            if (!force && now - lastReport < PROGRESS_INTERVAL_MS) return;
            if (lastReport > 0 && now > lastReport) {
                speed = (moved - reportedMoved) * 1000.0 / (now - lastReport) / 1024.0;
            }
            lastReport = now;
            reportedMoved = moved;
            if (multi) {
                IDownloadMultiListener listener = multiListeners.get(id);
                if (listener != null) listener.OnMultiProgress(multiInfo(STATUS_DOWNLOADING));
            } else {
                IDownloadListener listener = listeners.get(id);
                if (listener != null) listener.OnProgress(info(STATUS_DOWNLOADING));
            }
        }

        private void fireStart() {
            lastReport = 0;
            speed = 0;
            if (multi) {
                IDownloadMultiListener listener = multiListeners.get(id);
                if (listener != null) listener.OnMultiStart(multiInfo(status));
            } else {
                int started = status == STATUS_RESUMED ? STATUS_RESUMED : STATUS_STARTED;
                setStatus(started);
                IDownloadListener listener = listeners.get(id);
                if (listener != null) listener.OnStart(info(started));
            }
        }

        /** Success, failure or pause, from the status set last. */
        private void fireEnd() {
            int end = status;
            if (multi) {
                IDownloadMultiListener listener = multiListeners.get(id);
                if (listener == null) return;
                DownloadMultiInfo info = multiInfo(end);
                if (end == STATUS_SUCCEEDED) listener.OnMultiSuccess(info);
                else if (end == STATUS_FAILED) listener.OnMultiFail(info);
                else listener.OnMultiPause(info);
            } else {
                IDownloadListener listener = listeners.get(id);
                if (listener == null) return;
                DownloadInfo info = info(end);
                if (end == STATUS_SUCCEEDED) listener.OnSuccess(info);
                else if (end == STATUS_FAILED) listener.OnFail(info);
                else listener.OnPause(info);
            }
        }

        void fireCancel(int before) {
            if (multi) {
                IDownloadMultiListener listener = multiListeners.get(id);
                if (listener != null) listener.OnMultiCancel(multiInfo(before));
            } else {
                IDownloadListener listener = listeners.get(id);
                if (listener != null) listener.OnCancel(info(before));
            }
        }

        DownloadInfo info(int reportStatus) {
            Job job = jobs.get(0);
            return new DownloadInfo(job.config.getUrl(), reportStatus, job.cur, Math.max(0, job.total), speed,
                    reportStatus == STATUS_FAILED ? errCode : 0, reportStatus == STATUS_FAILED ? errMsg : "");
        }

        private DownloadMultiInfo multiInfo(int reportStatus) {
            long cur = 0;
            long total = 0;
            int done = 0;
            for (Job job : jobs) {
                cur += job.cur;
                total = total < 0 || job.total < 0 ? -1 : total + job.total;
                if (job.done) done++;
            }
            return new DownloadMultiInfo(reportStatus, cur, Math.max(0, total), speed, done, jobs.size(),
                    reportStatus == STATUS_FAILED ? errCode : 0, reportStatus == STATUS_FAILED ? errMsg : "");
        }
    }

    /** A backup with a scheme is a whole url; otherwise it is a host[:port] put in the url's place. */
    private static String backupUrl(String url, String backup) {
        if (backup.contains("://")) return backup;
        try {
            URL original = new URL(url);
            String authority = original.getAuthority();
            int at = url.indexOf(authority, url.indexOf("://") + 3);
            return url.substring(0, at) + backup + url.substring(at + authority.length());
        } catch (IOException | RuntimeException e) {
            return backup;
        }
    }

    private static String md5Of(File file) throws DownloadError {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new DownloadError(ERROR_IO, e.toString());
        }
    }
}
