/*
 * The game's callback for conversation operations (create, rename, mute, leave, refresh, member
 * role): the encoded conversation on success, the JSON of the service's result on failure.
 */
package com.lannorio.im;

public interface ConversationListener
{
	void onSuccess( String json );

	void onFailed( String json );
}
