/*
 * Fallback agent that createInstance uses when no configured agent could be created. It has no
 * friend-chain service behind it, so getFriendChainInfo answers with a failure.
 */
package com.lannorio.relationship;

import com.lannorio.Logger.Logger;

final class DefaultRelationshipAgent extends RelationshipAgent {

    DefaultRelationshipAgent() {
    }

    @Override
    public void getFriendChainInfo(int type, boolean authorize, RelationshipListener listener) {
        Logger.i("RelationshipAgent", "DefaultRelationshipAgent.getFriendChainInfo: " + type);
        if (listener != null) {
            listener.OnFetched(false, "{}");
        }
    }
}
