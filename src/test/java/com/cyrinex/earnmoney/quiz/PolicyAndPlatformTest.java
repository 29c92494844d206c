/*
 * Checks under Robolectric that the policy page loads the link passed in its intent and turns a
 * load error into a toast. It also checks that the handler sources report SDK levels, the device
 * type and a cleaned-up installer name from the package manager.
 */
package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.quiz.handlers.AppInfoReader;
import app.quiz.handlers.DeviceTypeResolver;

@RunWith(RobolectricTestRunner.class)
public class PolicyAndPlatformTest {

    @Test
    public void thePolicyPageLoadsItsLinkAndAnErrorToasts() {
        String link = "https://quizapp.example/quiz/privacyPolicy.html";
        TCPPActivity page = Robolectric.buildActivity(TCPPActivity.class,
                new Intent(context(), TCPPActivity.class).putExtra("link", link)).setup().get();
        assertEquals(link, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.loadingDialog.isShowing());
        // Error code -2 is handed straight to the page's WebViewClient, as the WebView would do on
        // a failed load. The loading dialog must then be gone and the retry toast shown.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "offline", link);
        assertFalse(page.loadingDialog.isShowing());
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void platformInfoForFirebase() {
        // These expected strings are tied to the SDK level this build runs Robolectric at and to
        // the manifest target, so they change if either changes.
        assertEquals("34", DeviceTypeResolver.targetSource.extract(context()));
        assertEquals("21", AppInfoReader.targetSdkSource.extract(context()));
        // With no device-type feature declared, the source gives an empty string. Declaring the
        // watch feature turns it into "watch".
        assertEquals("", DeviceTypeResolver.deviceSource.extract(context()));
        shadowOf(context().getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", DeviceTypeResolver.deviceSource.extract(context()));
        assertEquals("", AppInfoReader.installerSource.extract(context()));
        // The installer name "store app/x" comes back as "store_app_x", so the space and the slash
        // are each replaced by an underscore.
        context().getPackageManager().setInstallerPackageName(context().getPackageName(), "store app/x");
        assertEquals("store_app_x", AppInfoReader.installerSource.extract(context()));
    }
}
