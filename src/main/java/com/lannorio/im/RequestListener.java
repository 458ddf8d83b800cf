/*
 * The game's callback for block-list requests: a JSON text (or "1") on success, a JSON text (or
 * "-1") on failure.
 */
package com.lannorio.im;

public interface RequestListener
{
	void onSuccess( String json );

	void onFailed( String json );
}
