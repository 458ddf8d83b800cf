/*
 * Shared executor and current future behind NotchUtils.detectSafeArea's polling.
 */
package com.lannorio.ui;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

final class SafeAreaTimer {
    ScheduledExecutorService executor;
    ScheduledFuture<?> future;
}
