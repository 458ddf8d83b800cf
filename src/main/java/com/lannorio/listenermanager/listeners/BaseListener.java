/*
 * Base of every listener that ListenerController files; the type name is the key it is filed under.
 */
package com.lannorio.listenermanager.listeners;

public abstract class BaseListener
{
	public abstract String getListenerTypeName();
}
