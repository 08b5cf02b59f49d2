// Stand-in for the share service's entry point (cn.sharesdk.framework.ShareSDK): hands out the
// platform stand-ins by name; nothing is set up or torn down, there is no outside service.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    // No authorize page is ever shown, so there are no cookies to drop.
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
