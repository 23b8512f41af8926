/*
 * Test host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * its signatures, and the SDK 35 runtime lacks it, so WallpaperManager could not load at all. On
 * SDK 35 the shadow never makes one; only the type has to exist.
 */
package android.app.wallpaper;

/**
 * Final with no members, so it can only be created through the implicit public no-argument
 * constructor.
 */
public final class WallpaperDescription {
}
