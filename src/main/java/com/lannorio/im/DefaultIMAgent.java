/*
 * Fallback agent that createInstance uses when no configured agent could be created. Login and
 * logout report success at once, isConnected always says true, and the send methods only log. Data
 * getters return "" or null with no backend behind them.
 */
package com.lannorio.im;

import com.lannorio.Logger.Logger;

final class DefaultIMAgent extends IMAgent
{
	/**
	 * Package-private, so only code in com.lannorio.im, such as createInstance, can create one; the
	 * implicit super() still registers it as a listener.
	 */
	DefaultIMAgent()
	{
	}

	@Override
	public String getSDKName()
	{
		return "";
	}

	@Override
	public void setDebug( boolean debug )
	{
		Logger.i( "Oasis.IM", "DefaultIMAgent.setDebug: " + debug );
	}

	@Override
	public void login( String userId, LoginListener listener )
	{
		Logger.i( "Oasis.IM", "DefaultIMAgent.login" );
		// The listener is called synchronously on the caller's thread, and a null listener throws
		// NullPointerException.
		listener.onLoginSuccess();
	}

	@Override
	public void logout( LogoutListener listener )
	{
		Logger.i( "Oasis.IM", "DefaultIMAgent.logout" );
		listener.onLogoutSuccess();
	}

	@Override
	public String getPrivateConversation( String userId, int maxMessage )
	{
		return "";
	}

	@Override
	public String getGroupConversation( String groupId, String userId, int unreadCount )
	{
		return "";
	}

	@Override
	public String getRoomConversation( String roomId, String userId, int unreadCount )
	{
		return "";
	}

	@Override
	public void setGlobalMessageListener( MessageListener msgListener )
	{
		Logger.i( "Oasis.IM", "DefaultIMAgent.setMessageListener" );
	}

	@Override
	public String getConversationList( boolean isAllInfo )
	{
		// Returns null while getAllRooms and getAllGroups return "", so callers must handle both.
		return null;
	}

	@Override
	public int getConversationCount()
	{
		return 0;
	}

	@Override
	public String getConversationMessageList( String conversationId )
	{
		return null;
	}

	@Override
	public String getAllRooms()
	{
		return "";
	}

	@Override
	public String getAllGroups()
	{
		return "";
	}

	@Override
	public boolean isConnected()
	{
		// Always true, so code that waits for a connection proceeds at once.
		return true;
	}

	@Override
	public void sendTextMessage( String message, CommonListener listener )
	{
		// The listener is never invoked, so no success or failure callback follows.
		Logger.i( "Oasis.IM", "DefaultIMAgent.sendTextMessage with params: " + message );
	}

	@Override
	public void sendGroupTextMessage( String message, CommonListener listener )
	{

		Logger.i( "Oasis.IM", "DefaultIMAgent.sendGroupTextMessage with params: " + message );
	}

	@Override
	public void sendRoomTextMessage( String message, CommonListener listener )
	{
		Logger.i( "Oasis.IM", "DefaultIMAgent.sendRoomTextMessage with params: " + message );
	}
}
