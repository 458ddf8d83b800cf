/*
 * Receives the outcome of a friend-chain query: whether it succeeded and the result as JSON text.
 */
package com.lannorio.relationship;

public interface RelationshipListener {
    void OnFetched(boolean success, String json);
}
