/*
 * Hears that the GSDK start-up finished. Filed under this class's own name, which is the name
 * GSdkInitFinishSender looks it up by.
 */
package com.lannorio.listenermanager.listeners;

public abstract class BaseGSdkInitFinishListener extends BaseListener
{
	@Override
	public String getListenerTypeName()
	{
		return BaseGSdkInitFinishListener.class.getName();
	}

	public abstract void onGSdkInitFinish( boolean isInitSuccess );
}
