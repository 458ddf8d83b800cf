/*
 * Stand-in for the vendor SDK's translate service (the SDK can't be had here); there is no
 * translation server. A text needs translating when it holds letters of a script that the device
 * language is not written in. Such a text is looked up in a small local dictionary for the device
 * language, else it comes back marked with that language, as "[en] texte"; any other text comes
 * back unchanged. An empty request fails.
 */
package com.bytedance.ttgame.module.translate;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;

import java.lang.Character.UnicodeScript;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TranslateService implements ITranslateService {
    private static final int CODE_EMPTY_INPUT = 4001;

    /** Scripts each language is written in; languages not listed use the Latin script. */
    private static final Map<String, EnumSet<UnicodeScript>> SCRIPTS = new HashMap<>();
    /** "language|text in lower case" -> translation. */
    private static final Map<String, String> DICTIONARY = new HashMap<>();

    static {
        SCRIPTS.put("ja", EnumSet.of(UnicodeScript.HAN, UnicodeScript.HIRAGANA, UnicodeScript.KATAKANA));
        SCRIPTS.put("zh", EnumSet.of(UnicodeScript.HAN));
        SCRIPTS.put("ko", EnumSet.of(UnicodeScript.HANGUL, UnicodeScript.HAN));
        SCRIPTS.put("ru", EnumSet.of(UnicodeScript.CYRILLIC));
        SCRIPTS.put("uk", EnumSet.of(UnicodeScript.CYRILLIC));
        SCRIPTS.put("ar", EnumSet.of(UnicodeScript.ARABIC));
        SCRIPTS.put("th", EnumSet.of(UnicodeScript.THAI));
        SCRIPTS.put("el", EnumSet.of(UnicodeScript.GREEK));
        DICTIONARY.put("en|こんにちは", "Hello");
        DICTIONARY.put("en|你好", "Hello");
        DICTIONARY.put("en|привет", "Hello");
        DICTIONARY.put("en|ありがとう", "Thank you");
        DICTIONARY.put("en|谢谢", "Thank you");
    }

    @Override
    public void translate(List<String> texts, TranslateCallback callback) {
        if (texts.isEmpty()) {
            callback.onFail(new GSDKError(CODE_EMPTY_INPUT, "empty input"));
            return;
        }
        String language = Locale.getDefault().getLanguage();
        List<TranslateModel> results = new ArrayList<>();
        for (String text : texts) {
            String target = text;
            if (needsTranslating(text, language)) {
                target = DICTIONARY.get(language + "|" + text.trim().toLowerCase(Locale.ROOT));
                if (target == null) target = "[" + language + "] " + text;
            }
            results.add(new TranslateModel(text, target));
        }
        callback.onSuccess(results);
    }

    @Override
    public void needTranslate(List<String> texts, DetectTranslateCallback callback) {
        if (texts.isEmpty()) {
            callback.onFail(new GSDKError(CODE_EMPTY_INPUT, "empty input"));
            return;
        }
        String language = Locale.getDefault().getLanguage();
        List<Boolean> flags = new ArrayList<>();
        for (String text : texts) {
            flags.add(needsTranslating(text, language));
        }
        callback.onSuccess(flags);
    }

    private static boolean needsTranslating(String text, String language) {
        EnumSet<UnicodeScript> own = SCRIPTS.getOrDefault(language, EnumSet.of(UnicodeScript.LATIN));
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isLetter(cp) && !own.contains(UnicodeScript.of(cp))) return true;
        }
        return false;
    }
}
