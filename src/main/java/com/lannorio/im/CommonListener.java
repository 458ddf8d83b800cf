/*
 * The game's callback for sending messages and for broadcast receiving: a JSON text on success,
 * the JSON of the service's result on error.
 */
package com.lannorio.im;

public interface CommonListener
{
	void onSuccess( String json );

	void onError( String json );
}
