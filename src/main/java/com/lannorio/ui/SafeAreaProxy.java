/*
 * Implemented by the game to receive the screen's safe area when it changes: x from the left,
 * y from the bottom, width and height, in pixels. NotchUtils calls it on its polling thread.
 */
package com.lannorio.ui;

public interface SafeAreaProxy {
    void change(int x, int y, int width, int height);
}
