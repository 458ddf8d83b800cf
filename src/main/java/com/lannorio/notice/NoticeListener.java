/*
 * Callback the game passes to NoticeAgent.fetchNotice; implemented by the game. The default agent
 * never calls it, so it declares no methods of its own.
 */
package com.lannorio.notice;

public interface NoticeListener
{
}
