/*
 * The rating prompt as the game asks for it through RateAgent, and what its FeedbackListener hears.
 */
package com.lannorio.rate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;

import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    /**
     * Each entry is the JSON string that the feedback callback received.
     */
    private final List<String> feedback = new ArrayList<>();
    private Application app;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
    }

    private AlertDialog show(String param) {
        RateAgent.getInstance().showRatingView(param, feedback::add);
        // Drains the main looper so a dialog posted there is shown before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no dialog has been shown, as in the custom and bad-parameter cases.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertStoreOpened() {
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is opened through a market URI for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void defaultPromptShowsGameTextsAndAnswersFeedbackAndPraise() throws Exception {
        AlertDialog dialog = show("{\"mainTitle\":\"Enjoying it?\",\"secondTitle\":\"Tell us\","
                + "\"positiveBtnText\":\"Love it\",\"negativeBtnText\":\"Not really\"}");
        assertEquals("Enjoying it?", shadowOf(dialog).getTitle().toString());
        assertEquals("Tell us", shadowOf(dialog).getMessage().toString());
        assertEquals("Love it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button sends feedback carrying the package name and the dialog type
        // "default".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, feedback.size());
        JSONObject param = new JSONObject(feedback.get(0));
        assertEquals(app.getPackageName(), param.getString("packageName"));
        assertEquals("default", param.getString("dialogType"));

        // An empty object still shows the default dialog; its positive button opens the store and
        // adds no feedback, so the count stays at 1.
        show("{}").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStoreOpened();
        assertEquals(1, feedback.size());
    }

    @Test
    public void gameOwnDialogEventsReachTheService() throws Exception {
        // With isDefaultDialog false no dialog appears; the game shows its own and reports through
        // the custom methods below.
        assertNull(show("{\"isDefaultDialog\":false}"));
        RateAgent agent = RateAgent.getInstance();
        agent.customViewFeedback();
        assertEquals("custom", new JSONObject(feedback.get(0)).getString("dialogType"));
        agent.customViewPraise();
        assertStoreOpened();
    }

    @Test
    public void badParamShowsNothing() {
        // An unparsable parameter shows nothing and sends no feedback.
        assertNull(show("not json"));
        assertEquals(0, feedback.size());
    }
}
