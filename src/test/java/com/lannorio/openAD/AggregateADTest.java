/*
 * Ads as the game asks for them through AggregateADAgent: the configured agent is a placeholder
 * that loads nothing, so no ad is ever ready and consent is never kept.
 */
package com.lannorio.openAD;

import com.lannorio.rocketi18n.RocketI18NApplovinADAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AggregateADTest {
    @Test
    public void placeholderAgentNeverHasAnAdReady() {
        AggregateADAgent ads = AggregateADAgent.getInstance();
        assertTrue(ads instanceof RocketI18NApplovinADAgent);
        ads.initSDK(new AdInitListener() {}, "{}");
        ads.setHasUserConsent(true);
        ads.loadAd(1, "unit-1", "{}");
        ads.showAd(1, "unit-1");
        assertFalse(ads.isAdReady(1));
        assertFalse(ads.getHasUserConsent());
    }
}
