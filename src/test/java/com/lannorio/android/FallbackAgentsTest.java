/*
 * With their *_agent_class empty, the agents OasisApplication creates are the fallbacks,
 * and each answers as its code says (most never call back).
 */
package com.lannorio.android;

import android.util.Log;

import com.lannorio.channel.PayListener;
import com.lannorio.downloader.DefaultDownloaderAgent;
import com.lannorio.downloader.DownloaderListener;
import com.lannorio.dylive.DyLiveAgent;
import com.lannorio.gift.GiftAgent;
import com.lannorio.im.IMAgent;
import com.lannorio.im.LoginListener;
import com.lannorio.im.LogoutListener;
import com.lannorio.livetv.LiveTVAgent;
import com.lannorio.location.LocationAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.purchase.PurchaseAgent;
import com.lannorio.push.PushAgent;
import com.lannorio.realname.RealNameAgent;
import com.lannorio.screenrecord.HighLightVideoAgent;
import com.lannorio.screenrecord.ISimpleProcessListener;
import com.lannorio.screenrecord.ScreenRecordAgent;
import com.lannorio.screenrecord.SimpleProcessVideoAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FallbackAgentsTest {
    private final List<String> calls = new ArrayList<>();

    /** A game listener of any type that writes down every call it gets. */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    @Test
    public void emptyFallbacksAreChosenAndNeverAnswer() {
        for (Object agent : new Object[]{LocationAgent.getInstance(), NoticeAgent.getInstance(),
                PushAgent.getInstance(), GiftAgent.getInstance(), DyLiveAgent.getInstance(),
                LiveTVAgent.getInstance(), RealNameAgent.getInstance(), PurchaseAgent.getInstance()}) {
            assertTrue(agent.getClass().getSimpleName().startsWith("Default"));
        }
        // These listeners declare no methods, so null stands for the game's.
        LocationAgent.getInstance().getLocation(null);
        NoticeAgent.getInstance().fetchNotice("https://127.0.0.1/notice", null);
        PushAgent.getInstance().setPushCallback(null);
        GiftAgent.getInstance().getLinkGift("u1", "https://127.0.0.1/gift", null);
        LiveTVAgent.getInstance().enterLiveRoom("{}", null);
        assertFalse(DyLiveAgent.getInstance().isAvailable());
        assertFalse(RealNameAgent.getInstance().isVerify());
        PurchaseAgent.getInstance().pay("{}", listener(PayListener.class));
        assertTrue(ScreenRecordAgent.getInstance().isUseDefault());
        assertFalse(ScreenRecordAgent.getInstance().isSupported());
        assertTrue(HighLightVideoAgent.getInstance().isUseDefault());
        assertEquals(new ArrayList<String>(), calls);
    }

    @Test
    public void answeringFallbacksAnswerAtOnce() throws Exception {
        LogAgent.getInstance().Log(Log.WARN, "low disk");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Oasis.Log").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("low disk", item.msg);

        SimpleProcessVideoAgent.getInstance().simpleProcessVideo("a.mp4", "b.mp4", listener(ISimpleProcessListener.class));
        assertEquals(Arrays.asList("onProcessResult[false, ]"), calls);
        calls.clear();

        // The configured IM and downloader agents are not the fallbacks: their own constructors.
        Constructor<?> im = Class.forName("com.lannorio.im.DefaultIMAgent").getDeclaredConstructor();
        im.setAccessible(true);
        IMAgent defaultIm = (IMAgent) im.newInstance();
        defaultIm.login("u1", listener(LoginListener.class));
        defaultIm.logout(listener(LogoutListener.class));
        DefaultDownloaderAgent downloader = new DefaultDownloaderAgent();
        downloader.startDownload("https://127.0.0.1/a.zip", listener(DownloaderListener.class));
        assertEquals(0, downloader.getWorkerCount());
        assertEquals(Arrays.asList("onLoginSuccess", "onLogoutSuccess"), calls);
    }
}
