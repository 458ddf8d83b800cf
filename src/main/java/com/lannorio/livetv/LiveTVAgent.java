/*
 * Holds the single live-TV agent for the process. createInstance builds it from the class name in
 * the live_tv_agent_class string resource and falls back to DefaultLiveTVAgent when that name is
 * empty or creation fails, so it never returns null. Like DyLiveAgent, it registers for no
 * lifecycle callbacks. createInstance must run before getInstance.
 */
package com.lannorio.livetv;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class LiveTVAgent
{
	private static LiveTVAgent instance = null;

	public static LiveTVAgent createInstance( Context context )
	{
		assert instance == null;
		try
		{
			String agentClassName = context.getString( R.string.live_tv_agent_class );
			if( agentClassName.length() > 0 )
			{
				// The named class needs a public no-argument constructor; a missing class, a failed
				// construction or a bad cast is caught below and leaves instance null.
				Class<?> agentClass = Class.forName( agentClassName );
				Logger.i( "LiveTVAgent", "Create the LiveTVAgent:" + agentClassName );
				instance = (LiveTVAgent) agentClass.newInstance();
			}
		}
		catch( Exception e )
		{
			Logger.e( "LiveTVAgent", "Create live TV agent failed.", e );
		}

		if( instance == null )
		{
			Logger.i( "LiveTVAgent", "Create default LiveTVAgent." );
			instance = new DefaultLiveTVAgent();
		}
		return instance;
	}

	public static LiveTVAgent getInstance()
	{
		assert instance != null;
		return instance;
	}

	public abstract void enterLiveRoom( String content, LiveCommonListener commonListener );

	public abstract void fetchLiveRooms( String content, LiveCommonListener commonListener );

	public abstract void fetchSelfLiveRoomInfo( String source, String name, String mode,
												LiveCommonListener commonListener );

	public abstract void fetchAppointLiveRoomInfo( int data, String content,
												   LiveCommonListener commonListener );

	public abstract void fetchGamePlayInfos( String content, String source,
											 LiveCommonListener commonListener );

	public abstract void fetchPlayInfosWithType( int data, int source, String content, String mode,
												 LiveCommonListener commonListener );

	public abstract void updateGamePlayInfo( String content, String source, String name,
											 LiveCommonListener commonListener );

	public abstract void setLiveStatusListener( LiveStatusListener listener );

	public abstract void setLauncherListener( LiveCommonListener listener );

	public abstract void linkLiveAccount( String param1, String param2,
										  LinkLiveAccountListener listener );

	public abstract void unlinkAccount( String param1, String param2,
										LinkLiveAccountListener listener );

	public abstract void unlinkAccountNoUI( String param1, String param2,
											LinkLiveAccountListener listener );
}
