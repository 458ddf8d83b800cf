/*
 * The game's callback for IMAgent.login: told once whether the IM service accepted the user and
 * token, with a reason text when it did not.
 */
package com.lannorio.im;

public interface LoginListener
{
	void onLoginSuccess();

	void onLoginFail( String reason );
}
