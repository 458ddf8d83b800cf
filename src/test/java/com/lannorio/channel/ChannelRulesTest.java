/*
 * The rules the channel jobs rest on: the bad-input branches of goods, products and minor limits,
 * and the web view's error path.
 */
package com.lannorio.channel;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.RocketBilling;
import com.bytedance.ttgame.module.webview.WebViewService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The same helpers as ChannelJobsTest apply; checks made without idle show answers given
 * synchronously, and those after idle show answers posted to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest extends ChannelTestBase {
    @Test
    public void goodsAndProductsRefuseBadInput() throws Exception {
        agent().queryGoods("{\"roleId\":\"r1\",\"serverId\":\"s1\"}", queryListener);
        // A missing openId is refused at once with the plain text "params error", not JSON and not
        // posted.
        assertEquals("params error", only("notfound"));

        // An openId that is present but empty passes that first check and is refused later by
        // billing with a coded error, so idle is needed here.
        agent().queryGoods("{\"roleId\":\"r1\",\"openId\":\"\",\"serverId\":\"s1\"}", queryListener);
        idle();
        assertEquals(RocketBilling.ERROR_BAD_GOODS_QUERY, onlyJson("notfound").getInt("code"));

        agent().queryProducts("gems_5", queryListener);
        // Input that is not a JSON array fails synchronously with the fixed errorCode 9999.
        assertEquals(9999, onlyJson("notfound").getInt("errorCode"));
        agent().queryProducts("[]", queryListener);
        idle();
        JSONObject none = onlyJson("notfound");
        // An empty array reaches billing, which answers ERROR_NO_PRODUCTS; msg is repeated inside
        // detailError, itself a JSON string.
        assertEquals(RocketBilling.ERROR_NO_PRODUCTS, none.getInt("errorCode"));
        assertEquals(none.getString("msg"), new JSONObject(none.getString("detailError")).getString("message"));
    }

    @Test
    public void minorLimitsRefuseBadBirthdaysAndNeedOne() throws Exception {
        agent().getMinorLimit("en", "US", minorListener);
        // No setMinorLimit has run in this test, so get fails with ERROR_NO_BIRTHDAY,
        // synchronously.
        assertEquals(Rocket.ERROR_NO_BIRTHDAY, onlyJson("nolimit").getInt("code"));
        // Month 13 is refused as ERROR_BAD_BIRTHDAY, and the message is repeated inside
        // detailError.
        agent().setMinorLimit("2000-13-01", "en", "US", minorListener);
        JSONObject bad = onlyJson("nolimit");
        assertEquals(Rocket.ERROR_BAD_BIRTHDAY, bad.getInt("code"));
        assertEquals(bad.getString("message"), new JSONObject(bad.getString("detailError")).getString("message"));
    }

    @Test
    public void webViewErrorsAndBadParamsOpenNothing() throws Exception {
        agent().showWebviewWithCallback("mailto:help@g.example", "Help", "", webviewListener);
        // A url outside the accepted schemes is reported through onError with ERROR_BAD_URL, and
        // no page opens.
        assertEquals(WebViewService.ERROR_BAD_URL, onlyJson("error").getInt("code"));
        // Unlike the jobs test, these params carry no orientation; neither this call nor the
        // malformed JSON below starts an activity or tells the listener anything.
        agent().showWebviewWithSDK("https://g.example/a", "A", "{\"from_source\":\"lobby\"}");
        agent().showWebviewWithCallback("https://g.example/a", "A", "{bad", webviewListener);
        assertNull(game.getNextStartedActivity());
        assertTrue(heard.isEmpty());
    }
}
