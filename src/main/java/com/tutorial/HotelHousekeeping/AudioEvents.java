/*
 * Playback states the audio service can report; tests broadcast "Playing" and "Paused".
 */
package com.tutorial.HotelHousekeeping;

/** What the audio service broadcasts. */
final class AudioEvents {
    enum PlaybackState {
        Playing, Paused, Stopped
    }

    private AudioEvents() {
    }
}
