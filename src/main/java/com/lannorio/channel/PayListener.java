/*
 * Receives payment results as JSON text, and the results of the standing extra-pay callback.
 */
package com.lannorio.channel;

public interface PayListener {
    void onPaySuccess(String json);

    void onPayFail(String json);

    void onExtraPayRegister(boolean success, String json);
}
