/*
 * Stand-in for the vendor SDK's texts of the built-in rating dialog (the SDK can't be had here):
 * the game overrides the getters; null means the service's own text.
 */
package com.bytedance.ttgame.module.rating.api.configration;

public class IRatingUIConfig {
    public String getMainTitleString() {
        return null;
    }

    public String getSecondTitleString() {
        return null;
    }

    public String getPositiveBtnText() {
        return null;
    }

    public String getNegativeBtnText() {
        return null;
    }
}
