// Robolectric 4.18.1 at sdk 35 loads this class on the first use of WallpaperManager, and
// android-all 15 lacks it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
