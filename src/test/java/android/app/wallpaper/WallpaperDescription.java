package android.app.wallpaper;

/**
 * Test-only stand-in for the SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in
 * its method signatures (robolectric/robolectric#11520). Without it WallpaperManager cannot be
 * initialised under sdk=35. Never used by the launcher itself.
 */
public final class WallpaperDescription {
}
