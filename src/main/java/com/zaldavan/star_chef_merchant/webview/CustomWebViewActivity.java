package com.zaldavan.star_chef_merchant.webview;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaldavan.star_chef_merchant.R;

/**
 * Shows the page at the extra "url" under the title bar's "title". Where "checkPermission" is true,
 * the camera permission is asked for first and the page loads once it is answered.
 */
public class CustomWebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web_view);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());

        if (getIntent().getBooleanExtra("checkPermission", false)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
