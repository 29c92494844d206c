/*
 * Builds strings that describe the app and device for the Firebase library-version component, and
 * the integer kind fixed at construction picks the branch that extract takes. The static block
 * creates seven shared instances with kinds 0 to 6. Kind 4 (targetSource) reports the app's target
 * SDK version, and every other kind sorts the device into a form factor. The Volley error callback
 * is empty.
 */
package app.quiz.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Each instance serves one callback, chosen by its kind.
public final class DeviceTypeResolver implements Response.ErrorListener, LibraryVersionComponent.VersionExtractor {
    public static final DeviceTypeResolver noneSource;
    public static final DeviceTypeResolver screenSource;
    public static final DeviceTypeResolver deviceSource;
    public static final DeviceTypeResolver featureSource;
    public static final DeviceTypeResolver targetSource;
    public static final DeviceTypeResolver embeddedSource;
    public static final DeviceTypeResolver fallbackSource;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public final String extract(Object obj) {
        String str = "";
        switch (kind) {
            case 4:
                // A null ApplicationInfo yields the empty string instead of a number.
                ApplicationInfo appInfo = ((Context) obj).getApplicationInfo();
                return appInfo != null ? String.valueOf(appInfo
                        .targetSdkVersion) : str;
            default:
                Context context = (Context) obj;
                // The checks run in a fixed order and the first feature found wins, so a device
                // that reports both television and watch is labeled "tv". If no feature matches,
                // the result stays the empty string.
                int sdkInt = Build.VERSION.SDK_INT;
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    str = "tv";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    str = "watch";
                } else if (sdkInt >= 23
                        && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    // Reached only on API 23 and later, because the automotive feature is checked
                    // only there.
                    str = "auto";
                } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    // Embedded is checked only from API 26, so earlier devices fall through to the
                    // empty string.
                    str = "embedded";
                }
                return str;
        }
    }

    public DeviceTypeResolver(int _kind) {
        this.kind = _kind;
    }

     /**
      * Picks the extract branch; only 4 leaves the device-type path.
      */
     public final int kind;

    static {
        noneSource = new DeviceTypeResolver(0);
        screenSource = new DeviceTypeResolver(1);
        deviceSource = new DeviceTypeResolver(2);
        featureSource = new DeviceTypeResolver(3);
        targetSource = new DeviceTypeResolver(4);
        embeddedSource = new DeviceTypeResolver(5);
        fallbackSource = new DeviceTypeResolver(6);
    }

}
