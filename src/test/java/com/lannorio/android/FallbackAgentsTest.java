/*
 * With their *_agent_class empty, the agents OasisApplication creates are the fallbacks; the
 * log and video-processing fallbacks answer at once.
 */
package com.lannorio.android;

import android.util.Log;

import com.lannorio.dylive.DyLiveAgent;
import com.lannorio.gift.GiftAgent;
import com.lannorio.livetv.LiveTVAgent;
import com.lannorio.location.LocationAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.purchase.PurchaseAgent;
import com.lannorio.push.PushAgent;
import com.lannorio.realname.RealNameAgent;
import com.lannorio.screenrecord.HighLightVideoAgent;
import com.lannorio.screenrecord.ScreenRecordAgent;
import com.lannorio.screenrecord.SimpleProcessVideoAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FallbackAgentsTest {
    @Test
    public void fallbacksAreChosen() {
        // Each of these agents is expected to be a class whose simple name starts with Default,
        // which the test takes as the fallback chosen when the configured class is empty.
        for (Object agent : new Object[]{LocationAgent.getInstance(), NoticeAgent.getInstance(),
                PushAgent.getInstance(), GiftAgent.getInstance(), DyLiveAgent.getInstance(),
                LiveTVAgent.getInstance(), RealNameAgent.getInstance(), PurchaseAgent.getInstance()}) {
            assertTrue(agent.getClass().getSimpleName().startsWith("Default"));
        }
        // The screen-record and highlight-video agents report the fallback through isUseDefault
        // rather than through their class.
        assertTrue(ScreenRecordAgent.getInstance().isUseDefault());
        assertTrue(HighLightVideoAgent.getInstance().isUseDefault());
    }

    @Test
    public void answeringFallbacksAnswerAtOnce() {
        // The log fallback writes straight to the Android log under the tag "Oasis.Log" with the
        // priority it is given. ShadowLog captures it synchronously, so get(0) is this line.
        LogAgent.getInstance().Log(Log.WARN, "low disk");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Oasis.Log").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("low disk", item.msg);

        List<String> calls = new ArrayList<>();
        // The video-processing fallback calls back before simpleProcessVideo returns. The expected
        // "false " is success false followed by an empty path.
        SimpleProcessVideoAgent.getInstance().simpleProcessVideo("a.mp4", "b.mp4",
                (success, path) -> calls.add(success + " " + path));
        assertEquals(List.of("false "), calls);
    }
}
