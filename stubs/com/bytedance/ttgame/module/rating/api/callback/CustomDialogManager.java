/*
 * Stand-in for the vendor SDK's holder of the custom rating dialog's event receiver (the SDK can't
 * be had here): one process-wide object, reached as CustomDialogManager.Companion.getInstance().
 */
package com.bytedance.ttgame.module.rating.api.callback;

public final class CustomDialogManager {
    public static final Companion Companion = new Companion();
    private static final CustomDialogManager INSTANCE = new CustomDialogManager();

    private volatile IRatingDialogCallback praiseDialogCallback;

    private CustomDialogManager() {
    }

    public IRatingDialogCallback getIPraiseDialogCallback() {
        return praiseDialogCallback;
    }

    public void setIPraiseDialogCallback(IRatingDialogCallback callback) {
        praiseDialogCallback = callback;
    }

    public static final class Companion {
        private Companion() {
        }

        public CustomDialogManager getInstance() {
            return INSTANCE;
        }
    }
}
