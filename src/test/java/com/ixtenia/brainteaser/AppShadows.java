/*
 * Declares shadows with no implementation methods for TabHost and TabSpec, so the framework's own
 * tab code runs and starts tab activities for real. RealTabHost keeps ShadowViewGroup's view-group
 * behaviour.
 */
package com.ixtenia.brainteaser;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows that let the real TabHost start MainActivity's tab activities through the
 * LocalActivityManager, as a device does.
 */
public class AppShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivity {
        /**
         * Always answers false, so no intent in the tests is treated as one for a sandbox
         * activity.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
