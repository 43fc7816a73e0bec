/*
 * Holds the global sound and vibration flags, both initially on. Static synchronized accessors let
 * any thread read or flip them without racing.
 */
package com;

public final class Settings {

    private static boolean soundEnabled = true;
    private static boolean vibrationEnabled = true;

    public static synchronized boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static synchronized boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public static synchronized void toggleSound() {
        soundEnabled = !soundEnabled;
    }

    public static synchronized void toggleVibration() {
        vibrationEnabled = !vibrationEnabled;
    }
}
