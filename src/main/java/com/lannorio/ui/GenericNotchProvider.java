/*
 * Supplies notch data for brands without a dedicated provider. It uses an injected screen size
 * when one is set, and otherwise a built-in size for two model names.
 */
package com.lannorio.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

public final class GenericNotchProvider implements NotchProvider
{
    /**
     * Set by setCustomSize; once true, the injected size overrides the model checks.
     */
    private boolean customSizeSet = false;

    private int screenWidth;
    private int screenHeight;

    /**
     * Returns null when the visible frame's width plus height is below the expected size's sum;
     * e.g. expected 2242+1080=3322 against a visible 2154x1080 (3234) gives null. Otherwise the
     * notch height feeds DisplayUtils.getSafeArea.
     */
    private static int[] calculateSafeArea(Context context, Point safeFullSize)
    {
        Rect safeRect = DisplayUtils.getVisibleFrame(context);
        if ((safeRect.width() + safeRect.height()) < (safeFullSize.x + safeFullSize.y))
        {
            return null;
        }

        return DisplayUtils.getSafeArea(context, DisplayUtils.getNotchHeight(context));
    }

    @Override
    public void setCustomSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        customSizeSet = true;
    }

    @Override
    public boolean supportsCutout() { return true; }

    @Override
    public boolean hasNotch(Context context)
    {
        if(customSizeSet) 
            return true;

        // Matches on the device model string, not the brand.
        String model = Build.MODEL;
        if(model.contains("DE106") || model.contains("XT1943-1"))
            return true;
        
        return false;
    }

    @Override
    public int[] getSafeArea(Context context)
    {
        // Unknown models without an injected size get null, so no area is reported for them.
        Point safeFullSize = null;
        if(customSizeSet)
        {
            safeFullSize = new Point(screenWidth, screenHeight);
        }
        else 
        {
            String model = Build.MODEL;
            if(model.contains("DE106"))
            {
                safeFullSize = new Point(2242, 1080);
            }
            else if(model.contains("XT1943-1"))
            {
                safeFullSize = new Point(2246, 1080);
            }
            else
            {
                return null;
            }
        }

        return calculateSafeArea(context, safeFullSize);
    }
}
