/*
 * Fallback real-name agent; it keeps every default of RealNameAgent.
 */
package com.lannorio.realname;

public final class DefaultRealNameAgent extends RealNameAgent {
}
