/*
 * Fallback LocationAgent that createInstance uses when no location agent is configured or it
 * could not be created. It has no location source, so getLocation does nothing and never calls
 * its listener; the base class keeps its empty IP, detailed-location and POI operations.
 */
package com.lannorio.location;

final class DefaultLocationAgent extends LocationAgent
{
	@Override
	public void getLocation(LocationListener listener)
	{
	}
}
