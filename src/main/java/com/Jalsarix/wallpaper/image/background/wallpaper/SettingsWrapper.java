package com.Jalsarix.wallpaper.image.background.wallpaper;

/**
 * Settings with their version, as stored in the remote database.
 */
public class SettingsWrapper {
    public long reign;
    public AppSettings veto;
}
