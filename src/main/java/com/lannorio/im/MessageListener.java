/*
 * The game's callback for live events of one conversation; each message or list of messages
 * arrives as JSON text.
 */
package com.lannorio.im;

public interface MessageListener
{
	void onSendMessage( String message );

	void onAddMessage( String message );

	void onGetMessage( String messages );

	void onDelMessage( String message );

	void onQueryMessage( String messages );

	void onLoadMoreMessage( String messages );

	void onUpdateMessage( String messages );

	void onRecallMessage( String message );

	void onClearMessage();
}
