/*
 * Fallback analytics agent for builds without an analytics service; it keeps every default of
 * AnalyticsAgent.
 */
package com.lannorio.analytics;

public final class DefaultAnalyticsAgent extends AnalyticsAgent {
}
