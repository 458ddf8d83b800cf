/*
 * Receives the outcome of a real-name verification.
 */
package com.lannorio.channel;

public interface RealNameListener {
}
