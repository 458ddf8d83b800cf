/*
 * Stand-in for the vendor SDK's rating service (the store rating flow can't be had here). It shows
 * the built-in dialog with the game's texts, or asks the game to show its own dialog and takes that
 * dialog's events through CustomDialogManager. Praise opens the store page of the game's package,
 * feedback hands the choice back to the game's config. When the config asks the service to judge,
 * the prompt is shown at most once in JUDGE_INTERVAL_MS, remembered in shared preferences.
 */
package com.bytedance.ttgame.module.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingService implements IRatingService {
    private static final String TAG = "RatingService";
    private static final String PREFS = "gsdk_rating";
    private static final String LAST_SHOWN = "last_shown";
    static final long JUDGE_INTERVAL_MS = 30L * 24 * 60 * 60 * 1000;

    private volatile ICustomRatingDialog customDialog;

    @Override
    public void setCustomUICallback(ICustomRatingDialog callback) {
        customDialog = callback;
    }

    @Override
    public void showRatingView(final Activity activity, final IRatingConfig config) {
        activity.runOnUiThread(() -> show(activity, config));
    }

    private void show(Activity activity, IRatingConfig config) {
        if (config.serverJudge() && shownRecently(activity)) {
            Log.i(TAG, "rating prompt shown recently, skipped");
            return;
        }
        Actions actions = new Actions(activity, config);
        if (config.needShowDefaultDialog()) {
            IRatingUIConfig texts = config.defaultUIConfig();
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(texts.getMainTitleString())
                    .setMessage(texts.getSecondTitleString())
                    .setPositiveButton(orDefault(texts.getPositiveBtnText(), "Rate now"), (d, w) -> actions.onPraiseBtnClick())
                    .setNegativeButton(orDefault(texts.getNegativeBtnText(), "Feedback"), (d, w) -> actions.onFeedbackBtnClick())
                    .create();
            dialog.show();
            actions.onDialogShow();
        } else {
            CustomDialogManager.Companion.getInstance().setIPraiseDialogCallback(actions);
            customDialog.onCustomRatingShow();
        }
    }

    private static String orDefault(String text, String fallback) {
        return text == null ? fallback : text;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean shownRecently(Context context) {
        long last = prefs(context).getLong(LAST_SHOWN, 0);
        return last != 0 && System.currentTimeMillis() - last < JUDGE_INTERVAL_MS;
    }

    /** What each of the dialog's events does, for the built-in dialog and the game's own alike. */
    private static final class Actions implements IRatingDialogCallback {
        private final Activity activity;
        private final IRatingConfig config;
        private final String dialogType;

        Actions(Activity activity, IRatingConfig config) {
            this.activity = activity;
            this.config = config;
            this.dialogType = config.needShowDefaultDialog() ? "default" : "custom";
        }

        @Override
        public void onDialogShow() {
            prefs(activity).edit().putLong(LAST_SHOWN, System.currentTimeMillis()).apply();
        }

        @Override
        public void onDialogDismiss() {
            Log.i(TAG, "rating dialog dismissed");
        }

        @Override
        public void onPraiseBtnClick() {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + config.packageName())));
        }

        @Override
        public void onFeedbackBtnClick() {
            JSONObject param = new JSONObject();
            try {
                param.put("packageName", config.packageName());
                param.put("dialogType", dialogType);
            } catch (JSONException e) {
                Log.e(TAG, "feedback param", e);
            }
            config.goToFeedback(activity, param.toString());
        }
    }
}
