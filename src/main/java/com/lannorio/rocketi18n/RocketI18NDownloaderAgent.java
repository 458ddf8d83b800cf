/*
 * Runs file downloads through Rocket's IDownloadService and reports each download's start,
 * progress, completion, failure and pause to a DownloaderListener as URLs or JSON strings.
 * onApplicationCreate must supply the context and onCreate the service before startDownload or any
 * control method runs, because both are used without checks. Between onPause and onResume,
 * shouldNotify is true and progress is also shown in a system notification for each download,
 * updated at most once per second. onResume clears the flag and cancels the app's notifications.
 * downloadSet records the URLs started here so stopAll can delete them.
 */
package com.lannorio.rocketi18n;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NDownloaderAgent extends DownloaderAgent {
    final  String Tag =RocketI18NDownloaderAgent.class.getName();
    /**
     * One channel id shared by every download notification; the channel itself is only created on
     * API 26 and above.
     */
    final  String channelId = "RocketI18NDownloaderAgentChanel";
    /**
     * Minimum milliseconds between two progress notification updates for the same download.
     */
    final  long notifyInterval = 1000;

    private Context context;
    private  IDownloadService downloadService;
    /**
     * URLs started here; added on start and removed on success. Being a set, a URL started twice
     * is stored once.
     */
    private HashSet<String> downloadSet = new HashSet<>();
    /**
     * Next notification id; each download listener takes its own value, so downloads running at
     * the same time get separate notifications.
     */
    private int notificationId = 0;
    /**
     * True only between onPause and onResume; download callbacks post notifications only while it
     * is set.
     */
    private boolean shouldNotify = false;

    @Override
    public void startDownload(String params, final DownloaderListener listener) {
        // context comes from onApplicationCreate; if that has not run, this dereference throws
        // NullPointerException.
        final NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; earlier versions use the builder without a
        // registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId, "RochetI18NDownloaderAgent", NotificationManager.IMPORTANCE_DEFAULT);
            notifyManager.createNotificationChannel(channel);
        }
        // One builder per download, shared by all its callbacks, so every update changes the same
        // builder before notify.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,channelId);
        CharSequence appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        builder.setContentTitle(appName).setContentText("Downloading")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setProgress(100,0,false);

        try {
            // params must hold url, path, urlList, onlyWifi, throttleSpeed and md5; any missing or
            // mistyped key throws JSONException, caught below, so nothing is started and the
            // listener hears a failed completion.
            JSONObject jsonObject = new JSONObject(params);
            final String url = jsonObject.getString("url");
            final String path = jsonObject.getString("path");
            JSONArray urlListTemp = jsonObject.getJSONArray("urlList");
            boolean onlyWifi = jsonObject.getBoolean("onlyWifi");
            long throttleNetSpeed = jsonObject.getLong("throttleSpeed");
            String md5 = jsonObject.getString("md5");
            ArrayList<String> urlList = new ArrayList<>();
            for(int i = 0;i<urlListTemp.length();i++){
                urlList.add(urlListTemp.getString(i));
            }
            // Splits path at its last '/' or '\': "a/b/c.zip" gives dest "a/b/" and fileName
            // "c.zip", "a\b\c.zip" gives dest "a\b" with no trailing separator, and "c.zip" gives
            // dest "" and fileName "c.zip".
            int lastSlashPos = path.lastIndexOf('/');
            int lastBackslashPos = path.lastIndexOf('\\');
            String dest = "";
            String fileName;
            if(lastSlashPos == -1&&lastBackslashPos==-1){
                dest = "";
                fileName = path;
            }else{
                int lastSepPos = Math.max(lastSlashPos, lastBackslashPos);
                fileName = path.substring(lastSepPos+1);
                if(lastSepPos == lastBackslashPos){
                    dest = path.substring(0,lastSepPos);
                }else{
                    dest = path.substring(0,lastSepPos+1);
                }
            }

            DownloadConfig.Builder configBuilder = new DownloadConfig.Builder(context,url);
            configBuilder.setFilePath(dest).setFileName(fileName).setUrlList(urlList).setOnlyWifi(onlyWifi).setThrottleNetSpeed(throttleNetSpeed);
            // An MD5 is passed to the config only when the md5 text is non-empty.
            if(!md5.equals("")){
                configBuilder.setMD5(md5);
                Logger.i(this.Tag,"set md5: "+md5);
            }

            // Recorded before the service call, so stopAll can reach the task even before its
            // first callback.
            downloadSet.add(url);

            downloadService.startDownload(configBuilder.build(), new IDownloadListener() {

                // These initializers run once when the listener is created, so notifyId is fixed
                // for this download and notificationId advances once per started download.
                int notifyId = notificationId++;
                long lastNotifyTime = System.currentTimeMillis();
                @Override
                public void onStart(DownloadStatusInfo downloadStatusInfo) {
                    listener.onDownloadStart(url);
                }

                @Override
                public void onProgress(DownloadStatusInfo downloadStatusInfo) {
                    float progress = downloadStatusInfo.getProgress();
                    long now = System.currentTimeMillis();
                    // Both conditions must hold; because lastNotifyTime starts at creation, the
                    // first notification comes at least one second after start. Progress is scaled
                    // by 100 against a maximum of 100, so 0.42 shows as 42.
                    if(now-lastNotifyTime>=notifyInterval&&shouldNotify){
                        builder.setContentText("Downloading");
                        builder.setProgress(100, (int) (100 * progress), false);
                        notifyManager.notify(notifyId, builder.build());
                        lastNotifyTime = now;
                    }
                    Logger.i(Tag,"download "+ progress+" "+downloadStatusInfo.getDownloadedSize()+"/"+downloadStatusInfo.getTotalSize());
                    // Sent to the listener on every progress callback, whether or not the
                    // notification was throttled or suppressed.
                    JSONObject progressJson = new JSONObject();
                    try {
                        progressJson.put("percent", progress);
                        progressJson.put("downloadedBytes", downloadStatusInfo.getDownloadedSize());
                        progressJson.put("totalBytes", downloadStatusInfo.getTotalSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onProgress(progressJson.toString());
                }

                @Override
                public void onSuccess(DownloadStatusInfo downloadStatusInfo) {
                    if(shouldNotify) {
                        // Progress (0, 0) removes the bar, leaving only the final text.
                        builder.setContentText("Download Complete").setProgress(0, 0, false);
                        notifyManager.notify(notifyId, builder.build());
                    }
                    Logger.i(Tag,"complete! "+url);
                    listener.onComplete(true, getErrorMsg(downloadStatusInfo));
                    // Dropping the URL keeps stopAll from deleting a finished download.
                    downloadSet.remove(url);
                }

                @Override
                public void onFailed(DownloadStatusInfo downloadStatusInfo) {
                    if(shouldNotify) {
                        builder.setContentText("Download Failed").setProgress(0, 0, false);
                        notifyManager.notify(notifyId, builder.build());
                    }
                    Logger.i(Tag,"failed! "+url);
                    listener.onComplete(false, getErrorMsg(downloadStatusInfo));
                }

                @Override
                public void onPause(DownloadStatusInfo downloadStatusInfo) {
                    Logger.i(Tag,"pause "+url);
                    listener.onPause(url);
                }

                @Override
                public void onDelete(DownloadStatusInfo downloadStatusInfo) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            listener.onComplete(false, getErrorMsg(new DownloadStatusInfo("", DownloadStatusInfo.STATUS_FAILED, 0, 0, new GSDKError(-1, e.getMessage()))));
        }


    }

    private void removeTaskAndNotification(String url,int notificationId){
        final NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(notificationId);
        downloadSet.remove(url);
    }

    /**
     * Builds the JSON sent with onComplete: url, status, errorCode and msg, which default to 0 and
     * "Success." with no GSDK error. When an error exists, its code and message are used, and its
     * Gson serialization is stored as a string under both gsdkError and detailError.
     */
    private String getErrorMsg(DownloadStatusInfo downloadStatusInfo){
        JSONObject jsonObject = new JSONObject();
        try {
            int errorCode = 0;
            String msg = "Success.";
            if(downloadStatusInfo.getGsdkError()!=null){
                errorCode = downloadStatusInfo.getGsdkError().getCode();
                msg = downloadStatusInfo.getGsdkError().getMessage();
                String gsdkErrorString = new Gson().toJson(downloadStatusInfo.getGsdkError());
                jsonObject.put("gsdkError",gsdkErrorString);
                jsonObject.put("detailError",gsdkErrorString);
            }
            jsonObject.put("url",downloadStatusInfo.getCurrentUrl());
            jsonObject.put("status", downloadStatusInfo.getStatus());
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void startBatchDownload(String params, boolean showNotify, DownloaderListener listener) {
        return;

    }

    @Override
    public void stopDownload(String url) {
        // Stopping deletes the task through the service instead of pausing it.
        downloadService.deleteDownload(url);
    }

    @Override
    public void stopAll(boolean cleanAll) {
        // Works over an array snapshot, so changes that download callbacks make to downloadSet do
        // not disturb this loop.
        int size = downloadSet.size();
        String[] arr = new String[size];
        downloadSet.toArray(arr);
        for(int i =0;i<size;i++){
            String url = arr[i];
            Logger.i(Tag,"stop task "+url);
            downloadService.deleteDownload(url);
        }
    }

    @Override
    public void resumeDownload(String url) {
        downloadService.resumeDownload(url);
    }

    @Override
    public void pauseDownload(String url) {
        downloadService.pauseDownload(url);
    }

    @Override
    public void setWorkerCount(int maxRunning) {
        downloadService.setDownlodingTaskCountMax(maxRunning);
    }

    @Override
    public int getWorkerCount() {
        return downloadService.getDownlodingTaskCountMax();
    }

    @Override
    public void setThrottleNetSpeed(String url,long speed) {
        downloadService.setThrottleNetSpeed(url,speed);
        Logger.i(Tag,"set throttleNetSpeed "+speed);
    }

    @Override
    public void onApplicationCreate(Application application){
        // Kept for notifications and DownloadConfig; it must be set before startDownload.
        this.context = application.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Until this runs, downloadService is null and every control method that uses it throws.
        downloadService = Rocket.getInstance().getComponent(IDownloadService.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Entering the background turns on notifications for downloads already running.
        shouldNotify = true;
    }

    @Override
    public void onResume (){
        super.onResume();
        shouldNotify = false;
        NotificationManager manager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification the app has posted, not only this agent's.
        manager.cancelAll();
    }
}
