/*
 * The build's start test: the application and the game activity start, and the channel agent
 * that OasisApplication created reports that the SDK has started.
 */
package com.lannorio.channel;

import android.os.Looper;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationAndGameActivityStartAndTheSdkInitializes() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        List<String> heard = new ArrayList<>();
        ChannelAgent.getInstance().initialize(new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                heard.add("success");
            }

            @Override
            public void onInitializeFailed(String json) {
                heard.add("failed " + json);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), heard);
    }
}
