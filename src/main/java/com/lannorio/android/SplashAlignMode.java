/*
 * SplashActivity selects a constant by its ordinal from a resource, so reordering the constants
 * changes the meaning of the configured numbers.
 */
package com.lannorio.android;

public enum SplashAlignMode
{
    OriginCenter,
    ScaleFitHeightCenter,
    ScaleFitWidthCenter
}
