package com;

public final class Settings {

    private static boolean soundEnabled = true;
    private static boolean musicEnabled = true;

    public static synchronized boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static synchronized boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static synchronized void toggleSound() {
        soundEnabled = !soundEnabled;
    }

    public static synchronized void toggleMusic() {
        musicEnabled = !musicEnabled;
    }
}
