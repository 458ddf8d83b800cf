/*
 * Callback the game passes to LocationAgent; implemented by the game. The operations of the base
 * and default agents never call it, so it declares no methods of its own.
 */
package com.lannorio.location;

public interface LocationListener
{
}
