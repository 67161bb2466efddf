package com.tutorial.HotelHousekeeping;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that offers each vertical drag to a nested-scrolling parent and scrolls its own content
 * with what is left.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private int lastTouchY;
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initScrolling();
    }

    public NestedScrollWebView(Context context) {
        super(context);

        initScrolling();
    }

    // Define in a method, so that the code can be reused for each constructor
    private void initScrolling() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled()
    {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        int action = MotionEventCompat.getActionMasked(event);

        // Reset nested offset to zero at start of touch event
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        // Read before offsetLocation, so eventY is the raw finger position.
        int eventY = (int)event.getY();

        // Shifts by all parent scrolling in this gesture, so the WebView sees steady coordinates.
        event.offsetLocation(0, nestedOffsetY);
        // Copy of the event, shifted by the nested scroll offsets before the WebView handles a move
        final MotionEvent copiedEvent = MotionEvent.obtain(event);

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Let WebView handle certain events as usual for now
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                // If we have a parent start nested scrolling on new touch gesture
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // Let WebView handle ACTION_DOWN as usual
                result = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE: {
                // deltaY is positive when the finger moves up: lastTouchY 500 and y 460 give 40.
                int y = eventY;
                // Decode delta (difference)
                int deltaY = lastTouchY - y;
                // Dispatch PreScroll event deciding how much of delta should be consumed
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Apply the consumed scroll amount onto delta
                    deltaY -= scrollConsumed[1];
                    copiedEvent.offsetLocation(0, scrollOffset[1]);
                    // Add to nested offset
                    nestedOffsetY += scrollOffset[1];
                }
                // Calculate new scroll position
                int oldScrollY = getScrollY();
                // Decode new Y position based on lastY touch event coordinate
                lastTouchY = y - scrollOffset[1];

                // Save status of calculated scrollY value so we can do some processing
                // on it in order to determine unconsumed scroll amount
                int newScrollY = Math.max(0, oldScrollY + deltaY);
                // Scroll is clamped at 0, so pulling past the top is left over for the parent.
                // oldScrollY 10 and deltaY -30 give newScrollY 0, dyConsumed -10 and dyUnconsumed
                // -20.
                int dyConsumed = newScrollY - oldScrollY;
                int dyUnconsumed = deltaY - dyConsumed;
                // Dispatch nested scroll of (un)consumed pixels
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed,
                        scrollOffset)) {
                    // Adjust the last touched position by what the parent scrolled
                    lastTouchY -= scrollOffset[1];
                    copiedEvent.offsetLocation(0, scrollOffset[1]);
                    // Add to nested offset
                    nestedOffsetY += scrollOffset[1];
                }

                // Set result to the result of the WebView's standard touch event handling
                result = super.onTouchEvent(copiedEvent);
                break;
            }

            // Other actions are not passed to the WebView and return false.
            default:
                break;
        }
        copiedEvent.recycle();

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll (int axes)
    {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll()
    {
        childHelper.stopNestedScroll();
    }
}
