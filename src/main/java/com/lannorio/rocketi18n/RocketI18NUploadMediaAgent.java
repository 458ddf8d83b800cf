/*
 * Connects the game's media requests to the SDK media upload service: uploading, downloading and
 * picking images. Request parameters arrive as plain strings or JSON text and are turned into maps
 * or arrays for IMediaUploadService. Every asynchronous result is returned to the caller's
 * listener as a JSON string. Most of these strings are built by Gson from the small DownloadResult
 * and UploadResult holders. In upload results, code 0 means the SDK marked the upload as
 * successful, -1 means it did not, and on failure the SDK's own error code is used. Every call
 * hands the SDK the activity currently held by ActivityManager.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult;
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.uploadmedia.AccessImageListener;
import com.lannorio.uploadmedia.DownloadListener;
import com.lannorio.uploadmedia.UpdateCompleteListener;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.uploadmedia.UploadProgressListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NUploadMediaAgent extends UploadMediaAgent {

    private static final String TAG = "RocketI18NUploadMediaAgent";
    /**
     * Package-private; set in onApplicationCreate.
     */
    Application application;

    /**
     * Shared by uploadImage and uploadImageV2, so both entry points report results in the same
     * way. The listeners are captured by the callback and called later from the SDK, not before
     * this method returns.
     */
    private void uploadImageCore(Map<String, String> data, UpdateCompleteListener flagListener, UploadProgressListener progressListener){
        IMediaUploadService component = Rocket.getInstance().getComponent(IMediaUploadService.class);

        component.uploadGameImage(ActivityManager.getActivity(), data, new UploadImgCallback() {
            @Override
            public void onUploadSuccess(UploadImageResult result, String taskId) {
                Logger.i(TAG, "uploadGameImage success: "+result.toString());

                // Branches on the Boolean in the result's third component: true gives code 0 and
                // false gives -1. Both branches report the completion flag as true; the flag is
                // false only in onUploadFailed. The value is unboxed, so it must not be null here.
                if(result.component3()) {
                    UploadResult uploadResult = new UploadResult(0, taskId);
                    String json = new Gson().toJson(uploadResult);
                    flagListener.onUpdateComplete(true, json);
                }else{
                    UploadResult uploadResult = new UploadResult(-1, taskId);
                    String json = new Gson().toJson(uploadResult);
                    flagListener.onUpdateComplete(true, json);
                }
            }

            @Override
            public void onUploading(long progress, String taskId) {
                // The SDK's long progress value is narrowed to int, so 45L arrives as 45, and
                // values above Integer.MAX_VALUE would wrap around.
                progressListener.onUploading((int)progress, taskId);
            }

            @Override
            public void onUploadFailed(GSDKError result, String taskId) {
                Logger.i(TAG, "uploadGameImage fail: "+result.getMessage());

                // The SDK error code is passed through unchanged, so the caller tells failures
                // apart by code and by the false flag.
                UploadResult uploadResult = new UploadResult(result.getCode(), taskId);
                String json = new Gson().toJson(uploadResult);
                flagListener.onUpdateComplete(false, json);
            }
        });
    }

    @Override
    public void uploadImage(String filePath, String imageToken, String status,
                            UpdateCompleteListener flagListener,
                            UploadProgressListener progressListener) {

        // These three keys are what the upload service receives; the status argument is sent under
        // the name "extra".
        Map<String, String> data = new HashMap<>();
        data.put("file_path", filePath);
        data.put("image_token", imageToken);
        data.put("extra", status);

        uploadImageCore(data, flagListener, progressListener);
    }

    @Override
    public void uploadImageV2(String data, UpdateCompleteListener flagListener, UploadProgressListener progressListener) {

        // Gson parses into a raw Map, so non-string JSON values keep their parsed types at runtime
        // despite the declared String type; for example, {"n":1} holds the Double 1.0. A null or
        // empty string gives a null map.
        Map<String, String> map = new Gson().fromJson(data, Map.class);
        uploadImageCore(map, flagListener, progressListener);
    }

    @Override
    public void downLoadImage(String url, String dir_name, DownloadListener downloadListener) {
        IMediaUploadService component = Rocket.getInstance().getComponent(IMediaUploadService.class);

        component.fetchGameImage(ActivityManager.getActivity(), url, dir_name, new DownloadImgCallback() {
            @Override
            public void onDownloadSuccess(DownLoadImageResult result, String taskId) {
                Logger.i(TAG, "DownloadImageSuccess: "+new Gson().toJson(result));
                // Success always carries code 0 and the URL reported by the SDK result, alongside
                // the task id.
                DownloadResult downloadResult = new DownloadResult();
                downloadResult.taskId=taskId;
                downloadResult.url=result.getUrl();
                downloadResult.code = 0;

                String json = new Gson().toJson(downloadResult);
                downloadListener.onSuccess(true, json);
            }

            @Override
            public void onDownloadFailed(GSDKError result, String taskId) {
                Logger.i(TAG, "DownloadImageFailed: "+new Gson().toJson(result));
                DownloadResult downloadResult = new DownloadResult();
                downloadResult.taskId=taskId;
                // Failure reuses the same JSON shape, with an empty url and the SDK error code, so
                // the listener can parse both cases alike.
                downloadResult.url="";
                downloadResult.code = result.getCode();

                String json = new Gson().toJson(downloadResult);
                downloadListener.onFailed(false, json);
            }
        });
    }

    @Override
    public void accessLocalImage(int imageSource, boolean isMulti, String imageParams, AccessImageListener listener) {
        Logger.i(TAG, "accessLocalImage");

        IMediaUploadService component = Rocket.getInstance().getComponent(IMediaUploadService.class);

        // Parsed the same way as in uploadImageV2, so the same rules apply to non-string values
        // and empty input.
        Map<String, String> data = new Gson().fromJson(imageParams, Map.class);

        component.accessLocalImage(ActivityManager.getActivity(), imageSource, isMulti, data, new AccessImgCallback() {
            @Override
            public void onAccessSuccess(AccessImageResult result) {
                // The whole AccessImageResult is serialised field by field, so its field names
                // become the JSON keys.
                String json = new Gson().toJson(result);
                Logger.i(TAG, "accessLocalImage Success: "+json);
                listener.onSuccess(json);
            }

            @Override
            public void onAccessFailed(GSDKError result) {
                // The error object is serialised and handed to the same onSuccess method, so the
                // listener can tell the outcomes apart only by the JSON contents.
                String json = new Gson().toJson(result);
                Logger.i(TAG, "accessLocalImage Fail: "+json);
                listener.onSuccess(json);
            }
        });
    }

    @Override
    public void oneKeyUploadGameImage(int imageSource, boolean isMulti, String imageParams, UpdateCompleteListener uploadListener, UploadProgressListener progressListener) {
        Logger.i(TAG, "oneKeyUploadGameImage");

        IMediaUploadService component = Rocket.getInstance().getComponent(IMediaUploadService.class);

        Map<String, String> data = new Gson().fromJson(imageParams, Map.class);

        // Picking and uploading happen in one SDK call; the results are mapped exactly as in
        // uploadImageCore, with 0 or -1 on success and the SDK code on failure.
        component.oneKeyUploadGameImage(ActivityManager.getActivity(), imageSource, isMulti, data, new UploadImgCallback() {
            @Override
            public void onUploadSuccess(UploadImageResult result, String taskId) {
                Logger.i(TAG, "oneKeyUploadGameImage success: "+result.toString());

                if(result.component3()) {
                    UploadResult uploadResult = new UploadResult(0, taskId);
                    String json = new Gson().toJson(uploadResult);
                    uploadListener.onUpdateComplete(true, json);
                }else{
                    UploadResult uploadResult = new UploadResult(-1, taskId);
                    String json = new Gson().toJson(uploadResult);
                    uploadListener.onUpdateComplete(true, json);
                }
            }

            @Override
            public void onUploading(long progress, String taskId) {
                progressListener.onUploading((int)progress, taskId);
            }

            @Override
            public void onUploadFailed(GSDKError result, String taskId) {
                Logger.i(TAG, "oneKeyUploadGameImage fail: "+result.toString());

                UploadResult uploadResult = new UploadResult(result.getCode(), taskId);
                String json = new Gson().toJson(uploadResult);
                uploadListener.onUpdateComplete(false, json);
            }
        });
    }

    @Override
    public void downLoadImages(String jsonArrayStr, String dir_name, DownloadListener downloadListener) {
        Logger.i(TAG, "downLoadImages");

        IMediaUploadService component = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // The argument must be a JSON array of strings, for example ["u1","u2"], which becomes a
        // two-element array of URLs.
        String[] urls = new Gson().fromJson(jsonArrayStr, String[].class);

        component.fetchGameImages(ActivityManager.getActivity(), urls, dir_name, new DownloadImagesCallback() {
            @Override
            public void onDownloadSuccess(Map<String, String> directoryMap, String dir) {
                Logger.i(TAG, "DownloadImagesSuccess: "+new Gson().toJson(directoryMap));

                JSONObject obj = new JSONObject();
                try {
                    // The success JSON has the keys "data" (the directory map from the SDK, as a
                    // JSON object) and "extra" (the directory string).
                    obj.put("data", new JSONObject(directoryMap));
                    obj.put("extra", dir);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String json = obj.toString();
                downloadListener.onSuccess(true, json);
            }

            @Override
            public void onDownloadFailed(GSDKError result, String taskId) {
                Logger.i(TAG, "DownloadImagesFailed: "+new Gson().toJson(result));
                // The batch failure is reported in the single-download shape, with an empty url
                // and the SDK error code.
                DownloadResult downloadResult = new DownloadResult();
                downloadResult.taskId=taskId;
                downloadResult.url="";
                downloadResult.code = result.getCode();

                String json = new Gson().toJson(downloadResult);
                downloadListener.onFailed(false, json);
            }
        });
    }

    /**
     * Gson uses the field names as JSON keys, so a success looks like
     * {"code":0,"url":"...","taskId":"..."}.
     */
    class DownloadResult{
        int code;
        String url;
        String taskId;
    }

    /**
     * Serialised with the keys code and taskId, for example {"code":-1,"taskId":"t1"} when the SDK
     * did not mark the upload as successful.
     */
    class UploadResult{
        int code;
        String taskId;

        UploadResult(int code, String taskId){
            this.code = code;
            this.taskId = taskId;
        }
    }

    @Override
    public void onApplicationCreate(Application application)
    {
        // Keeps the Application passed in at application start.
        this.application = application;
    }
}
