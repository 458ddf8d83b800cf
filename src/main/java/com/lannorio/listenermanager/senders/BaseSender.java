/*
 * Base for senders that fetch their listeners from ListenerController by class. The constructor
 * fixes the listener class and its name once.
 */
package com.lannorio.listenermanager.senders;

import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseListener;

import java.util.List;

public abstract class BaseSender<T extends BaseListener>
{
	protected final String ListenerTypeName;
	protected final Class<T> ListenerClass;
	protected final String Tag;

	protected BaseSender( Class<T> listenerClass )
	{
		this.ListenerTypeName = listenerClass.getName();
		this.ListenerClass = listenerClass;
		this.Tag = listenerClass.getName();
	}

	/**
	 * Returns a fresh copy each call, so a sender can notify listeners while others register or
	 * unregister.
	 */
	protected final List<T> getListener()
	{
		return ListenerController.getListeners( ListenerClass );
	}
}
