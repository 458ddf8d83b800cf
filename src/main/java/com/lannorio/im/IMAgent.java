/*
 * Abstract base for an instant-messaging backend, with one shared instance picked at runtime.
 * createInstance reads a class name from a string resource and instantiates it by reflection. If
 * the name is empty or anything fails, it falls back to DefaultIMAgent and sets useDefault.
 * getInstance only returns what createInstance stored, so createInstance must run first. Every
 * agent registers itself with OasisApplication and ActivityManager when constructed. Most
 * operations are empty defaults returning "" or null, and subclasses must implement the abstract
 * ones.
 */
package com.lannorio.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class IMAgent implements ApplicationListener, ActivityListener
{
	/**
	 * The agent instance
	 */
	private static IMAgent instance = null;

	/**
	 * Flag to indicate whether using the default impl
	 */
	private static boolean useDefault = false;

	// ------------------- static method ------------------------ //

	public static IMAgent createInstance(Context context)
	{
		// Precondition that no agent exists yet; it is checked only when the JVM runs with
		// assertions enabled.
		assert instance == null;

		try{
			// An empty resource value skips reflection entirely and leads straight to the default
			// agent below.
			String agentClassName = context.getString( R.string.im_agent_class );
			if( agentClassName.length() > 0 )
			{
				// The agent is created through its no-argument constructor, which chains to
				// IMAgent() and so registers the new agent as a listener.
				Class<?> agentClass = Class.forName( agentClassName );
				Logger.i( "IMAgent", "Create the IMAgent:" + agentClassName );
				// If the loaded class is not an IMAgent, the cast throws ClassCastException before
				// the assignment, so instance stays null.
				instance = (IMAgent)(agentClass.newInstance());
			}
		} catch ( Exception e ){
			// Any failure here (class not found, instantiation error, bad cast) is only logged,
			// and the fallback below takes over.
			Logger.e( "IMAgent", "Create IM agent failed.", e );
		}

		// Reached both when no class name is configured and when creation failed.
		if( instance == null )
		{
			Logger.i( "IMAgent", "Create default IMAgent." );
			instance = new DefaultIMAgent();
			// The only place the flag is set; it stays false when a configured agent was created.
			useDefault = true;
		}

		return instance;
	}

	public static IMAgent getInstance()
	{
		// Precondition that createInstance has already run; like the one above, this is checked
		// only with assertions enabled.
		assert instance != null;
		return instance;
	}

	/**
	 * Reads a static flag, so every IMAgent instance gives the same answer.
	 */
	public boolean isUseDefault()
	{
		return useDefault;
	}

	@Override
	public void finalize()
	{
		// Undoes the two registrations made in the constructor.
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener( this );
	}

	// ------------------- constructor ------------------------ //

	public IMAgent()
	{
		// Runs for every subclass, including DefaultIMAgent through its implicit super() call, so
		// each created agent is wired to application and activity callbacks.
		OasisApplication.registerListener( this );
		ActivityManager.registerListener( this );
	}

	public abstract String getSDKName();

	// init
	public void setConfig( String param ) {}

	public void setConfig( String cfgName, String param, boolean isOnlyLog ) {}

	// Login & Logout
	public abstract void login( String userId, LoginListener listener );
	public abstract void logout( LogoutListener listener );

	public void closeDebug() {}

	public abstract void setDebug( boolean enable );

	public void openDebug() {}

	// Conversation methods
	public String getPrivateConversation( String param, int type ) { return ""; }

	/**
	 * Like the other conversation getters here, this default returns an empty string rather than
	 * null.
	 */
	public String getGroupConversation( String groupId, String param, int type ) { return ""; }

	public String getRoomConversation( String roomId, String param, int type ) { return ""; }

	public void createConversation( String message, String param, ConversationListener listener ) {}

	public void setConversationName( String conversationId, String orgName, String translateName,
									 ConversationListener listener ) {}

	public void leaveConversation( String conversationId, ConversationListener listener ) {}

	public void deleteConversation( String conversationId, boolean param,
									IMOperationListener listener ) {}

	public void updateConversation( String param, ConversationListener listener ) {}

	public void setNewToken( String param ) {}

	public void setConversationMute( String param, boolean mute, ConversationListener listener )
	{
	}

	public void getConversationAsync( String param, IMOperationListener listener ) {}

	public void getConversationMembers( String param, IMOperationListener listener ) {}

	public void addMembers( String conversationId, String param, RequestListener listener ) {}

	public void removeMembers( String conversationId, String param, RequestListener listener ) {}

	public void setMemberRole( String conversationId, long param, int role,
							   ConversationListener listener ) {}

	public void markRead( String param ) {}

	public void registerConversationMessageListener( String conversationId, MessageListener listener )
	{
	}

	public void unregisterConversationMessageListener( String conversationId ) {}

	public void conversationLoadNewer( String conversationId ) {}

	public void conversationLoadOlder( String conversationId ) {}

	public void fetchBlockListUsersInInboxByConversation( String data, RequestListener listener ) {}

	public void modifyUsersBlockListByConversation( String data, RequestListener listener ) {}

	public void fetchUserBlockStatusInInboxByConversation( String data, RequestListener listener ) {}

	// set these
	public abstract void setGlobalMessageListener( MessageListener listener );

	public void setConversationListListener( ConversationListListener listener ) {}

	public void setTokenExpiredListener( TokenExpiredListener listener ) {}

	// get these
	public void setFetchLightMember(boolean lightMember) {}

	public abstract String getConversationList( boolean param );

	public abstract int getConversationCount();

	/**
	 * Unlike the string getters around it, this default returns null, so callers must handle both
	 * null and "".
	 */
	public String getConversation( String conversationId )
	{
		return null;
	}

	public abstract String getConversationMessageList( String param );

	public String getConversationInfo( String param )
	{
		return "";
	}

	public String getAllRooms() { return ""; }

	public String getAllGroups() { return ""; }

	public abstract boolean isConnected();

	public abstract void sendTextMessage( String param, CommonListener listener );

	public void sendGroupTextMessage( String param, CommonListener listener ) {}

	public void sendRoomTextMessage( String param, CommonListener listener ) {}

	public void modifyUsersBlockList( int inbox, String usersList, boolean toBlockList,
									  RequestListener listener ) {}

	public void sendTextMessageToBroad( String message, CommonListener listener ) {}

	public void setBroadcastReceiveInterval( long interval ) {}

	public void startReceiveBroadcastMessage( String param, CommonListener listener ) {}

	public void stopReceiveBroadcastMessage( String param, CommonListener listener ) {}

	public void getMessageFromBroad( String param, IMOperationListener listener ) {}

	public void enterChatRoom(String roomId, MessageListener listener) {}

	public void exitChatRoom(String roomId) {}

	public void initialize( String param ) {}

	/**
	 * The application and activity callbacks from here down are empty hooks that a subclass
	 * overrides only for the events it needs.
	 */
	@Override
	public void onApplicationCreate( Application param ) {}

	@Override
	public void attachBaseContext( Context param ) {}

	@Override
	public void onConfigurationChanged( Configuration param ) {}

	@Override
	public void onLowMemory( Application param ) {}

	@Override
	public void onTerminate( Application param ) {}

	@Override
	public void onTrimMemory( Application param1, int param2 ) {}

	@Override
	public void onBackPressed() {}

	@Override
	public void onCreate( Bundle param ) {}

	@Override
	public void onSaveInstanceState( Bundle param ) {}

	@Override
	public void onRestoreInstanceState( Bundle param ) {}

	@Override
	public void onStart() {}

	@Override
	public void onRestart() {}

	@Override
	public void onResume() {}

	@Override
	public void onNewIntent( Intent param ) {}

	@Override
	public void onRequestPermissionsResult( int param1, String[] param2, int[] param3 ) {}

	@Override
	public void onActivityResult( int param1, int param2, Intent param3 ) {}

	@Override
	public void onPause() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {}

	/**
	 * Returning false reports the key event as not handled, in line with the Android key-event
	 * convention.
	 */
	@Override
	public boolean onKeyDown( int param1, KeyEvent param2 )
	{
		return false;
	}
}
