/*
 * The AggregateADAgent used when aggregate_ad_agent_class names no usable class: every request is ignored.
 */
package com.lannorio.openAD;

public class DefaultAggregateADAgent extends AggregateADAgent {
}
