/*
 * The game's receiver of deep links: each link arrives as a JSON object text of its parameters.
 */
package com.lannorio.appsflyer;

public interface AFDeeplinkListener {
    void onDeepLink(String deeplinkJson);
}
