/*
 * Static registry of listeners grouped by a type-name string. register files a listener under
 * listener.getListenerTypeName(), while getListeners and clear look up by listenerClass.getName().
 * Retrieval therefore works only when those two strings match. unregister drops a type's entry
 * once its set becomes empty.
 */
package com.lannorio.listenermanager;

import com.lannorio.Logger.Logger;
import com.lannorio.listenermanager.listeners.BaseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerController
{
	private static final String logTag = ListenerController.class.getName();

	/**
	 * Every method that reads or changes the map holds the class lock, so a type's check, lookup
	 * and change are not split by another thread. Re-adding an equal listener is ignored by the set.
	 */
	private static final Map<String, Set<BaseListener>> listenersByType = new ConcurrentHashMap<>();

	public static synchronized void clear()
	{
		listenersByType.clear();
	}

	public static synchronized <T extends BaseListener> void clear( Class<T> listenerClass )
	{
		// T is already bounded at compile time, so this check only catches raw or unchecked calls.
		if( !BaseListener.class.isAssignableFrom( listenerClass ) )
		{
			Logger.e( logTag, "clear has an exception: "
					+ "class (ClassName: " + listenerClass.getName()
					+ ") is not a valid listener type!" );
			return;
		}

		String typeName = listenerClass.getName();
		listenersByType.remove( typeName );
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T extends BaseListener> List<T> getListeners( Class<T> listenerClass )
	{
		// check the type
		if( !BaseListener.class.isAssignableFrom( listenerClass ) )
		{
			Logger.e( logTag, "getListeners has an exception: "
					+ "class (ClassName: " + listenerClass.getName()
					+ ") is not a valid listener type!" );
			// Returns null for an invalid type, but an empty list when a valid type simply has no
			// listeners.
			return null;
		}

		// A fresh copy each call, so later register or unregister calls do not change a list
		// already returned.
		List<T> result = new ArrayList<>();

		// take action if we have the specified type listener
		String typeName = listenerClass.getName();
		if( listenersByType.containsKey( typeName ) )
		{
			Set<BaseListener> listeners = listenersByType.get( typeName );
			assert listeners != null;

			for( BaseListener listener : listeners )
			{
				// The cast is unchecked, so a listener filed under this name that is not really a
				// T only fails with ClassCastException when the caller uses the element.
				result.add( (T)listener );
			}
		}

		return result;
	}

	public static synchronized boolean register( BaseListener listener )
	{
		// check the listener
		if( listener == null )
		{
			Logger.e( logTag, "unregister has an exception: "
					+ "you cannot register a null listener!" );
			return false;
		}

		// take action according to if we have registered the type listener before
		String typeName = listener.getListenerTypeName();
		// A duplicate registration leaves the set unchanged but still returns true.
		if( listenersByType.containsKey( typeName ) )
		{
			Set<BaseListener> listeners = listenersByType.get( typeName );
			Objects.requireNonNull( listeners ).add( listener );
		} else
		{
			// Creates a concurrent set to match the map.
			Set<BaseListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
			listeners.add( listener );
			listenersByType.put( typeName, listeners );
		}

		return true;
	}

	public static synchronized boolean unregister( BaseListener listener )
	{
		// check the listener
		if( listener == null )
		{
			Logger.e( logTag, "unregister has an exception: "
					+ "you cannot unregister a null listener!" );
			return false;
		}

		// take action according to if we have registered the type listener before
		String typeName = listener.getListenerTypeName();
		if( listenersByType.containsKey( typeName ) )
		{
			Set<BaseListener> listeners = listenersByType.get( typeName );
			assert listeners != null;
			listeners.remove( listener );
			// Removing the emptied set keeps containsKey true only for types that still have
			// listeners.
			if( listeners.isEmpty() )
			{
				listenersByType.remove( typeName );
			}
			// Returns true whenever the type is known, even if this particular listener was not in
			// the set.
			return true;
		}

		return false;
	}
}
