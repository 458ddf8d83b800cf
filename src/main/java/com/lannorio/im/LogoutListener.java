/*
 * The game's callback for IMAgent.logout.
 */
package com.lannorio.im;

public interface LogoutListener
{
	void onLogoutSuccess();
}
