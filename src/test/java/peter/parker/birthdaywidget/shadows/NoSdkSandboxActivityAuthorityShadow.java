package peter.parker.birthdaywidget.shadows;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread.performLaunchActivity (API 34+) calls
 * SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent); Robolectric
 * never sets ActivityThread.mSystemContext, so LocalActivityManager (TabHost intents) hits an NPE.
 */
@Implements(
        className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false,
        minSdk = 34)
public class NoSdkSandboxActivityAuthorityShadow {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
