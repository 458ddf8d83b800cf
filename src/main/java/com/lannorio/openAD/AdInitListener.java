/*
 * The game's receiver of ad SDK init; no agent calls it yet.
 */
package com.lannorio.openAD;

public interface AdInitListener {
}
