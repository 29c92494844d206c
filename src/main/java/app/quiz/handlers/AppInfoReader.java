/*
 * Implements several Firebase and Volley callback interfaces in one class, and the integer kind
 * fixed at construction picks the branch that extract takes. The static block builds five shared
 * instances with kinds 0 to 4. Kind 2 reads the app's minimum SDK version, and every other kind
 * reports the installer package name. The Volley listeners and the deferred handler do nothing.
 */
package app.quiz.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Each instance serves one callback, chosen by its kind.
public final class AppInfoReader implements Response.ErrorListener, Response.Listener, LibraryVersionComponent.VersionExtractor, Deferred.DeferredHandler {
    /**
     * The field name does not pick the behavior; only the kind passed to the constructor does. For
     * example, targetSdkSource has kind 2 and so reports the minimum SDK.
     */
    public static final AppInfoReader installerSource;
    public static final AppInfoReader minSdkSource;
    public static final AppInfoReader targetSdkSource;
    public static final AppInfoReader packageSource;
    public static final AppInfoReader versionSource;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public final String extract(Object obj) {
        String str = "";
        switch (kind) {
            case 2:
                // ApplicationInfo has minSdkVersion only from API 24, so older devices and a null
                // info both yield the empty string.
                ApplicationInfo appInfo = ((Context) obj).getApplicationInfo();
                return appInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(appInfo
                        .minSdkVersion) : str;
            default:
                Context context = (Context) obj;
                String installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // Spaces and slashes become underscores, so "a b/c" becomes "a_b_c". A null
                // installer name becomes the empty string.
                return installerName != null ? installerName.replace(' ', '_').replace('/', '_') : str;
        }
    }

    public AppInfoReader(int _kind) {
        this.kind = _kind;
    }

    @Override
    public final void handle(Provider provider) {
    }

    @Override
    public final void onResponse(Object o) {
    }

    /**
     * Picks the extract branch: 2 gives the minimum SDK, and any other value gives the installer
     * name.
     */
    public final int kind;
    
    
    static {
        installerSource = new AppInfoReader(0);
        minSdkSource = new AppInfoReader(1);
        targetSdkSource = new AppInfoReader(2);
        packageSource = new AppInfoReader(3);
        versionSource = new AppInfoReader(4);
    }

}
