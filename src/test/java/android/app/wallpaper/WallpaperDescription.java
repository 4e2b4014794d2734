// Stand-in: Robolectric 4.18.1's ShadowWallpaperManager refers to this class, which the SDK 35
// android-all lacks; without it WallpaperManager.getInstance throws NoClassDefFoundError.
package android.app.wallpaper;

/**
 * It has no members, because the tests need only that the class exists and loads.
 */
public class WallpaperDescription {
}
