/*
 * The game's receiver of translate results: an object mapping each text to its translation, the
 * failure message, or whether each text needs translating.
 */
package com.lannorio.translate;

public interface TranslateListener {
    void onTranslateSuccess(String json);
    void onTranslateFail(String msg);
    void onNeedTranslate(boolean success, String result);
}
