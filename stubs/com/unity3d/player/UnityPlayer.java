/*
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain view that
 * fills the activity and only records whether the game is running and has focus.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean resumed = false;
    private boolean focused = false;

    public UnityPlayer(Context context) {
        super(context);
    }

    public void resume() {
        resumed = true;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean hasGameFocus() {
        return focused;
    }
}
