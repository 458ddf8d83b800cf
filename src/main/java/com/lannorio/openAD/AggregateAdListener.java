/*
 * The game's receiver of ad events; no agent calls it yet.
 */
package com.lannorio.openAD;

public interface AggregateAdListener {
}
