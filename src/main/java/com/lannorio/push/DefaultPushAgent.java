/*
 * Fallback PushAgent that createInstance uses when no push agent is configured or it could not be
 * created. There is no push service, so the callback is not kept and never called; the base
 * class keeps its empty local-notification operations.
 */
package com.lannorio.push;

final class DefaultPushAgent extends PushAgent {
    @Override
    public void setPushCallback(PushListener listener) {
    }
}
