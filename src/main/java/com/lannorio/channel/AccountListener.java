/*
 * Receives every login, login-failure and logout result of the channel agent as JSON text.
 */
package com.lannorio.channel;

public interface AccountListener {
    void onLoginSuccess(String json);

    void onLoginFail(String json);

    void onLogout(String json);
}
