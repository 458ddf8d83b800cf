/*
 * Translating texts as the game asks for it through TranslateAgent, and what its TranslateListener
 * hears.
 */
package com.lannorio.translate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Read when the test is constructed and restored after each test, because one test changes the
     * default locale.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private TranslateAgent agent;

    @Before
    public void setListener() {
        agent = TranslateAgent.getInstance();
        agent.setTranslateCallback(new TranslateListener() {
            @Override
            public void onTranslateSuccess(String json) {
                heard.add("translated " + json);
            }

            @Override
            public void onTranslateFail(String msg) {
                heard.add("failed " + msg);
            }

            @Override
            public void onNeedTranslate(boolean success, String result) {
                heard.add("need " + success + " " + result);
            }
        });
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void eachTextGetsItsOwnTranslation() throws Exception {
        agent.doTranslate("[\"こんにちは\",\"Good game\",\"Привет мир\"]");
        assertEquals(1, heard.size());
        // 11 is the length of the prefix "translated ".
        assertEquals("translated ", heard.get(0).substring(0, 11));
        // One callback for all three texts, whose JSON holds three entries.
        assertEquals(3, new JSONObject(heard.get(0).substring(11)).length());
    }

    @Test
    public void needTranslateFlagsEachText() throws Exception {
        // With English as the device language, the Korean text needs translation while "gg 123"
        // does not, which gives [true, false].
        Locale.setDefault(Locale.ENGLISH);
        agent.needTranslate("[\"안녕\",\"gg 123\"]");
        assertEquals(List.of("need true [true, false]"), heard);
    }

    @Test
    public void emptyOrUnreadableListFails() {
        agent.doTranslate("not a list");
        agent.needTranslate("[]");
        // Each call fails once, in call order: doTranslate through onTranslateFail, and
        // needTranslate through onNeedTranslate with false.
        assertEquals(List.of("failed empty input", "need false empty input"), heard);
    }
}
