/*
 * Tells every registered BaseGSdkInitFinishListener how the GSDK start-up ended.
 */
package com.lannorio.listenermanager.senders;

import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishListener;

/**
 * onGSdkInitFinish walks getListener() and hands the same success flag to each listener in turn; a
 * listener that throws ends the loop, so the ones after it are not told.
 */
public class GSdkInitFinishSender extends BaseSender<BaseGSdkInitFinishListener>
{
	public GSdkInitFinishSender()
	{
		super( BaseGSdkInitFinishListener.class );
	}

	public void onGSdkInitFinish( boolean isInitSuccess )
	{
		for( BaseGSdkInitFinishListener listener : getListener() )
		{
			listener.onGSdkInitFinish( isInitSuccess );
		}
	}
}
