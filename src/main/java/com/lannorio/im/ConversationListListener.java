/*
 * The game's callback for changes to the conversation list and its members; conversations and
 * member lists arrive as JSON text.
 */
package com.lannorio.im;

public interface ConversationListListener
{
	void onQueryConversation( String conversations );

	void onCreateConversation( String conversation );

	void onDeleteConversation( String conversation );

	void onUpdateConversation( String conversation );

	void onDissolveConversation( String conversation );

	void onLeaveConversation( String conversation );

	void onLoadMember( String conversationId, String members );

	void onUpdateMembers( String members );

	void onAddMembers( String members );

	void onRemoveMembers( String members );
}
