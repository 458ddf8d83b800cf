/*
 * Shows a rating prompt through the IRatingService component obtained from Rocket. showRatingView
 * parses a JSON parameter string into dialog flags and texts, wraps them with the caller's
 * FeedbackListener in a RatingConfig, and passes that to the service together with the current
 * Activity. When the built-in dialog is not wanted, the service is given a custom-UI callback.
 * Once the custom dialog is shown, that callback stores the service's praise-dialog callback in
 * mPraiseDialogCallback. The customView* methods then forward the game's own dialog events to it,
 * so they do nothing useful until showRatingView has run with isDefaultDialog false and the
 * service has shown the custom view.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.rate.FeedbackListener;
import com.lannorio.rate.RateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NRateAgent extends RateAgent {

    /**
     * Set only inside onCustomRatingShow and stays null while the default dialog is used, so every
     * customView* method then only logs.
     */
    private IRatingDialogCallback mPraiseDialogCallback;

    @Override
    public void showRatingView(String param, final FeedbackListener feedbackCallback) {
        Logger.i("RocketI18NRateAgent","showRatingView");
        IRatingService ratingService = Rocket.getInstance().getComponent(IRatingService.class);
        // Without the rating component nothing is shown and the listener is never called.
        if (ratingService == null) {
            Logger.i("RocketI18NRateAgent","ratingService is null");
            return;
        }

        // 是否需要使用默认弹窗
        // 是否需要服务端判断弹窗
        boolean isDefaultDialog = true;
        boolean isServerJudge = false;
        String mainTitle = null;
        String secondTitle = null;
        String positiveBtnText = null;
        String negativeBtnText = null;
        // Every key is optional, and a missing key keeps its default; for example
        // {"mainTitle":"Rate us"} gives the default dialog, no server judgement and only a main
        // title. A param that is not a JSON object, or a present key of the wrong type, throws,
        // and the method returns without showing anything or calling the listener.
        try {
            JSONObject jsonParam = new JSONObject(param);
            isDefaultDialog = jsonParam.has("isDefaultDialog")?jsonParam.getBoolean("isDefaultDialog"):true;
            mainTitle = jsonParam.has("mainTitle")?jsonParam.getString("mainTitle"):null;
            secondTitle = jsonParam.has("secondTitle")?jsonParam.getString("secondTitle"):null;
            positiveBtnText = jsonParam.has("positiveBtnText")?jsonParam.getString("positiveBtnText"):null;
            negativeBtnText = jsonParam.has("negativeBtnText")?jsonParam.getString("negativeBtnText"):null;
            isServerJudge = jsonParam.has("isServerJudge")?jsonParam.getBoolean("isServerJudge"):false;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Activity activity = ActivityManager.getActivity();
        // Stays null for custom dialogs, so RatingConfig.defaultUIConfig returns null in that
        // case.
        RatingUIConfig uiConfig = null;
        if (isDefaultDialog) {
            uiConfig = new RatingUIConfig(mainTitle,secondTitle,positiveBtnText,negativeBtnText);
        } else {
            // The callback runs later, when the service shows its custom rating view; only then is
            // the praise-dialog callback fetched from the CustomDialogManager singleton.
            ratingService.setCustomUICallback(new ICustomRatingDialog() {
                @Override
                public void onCustomRatingShow() {
                    mPraiseDialogCallback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                }
            });
        }
        Logger.i("RocketI18NRateAgent","showRatingView"+isDefaultDialog+isServerJudge+mainTitle);
        ratingService.showRatingView(activity, new RatingConfig(isDefaultDialog,isServerJudge,uiConfig, feedbackCallback));
    }

    @Override
    public void customViewShow() {
        Logger.i("RocketI18NRateAgent","customViewShow");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogShow();
        }
    }

    @Override
    public void customViewDismiss() {
        Logger.i("RocketI18NRateAgent","customViewDismiss");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogDismiss();
        }
    }

    @Override
    public void customViewPraise() {
        Logger.i("RocketI18NRateAgent","customViewPraise");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onPraiseBtnClick();
        }
    }

    @Override
    public void customViewFeedback() {
        Logger.i("RocketI18NRateAgent","customViewFeedback");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onFeedbackBtnClick();
        }
    }

    @Override
    public void customViewCancel() {
        Logger.i("RocketI18NRateAgent","customViewCancel");
        // Cancel is reported to the service as a dismissal, the same call customViewDismiss makes.
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogDismiss();
        }
    }

    /**
     * Adapter that answers the service's questions from values fixed at construction; goToFeedback
     * is the only path by which the caller's FeedbackListener hears anything.
     */
    private class RatingConfig implements IRatingConfig{

        private boolean mUseDefaultUI;
        private boolean mServerJudge;
        private RatingUIConfig mRatingUIConfig;
        private FeedbackListener mListener;

        public RatingConfig(boolean useDefaultUI, boolean serverJudge,RatingUIConfig uiconfig,FeedbackListener listener) {
            mUseDefaultUI = useDefaultUI;
            mServerJudge = serverJudge;
            mRatingUIConfig = uiconfig;
            mListener = listener;
        }

        @Override
        public void goToFeedback(Context context, String param) {
            Logger.i("RocketI18NRateAgent","goToFeedback: " + param);
            // With a null listener the feedback click is only logged and then dropped.
            if (mListener != null) {
                mListener.onFeedbackClick(param);
            } else {
                Logger.i("RocketI18NRateAgent","feedback listener haven't be registered yet!");
            }
        }


        @Override
        public boolean needShowDefaultDialog() {
            return mUseDefaultUI;
        }


        @Override
        public IRatingUIConfig defaultUIConfig() {
            return mRatingUIConfig;
        }

        @Override
        public boolean serverJudge() {
            return mServerJudge;
        }

        @Override
        public String packageName() {
            // The current Activity is looked up at call time rather than stored, so the name comes
            // from whatever Activity ActivityManager holds when the service asks.
            Activity activity = ActivityManager.getActivity();
            return activity.getPackageName();
        }
    };

    /**
     * Carries the four dialog texts; any text absent from the JSON is null and reaches the service
     * as null.
     */
    private class RatingUIConfig extends IRatingUIConfig {

        private String mTitle = null;
        private String mSecondTitle = null;
        private String mPositiveBtnText = null;
        private String mNegativeBtnText = null;

        public RatingUIConfig(String title,String secondTitle,String positiveBtnText,String negativeBtnText) {
            super();

            mTitle = title;
            mSecondTitle = secondTitle;
            mPositiveBtnText = positiveBtnText;
            mNegativeBtnText = negativeBtnText;
        }

        public String getMainTitleString() {
            return mTitle;
        }

        public String getSecondTitleString() {
            return mSecondTitle;
        }

        public String getPositiveBtnText() {
            return mPositiveBtnText;
        }

        public String getNegativeBtnText() {
            return mNegativeBtnText;
        }
    }
}
