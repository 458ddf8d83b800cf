/*
 * The TranslateAgent used when translate_agent_class names no usable class: every request is ignored.
 */
package com.lannorio.translate;

public class DefaultTranslateAgent extends TranslateAgent {
}
