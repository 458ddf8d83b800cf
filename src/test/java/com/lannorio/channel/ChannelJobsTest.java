/*
 * The channel agent's jobs as the game calls them, ChannelAgent.getInstance() after the
 * application and the game activity have started, and what the game's listeners hear.
 */
package com.lannorio.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ttgame.rocketapi.pay.RocketBilling;
import com.lannorio.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Every test here reads what a listener heard through only or onlyJson, which demand exactly one
 * entry, so each step must produce one answer before the next assertion; heard.isEmpty checks that
 * a step produced none.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends ChannelTestBase {
    @Test
    public void sdkVersionIsTheOneTheGameIsConfiguredFor() {
        Application app = RuntimeEnvironment.getApplication();
        // The expected version is read from the string resource, so the assertion follows the
        // configured value; the null toast check shows that reading the version puts nothing on
        // screen.
        assertEquals(app.getString(R.string.unity_config_gsdk_version), agent().getSDKVersion());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appIdAndServerRegionFromConfig() {
        // Both values come from the build's configuration; the app id compares as a string and the
        // region as an int.
        assertEquals("100001", agent().getAppId());
        assertEquals(2, agent().getServerRegion());
    }

    @Test
    public void payIsRefusedUnpaidAndThePendingOrderIsReportedToTheExtraCallback() throws Exception {
        // With RocketBilling.store left as it is, the order goes unpaid, so the answer comes
        // through onPayFail and carries the extraInfo the game passed.
        agent().pay("{\"productId\":\"gems_100\",\"roleId\":\"r1\",\"extraInfo\":\"x7\"}", payListener);
        // pay posts its answer to the main looper, so nothing is heard until idle runs it, and
        // only("unpaid") would fail without this call.
        idle();
        JSONObject unpaid = onlyJson("unpaid");
        assertEquals(RocketBilling.ERROR_NOT_PAID, unpaid.getInt("code"));
        assertEquals("x7", unpaid.getString("extraInfo"));
        // The order id is created by pay; the message must name it, which ties the failure text to
        // the pending order.
        String orderId = unpaid.getString("orderId");
        assertTrue(unpaid.getString("message").contains(orderId));

        // The order left unpaid above is still pending, so registering the extra callback reports
        // it through onExtraPayRegister with success false.
        agent().registerExtraPayCallback(payListener);
        idle();
        assertEquals(orderId, onlyJson("extra-false").getString("orderId"));

        // An award refusal also goes to onPayFail, but its error sits under gsdkError with no
        // top-level code, unlike pay's failure.
        agent().receivePreregisterAwards("{\"productId\":\"gift_1\"}", payListener);
        idle();
        JSONObject award = onlyJson("unpaid");
        assertFalse(award.has("code"));
        assertEquals(RocketBilling.ERROR_NO_AWARD, award.getJSONObject("gsdkError").getInt("code"));
    }

    @Test
    public void paidBillingPaysTheOrderAndSettlesThePendingOne() throws Exception {
        agent().pay("{\"productId\":\"gems_5\"}", payListener);
        idle();
        String pending = onlyJson("unpaid").getString("orderId");
        // RocketBilling.store is static, so the original is kept here and put back in finally even
        // when an assertion fails.
        RocketBilling.Store unreachable = RocketBilling.store;
        // A store that answers true for every order makes the next pay succeed and lets the
        // earlier pending order be settled.
        RocketBilling.store = order -> true;
        try {
            agent().pay("{\"productId\":\"gems_100\"}", payListener);
            idle();
            JSONObject paid = onlyJson("paid");
            assertEquals(0, paid.getInt("code"));
            assertEquals("gems_100", paid.getString("productId"));

            agent().registerExtraPayCallback(payListener);
            idle();
            // The settled order is the pending one from the first pay, reported with success true.
            assertEquals(pending, onlyJson("extra-true").getString("orderId"));
            agent().registerExtraPayCallback(payListener);
            idle();
            // A second registration hears nothing, so a settled order is reported once.
            assertTrue(heard.isEmpty());
        } finally {
            RocketBilling.store = unreachable;
        }
    }

    @Test
    public void productsAreOnePerIdAndGoodsAreTheProductsKnown() throws Exception {
        // The list mixes a string and a number and yields one product per entry, in order; the
        // number 100 comes back as the string "100".
        agent().queryProducts("[\"gems_5\",100]", queryListener);
        idle();
        JSONArray products = new JSONArray(only("found"));
        assertEquals(2, products.length());
        assertEquals("gems_5", products.getJSONObject(0).getString("productId"));
        assertEquals("100", products.getJSONObject(1).getString("productId"));

        // The goods query needs roleId, openId and serverId; the answer echoes roleId and
        // doCurrencyAdapt beside the goods list.
        agent().queryGoods("{\"roleId\":\"r1\",\"openId\":\"o1\",\"serverId\":\"s1\",\"doCurrencyAdapt\":true}",
                queryListener);
        idle();
        JSONObject goods = onlyJson("found");
        assertEquals(0, goods.getInt("code"));
        assertEquals("r1", goods.getString("roleId"));
        assertTrue(goods.getBoolean("doCurrencyAdapt"));
        assertEquals(2, goods.getJSONArray("goods").length());
    }

    @Test
    public void ageGateAndMinorLimits() throws Exception {
        agent().modifyAgeGateStatus(true);
        // The status set just before is read back at once, with no idle.
        assertTrue(agent().queryAgeGateStatus());
        agent().ageGateDefaultUI(isPass -> heard.add("gate " + isPass));
        idle();
        // The default UI answers false here even though the status was set to true, and only after
        // the looper runs.
        assertEquals("false", only("gate"));
        agent().judgeAgeGate(json -> heard.add("judged " + json));
        idle();
        assertTrue(onlyJson("judged").has("code"));
        agent().modifyAgeGateStatus(false);

        // The minor-limit listener answers synchronously, with no idle; getMinorLimit succeeds
        // here because a birthday was set first, while without one it fails with
        // ERROR_NO_BIRTHDAY.
        agent().setMinorLimit("2000-01-01", "en", "US", minorListener);
        only("limit");
        agent().getMinorLimit("en", "US", minorListener);
        only("limit");
    }

    @Test
    public void experimentsGiveTheirDefaultAndTheListenerHearsTheUpdate() {
        // The update listener is called during registerExperiment itself, before it returns.
        agent().setABTestListener(() -> heard.add("updated -"));
        agent().registerExperiment("shop_layout", "shop layout", "ops", "grid");
        only("updated");
        // The registered default "grid" wins over the "list" passed as the fallback in this call.
        assertEquals("grid", agent().getExperimentValue("shop_layout", "shop layout", "ops", "list"));
    }

    @Test
    public void webViewShowsThePageAndAnswersExitWhenItCloses() throws Exception {
        // The params JSON is split into intent extras, from_source as a string and orientation as
        // an int.
        agent().showWebviewWithSDK("https://g.example/notice", "Notice",
                "{\"from_source\":\"lobby\",\"orientation\":2}");
        // getNextStartedActivity takes the intent off the queue, so each started page is checked
        // once and a later call sees only newer ones.
        Intent page = game.getNextStartedActivity();
        assertEquals("com.lannorio.android.WebViewActivity", page.getComponent().getClassName());
        assertEquals("https://g.example/notice", page.getStringExtra("url"));
        assertEquals("lobby", page.getStringExtra("from_source"));
        assertEquals(2, page.getIntExtra("orientation", 0));

        // An empty params string is accepted and the page still opens.
        agent().showWebviewWithCallback("https://g.example/faq", "FAQ", "", webviewListener);
        page = game.getNextStartedActivity();
        assertEquals("https://g.example/faq", page.getStringExtra("url"));
        // Opening the page reports nothing; the listener hears only once the page returns a
        // result.
        assertTrue(heard.isEmpty());
        // A canceled result with no data is reported as onExit.
        game.receiveResult(page, Activity.RESULT_CANCELED, null);
        only("exit");
    }

    @Test
    public void settingsTakeEffect() throws Exception {
        agent().changeLanguage("ja");
        agent().showWebviewWithSDK("https://g.example/help", "Help", "");
        // A language set before the page opens travels to it as the "language" extra.
        assertEquals("ja", game.getNextStartedActivity().getStringExtra("language"));

        // The entry's kind is cookie-true or cookie-false depending on success, followed by the
        // JSON.
        ChannelCommonListener cookies = (success, json) -> heard.add("cookie-" + success + " " + json);
        agent().modifyCookieSwitchStatus(false, cookies);
        idle();
        assertFalse(onlyJson("cookie-true").getBoolean("status"));
        agent().queryCookieSwitchStatus(cookies);
        idle();
        // After modify set the switch to false, the query reports the same status.
        assertFalse(onlyJson("cookie-true").getBoolean("status"));
        agent().exit("", () -> heard.add("exit -"));
        // exit answers at once, with no idle; the lambda's "-" gives the entry its text part.
        only("exit");
    }
}
