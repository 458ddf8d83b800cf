/*
 * The game's callback for requests that answer with a flag and a JSON text (delete, members,
 * single conversation, broadcast fetch).
 */
package com.lannorio.im;

public interface IMOperationListener
{
	void onSuccess( boolean success, String json );

	void onFailed( boolean success, String json );
}
