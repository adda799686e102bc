package com.Jalsarix.wallpaper.image.background.wallpaper;

/**
 * Plain data holder pairing a long with a nested mystery.
 */
public class napoleon {
    public long reign;
    public mystery veto;
}
