/*
 * Shows the page whose address arrives in the intent's "link" extra, in a full-screen WebView with
 * JavaScript, DOM storage, zoom and a wide viewport enabled. A loading dialog is shown before
 * loading starts and is closed when the page finishes or fails; a failure also shows a "Try again
 * later" toast. Links tapped in the page open in the same WebView.
 */
package com.cyrinex.earnmoney.quiz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ashby.earnmoney.quizking.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

public class TCPPActivity extends AppCompatActivity {

    public WebView webView;

    public String url;

    public Dialog loadingDialog;

    @Override
    public void onBackPressed() {
        // Routes back presses through the dispatcher, so registered callbacks run before the
        // default back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tcpp);

        // hide navigation bar and status bar
        final View root = getWindow().getDecorView();
        int uiOption = root.getSystemUiVisibility();
        uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        root.setSystemUiVisibility(uiOption);

        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Null if the extra is absent; the value is passed unchanged to loadUrl at the end of
        // onCreate.
        url = getIntent().getStringExtra("link");

        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // No content view is set; the dialog can be cancelled by back but not by touching outside
        // it.
        loadingDialog = new Dialog(TCPPActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        loadingDialog.show();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for example across redirects, so the
                // dialog is dismissed only while it is showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On a load error, the dialog is closed and a short toast asks the user to try
                // again.
                loadingDialog.dismiss();
                Toast.makeText(TCPPActivity.this,
                        "Try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

        // Loading starts after the client is set, so the first page also triggers its callbacks.
        webView.loadUrl(url);

    }
}
