/*
 * Callback the game passes to LiveTVAgent; implemented by the game. The default agent never calls
 * it, so it declares no methods of its own.
 */
package com.lannorio.livetv;

public interface LiveStatusListener
{
}
