/*
 * Stand-in for the vendor SDK's kinds of share item (the SDK can't be had here); the game picks one
 * by its position.
 */
package com.bytedance.ttgame.module.share.api.panel;

public enum TTShareItemType {
    TEXT, LINK, IMAGE, VIDEO
}
