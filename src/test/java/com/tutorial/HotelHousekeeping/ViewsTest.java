/*
 * Exercises MaxTextureSizeView, MaxTextureSizeLinearLayout, NestedScrollWebView and
 * ScrimInsetsFrameLayout directly, outside any screen. Native graphics mode means the scrim's
 * pixels are really drawn. hardwareCanvas fakes an accelerated canvas with chosen limits.
 * ScrollParent acts as a nested-scrolling parent whose take the scroll tests set and whose
 * recorded offers they read. TouchRecordingWebView shows which y reaches WebView's own touch
 * handling.
 */
package com.tutorial.HotelHousekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The custom views in a layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reports hardware acceleration and the given largest bitmap size, as an accelerated canvas
     * would.
     */
    private static Canvas hardwareCanvas(final int maxWidth, final int maxHeight) {
        return new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return maxWidth;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return maxHeight;
            }
        };
    }

    @Test
    public void textureLimitsAreRecordedOnTheFirstHardwareDraw() {
        LinearLayout layout = new LinearLayout(activity);
        MaxTextureSizeView view = new MaxTextureSizeView(activity, null);
        layout.addView(view);
        // The first hardware draw records 4096 by 2048, takes the view out of its parent and stops
        // further draws.
        view.onDraw(hardwareCanvas(4096, 2048));
        assertEquals(4096, TextureLimits.maxWidth);
        assertEquals(2048, TextureLimits.maxHeight);
        assertNull(view.getParent());
        assertTrue(view.willNotDraw());

        MaxTextureSizeLinearLayout softwareLayout = new MaxTextureSizeLinearLayout(activity, null);
        // A software canvas records nothing, so 4096 stays, yet the layout still stops drawing.
        softwareLayout.onDraw(new Canvas());
        assertEquals(4096, TextureLimits.maxWidth);
        assertTrue(softwareLayout.willNotDraw());
        // A later hardware draw by another instance overwrites the limits: 8192.
        new MaxTextureSizeLinearLayout(activity, null).onDraw(hardwareCanvas(8192, 8192));
        assertEquals(8192, TextureLimits.maxHeight);
    }

    /** A nested-scrolling parent that takes pre-scroll only when told and records what it is offered. */
    private static class ScrollParent extends FrameLayout {
        int take;
        int preScrollDy;
        int dyConsumed;
        int dyUnconsumed;

        ScrollParent(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Only vertical scrolls get a nested parent.
            return axes == View.SCROLL_AXIS_VERTICAL;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            preScrollDy = dy;
            // Takes the amount by moving the child up, as a collapsing bar does.
            consumed[1] = take;
            target.offsetTopAndBottom(-take);
            // Cleared after one use, so only the first move is taken.
            take = 0;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            this.dyConsumed = dyConsumed;
            this.dyUnconsumed = dyUnconsumed;
        }
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event at x 10 and the given y, with down and event time both
        // now, and hands it straight to the view's onTouchEvent.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void verticalDragIsOfferedToTheParentFirstAndTheRestPassedOn() {
        ScrollParent parent = new ScrollParent(activity);
        NestedScrollWebView webView = new NestedScrollWebView(activity);
        parent.addView(webView);
        // The page starts 10 pixels down, so it can scroll back up by only 10.
        webView.scrollTo(0, 10);

        touch(webView, MotionEvent.ACTION_DOWN, 500);
        assertTrue(webView.hasNestedScrollingParent());
        touch(webView, MotionEvent.ACTION_MOVE, 530);
        // Dragging down 30 (500 to 530) offers dy -30 to the parent first. The parent takes none,
        // the page scrolls its 10, and -20 is passed on unconsumed.
        assertEquals(-30, parent.preScrollDy);
        assertEquals(-10, parent.dyConsumed);
        assertEquals(-20, parent.dyUnconsumed);
        touch(webView, MotionEvent.ACTION_UP, 530);
        // Lifting the finger ends the nested scroll.
        assertTrue(!webView.hasNestedScrollingParent());
    }

    /** Records the y of the last event that reaches WebView's own touch handling. */
    @Implements(WebView.class)
    public static class TouchRecordingWebView extends ShadowWebView {
        static float seenY;

        @Implementation(methodName = "onTouchEvent")
        protected boolean recordTouchEvent(MotionEvent event) {
            // Returning true without calling WebView's own handling isolates what
            // NestedScrollWebView passes down.
            seenY = event.getY();
            return true;
        }
    }

    @Test
    @Config(shadows = TouchRecordingWebView.class)
    public void webViewSeesMovesShiftedByTheParentsScrollLikeTheOtherEvents() {
        ScrollParent parent = new ScrollParent(activity);
        NestedScrollWebView webView = new NestedScrollWebView(activity);
        parent.addView(webView);
        activity.setContentView(parent);
        // The parent takes 40 of the first move (500 to 460) and shifts the web view up by 40.
        parent.take = 40;

        touch(webView, MotionEvent.ACTION_DOWN, 500);
        touch(webView, MotionEvent.ACTION_MOVE, 460);
        touch(webView, MotionEvent.ACTION_MOVE, 450);
        // Later events are shifted by the 40 the parent took: y 450 reaches WebView as 410, and
        // the up event does the same.
        assertEquals(410, TouchRecordingWebView.seenY, 0);
        touch(webView, MotionEvent.ACTION_UP, 450);
        assertEquals(410, TouchRecordingWebView.seenY, 0);
    }

    @Test
    public void scrimCoversTheInsetsAndTheListenerHearsOfThem() {
        // The inset foreground is set to blue through an attribute, as a layout file would set it.
        ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.insetForeground, "#ff0000ff").build());
        final Rect[] heard = new Rect[1];
        layout.setOnInsetsCallback(new ScrimInsetsFrameLayout.OnInsetsCallback() {
            @Override
            public void onInsetsChanged(Rect insets) {
                heard[0] = insets;
            }
        });
        // Insets of left 8, top 24, right 0 and bottom 48 are consumed and passed unchanged to the
        // callback.
        assertTrue(layout.fitSystemWindows(new Rect(8, 24, 0, 48)));
        assertEquals(new Rect(8, 24, 0, 48), heard[0]);

        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 200);
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // On 100 by 200, y 10 lies in the top 24, y 190 in the bottom 48 (152 to 200) and x 4 in
        // the left 8, so all three are blue. The centre and x 96, where the right inset is 0, stay
        // clear.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 190));
        assertEquals(Color.BLUE, bitmap.getPixel(4, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(96, 100));
    }
}
