/*
 * Fallback LiveTVAgent in which every operation has an empty body. No listener passed in is ever
 * called, and the setters keep nothing. A caller that waits on a callback from this agent never
 * receives one.
 */
package com.lannorio.livetv;

final class DefaultLiveTVAgent extends LiveTVAgent
{
	/**
	 * The content is ignored and commonListener is not invoked.
	 */
	@Override
	public void enterLiveRoom( String content, LiveCommonListener commonListener ) { }

	@Override
	public void fetchLiveRooms( String content, LiveCommonListener commonListener ) { }

	@Override
	public void fetchSelfLiveRoomInfo( String source, String name, String mode,
									   LiveCommonListener commonListener ) { }

	@Override
	public void fetchAppointLiveRoomInfo( int data, String content,
										  LiveCommonListener commonListener ) { }

	@Override
	public void fetchGamePlayInfos( String content, String source,
									LiveCommonListener commonListener ) { }

	@Override
	public void fetchPlayInfosWithType( int data, int source, String content, String mode,
										LiveCommonListener commonListener ) { }

	@Override
	public void updateGamePlayInfo( String content, String source, String name,
									LiveCommonListener commonListener ) { }

	/**
	 * The listener is discarded, so no live status events ever reach it.
	 */
	@Override
	public void setLiveStatusListener( LiveStatusListener param ) { }

	@Override
	public void setLauncherListener( LiveCommonListener param ) { }

	/**
	 * Account linking neither changes state nor calls param3 back.
	 */
	@Override
	public void linkLiveAccount( String param1, String param2,
								 LinkLiveAccountListener param3 ) { }

	@Override
	public void unlinkAccount( String param1, String param2, LinkLiveAccountListener param3 ) { }

	/**
	 * Ends the same way as unlinkAccount: nothing happens and param3 is never called.
	 */
	@Override
	public void unlinkAccountNoUI( String param1, String param2, LinkLiveAccountListener param3 )
	{
	}
}
