/*
 * Receives the outcome of binding or connecting a third-party account, as JSON text.
 */
package com.lannorio.channel;

public interface BindAccountListener {
    void onBindAccountSuccess(String json);

    void onBindAccountFail(String json);
}
