/*
 * Fallback NoticeAgent that createInstance uses when no notice agent is configured or it could
 * not be created. It has no notice service, so fetchNotice does nothing and never calls its
 * listener.
 */
package com.lannorio.notice;

final class DefaultNoticeAgent extends NoticeAgent
{
	@Override
	public void fetchNotice(String url, NoticeListener listener)
	{
	}
}
