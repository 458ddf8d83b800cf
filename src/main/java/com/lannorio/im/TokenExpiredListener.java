/*
 * The game's callback for a lapsed IM login token; the game answers with IMAgent.setNewToken.
 */
package com.lannorio.im;

public interface TokenExpiredListener
{
	void tokenExpired();
}
