/*
 * Stand-in for the device's package manager service, which Robolectric does not answer: the
 * framework's ShareActionProvider registers a package monitor, and here that registration does
 * nothing, as no package is installed or removed while the app runs.
 */
package stubs;

import android.content.Context;
import android.os.Looper;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    @Implementation
    protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) {
    }
}
