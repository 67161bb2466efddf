/*
 * A view used once: it records the bitmap size limits of the hardware-accelerated canvas into
 * TextureLimits on its first draw, then removes itself from its parent.
 */
package com.tutorial.HotelHousekeeping;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {

    public MaxTextureSizeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWillNotDraw(false);
    }

    public MaxTextureSizeView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Drawing is switched on explicitly, so onDraw runs at least once and the measurement can
        // happen.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Record the maximum texture size of the hardware accelerated canvas
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                canvas.isHardwareAccelerated()) {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }

        ViewGroup parent = (ViewGroup)getParent();

        // Remove this view from its parent after the first draw
        parent.removeView(this);

        // Turns drawing off so that any later draw pass skips this method.
        setWillNotDraw(true);
    }
}
