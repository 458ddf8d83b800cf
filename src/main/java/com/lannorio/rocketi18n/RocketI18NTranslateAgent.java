/*
 * Sends text to the SDK translate service and reports back through a TranslateListener. Both
 * requests take a JSON array string, which getTargetList flattens into a list of strings before
 * the service call. Translations come back as one JSON object that maps each original text to its
 * translated text. needTranslate forwards the per-string detection flags as text.
 * setTranslateCallback has to run before any request completes, because both callbacks use the
 * stored listener directly.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.translate.TranslateAgent;
import com.lannorio.translate.TranslateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NTranslateAgent extends TranslateAgent {
    private static final String TAG = "RocketI18NTranslateAgent";
    /**
     * Set by setTranslateCallback and read from the asynchronous service callbacks, possibly after
     * the request method has returned.
     */
    private TranslateListener translateListener;

    @Override
    public void setTranslateCallback(TranslateListener listener) {
        Logger.i(TAG, "setTranslateCallback");
        this.translateListener = listener;
    }

    @Override
    public void doTranslate(String srcStr) {
        Logger.i(TAG, "srcStr: " + srcStr);

        // For example, the input ["hi","bye"] gives the list [hi, bye]; malformed input gives an
        // empty list, and that empty list is still sent to the service.
        List<String> targets = getTargetList(srcStr);

        ITranslateService componentService = Rocket.getInstance().getComponent(ITranslateService.class);
        componentService.translate(targets, new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> list) {
                // Keys are the original texts, so if the same source string appears twice, the
                // object keeps one entry holding the last translation.
                JSONObject jsonObject = new JSONObject();
                for (TranslateModel translateModel : list) {
                    String originText = translateModel.getOriginText();
                    String targetText = translateModel.getTargetText();
                    Logger.d(TAG, originText + "-------->" + targetText);
                    try {
                        // If a pair can't be stored, the exception is printed, that pair is
                        // skipped and the others are still reported.
                        jsonObject.put(originText, targetText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String ret = jsonObject.toString();
                Logger.d(TAG, "translate result:" + ret);
                translateListener.onTranslateSuccess(ret);
            }

            @Override
            public void onFail(GSDKError error) {
                Logger.d(TAG, "code:" + error.getCode() + ",message:" + error.getMessage());
                translateListener.onTranslateFail(error.getMessage());
            }
        });
    }

    @Override
    public void needTranslate(String srcStr) {
        List<String> targets = getTargetList(srcStr);

        ITranslateService componentService = Rocket.getInstance().getComponent(ITranslateService.class);
        componentService.needTranslate(targets, new DetectTranslateCallback() {
            @Override
            public void onSuccess(List<Boolean> hasNew) {
                // The true flag only means the detection call succeeded; the per-string answers
                // arrive as the list's toString, for example "[true, false]".
                translateListener.onNeedTranslate(true, hasNew.toString());
            }

            @Override
            public void onFail(GSDKError error) {
                translateListener.onNeedTranslate(false, error.getMessage());
            }
        });
    }

    /**
     * Each array element is turned into text with toString, so numbers or nested objects are sent
     * as their JSON text; if the input doesn't parse as an array, the exception is printed and an
     * empty list is returned.
     */
    private List<String> getTargetList(String json) {
        List<String> targets = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, size = array.length(); i != size; i++) {
                Logger.i(TAG, "construct target: " + array.get(i).toString());
                targets.add(array.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targets;
    }

    @Override
    public void onApplicationCreate(Application application) {

    }
}
