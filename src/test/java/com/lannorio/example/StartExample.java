/*
 * The README's start command: does the game's part of starting the plug-in under Robolectric
 * (the Android host here) and prints what comes back. Not one of the tests.
 */
package com.lannorio.example;

import android.os.Looper;

import com.lannorio.channel.ChannelAgent;
import com.lannorio.channel.InitializeListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        ChannelAgent.getInstance().initialize(new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                System.out.println("initialize: success");
            }

            @Override
            public void onInitializeFailed(String json) {
                System.out.println("initialize: failed " + json);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("device id: " + ChannelAgent.getInstance().getDeviceID());
    }
}
