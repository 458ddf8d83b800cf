/*
 * Turns library download results into the JSON strings that DownloaderListener completion
 * callbacks receive. remapStatusCode translates library status codes through a fixed table into
 * the status values listed in the class comment. Both getErrorMsg overloads use it when building
 * their result.
 */
package com.lannorio.download;

import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;
import com.lannorio.Logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【状态码】
 * status: 0 - 未开始
 * status: 1 - 下载中
 * status: 2 - 下载完成
 * status: 3 - 下载失败
 * status: 4 - 暂停下载
 * status: 5 - 继续下载
 * status: 6 - 停止下载
 * <p>
 * 【错误码】
 * errorCode: 0 - 无异常
 */
public class RocketDownloaderUtils {

    private static final String Tag = RocketDownloaderUtils.class.getName();

    /**
     * Filled once in the static block and only read afterwards. Several library codes map to the
     * same value, so the translation cannot be reversed.
     */
    private static final Map<Integer, Integer> remapMap = new HashMap<>();

    static {
        remapMap.put(0, 0);
        remapMap.put(1, 1);
        remapMap.put(2, 1);
        remapMap.put(3, 1);
        remapMap.put(4, 1);
        remapMap.put(-3, 2);
        remapMap.put(-1, 3);
        remapMap.put(-2, 4);
        remapMap.put(-4, 5);
        remapMap.put(5, 6);
    }

    /**
     * 对 GSdk 状态码 remap, 符合原有 downloader 状态码协议
     *
     * @param originalCode GSdk 原始状态码
     * @return remapCode, 未知状态码原样返回
     */
    static int remapStatusCode(int originalCode) {
        // Known codes are translated and any other code passes through unchanged: -3 returns 2, 3
        // returns 1, and 7, which is not in the table, returns 7.
        if (remapMap.containsKey(originalCode)) {
            return remapMap.get(originalCode);
        } else {
            return originalCode;
        }
    }

    /**
     * getErrorMsg adds the nested gsdkError object only when the error code differs from this
     * value.
     */
    public static final int ErrorCode_NoError = 0;

    /**
     * 获取下载信息，出错信息
     *
     * @param downloadInfo 下载信息
     * @return 下载出错信息
     */
    static String getErrorMsg(DownloadInfo downloadInfo) {
        // With error code 0 the result holds url, remapped status, errorCode 0 and msg "Success.".
        // Otherwise msg is the library's message, also copied into gsdkError along with the code.
        // If a put throws, the fields added before it are still returned.
        JSONObject json = new JSONObject();
        try {
            int errorCode = downloadInfo.getErrCode();
            String msg = "Success.";

            if (errorCode != ErrorCode_NoError) {
                msg = downloadInfo.getErrMsg();
                JSONObject gsdkError = new JSONObject();
                gsdkError.put("code", errorCode);
                gsdkError.put("message", msg);
                json.put("gsdkError", gsdkError);
            }
            json.put("url", downloadInfo.getUrl());
            json.put("status", remapStatusCode(downloadInfo.getStatus()));
            json.put("errorCode", errorCode);
            json.put("msg", msg);
        } catch (JSONException e) {
            Logger.e(Tag, e.toString());
        }

        return json.toString();
    }

    /**
     * 获取合并下载信息，出错信息
     *
     * @param downloadInfo 下载信息
     * @return 下载出错信息
     */
    static String getErrorMsg(DownloadMultiInfo downloadInfo) {
        // Same result shape and fallback as the single-file version, but with no url field.
        JSONObject json = new JSONObject();
        try {
            int errorCode = downloadInfo.getErrCode();
            String msg = "Success.";

            if (errorCode != ErrorCode_NoError) {
                msg = downloadInfo.getErrMsg();
                JSONObject gsdkError = new JSONObject();
                gsdkError.put("code", errorCode);
                gsdkError.put("message", msg);
                json.put("gsdkError", gsdkError);
            }
            json.put("status", remapStatusCode(downloadInfo.getStatus()));
            json.put("errorCode", errorCode);
            json.put("msg", msg);
        } catch (JSONException e) {
            Logger.e(Tag, e.toString());
        }

        return json.toString();
    }
}
