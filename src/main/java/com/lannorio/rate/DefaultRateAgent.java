/*
 * The agent used when no rating agent is configured: it keeps RateAgent's empty hooks, so no
 * prompt is shown.
 */
package com.lannorio.rate;

public class DefaultRateAgent extends RateAgent {
}
