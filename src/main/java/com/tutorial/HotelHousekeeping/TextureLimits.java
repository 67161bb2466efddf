/*
 * Static and zero until that draw; ViewsTest reads 4096 by 2048 after one.
 */
package com.tutorial.HotelHousekeeping;

/** The largest texture size, recorded on the first hardware-accelerated draw. */
final class TextureLimits {
    static int maxWidth;
    static int maxHeight;

    private TextureLimits() {
    }
}
