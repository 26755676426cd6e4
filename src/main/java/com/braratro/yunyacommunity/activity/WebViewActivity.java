/*
 * Loads the URL passed under "url" into a WebView with JavaScript and wide viewport turned on.
 * Link taps stay inside the same WebView, and the page title is copied into the title bar when
 * each load finishes. An empty or missing URL leaves the view blank.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

/**
 * Shows a web page (a banner's link) in a WebView under a title bar with a back button. The title
 * bar shows the page's title once it has loaded.
 */
public class WebViewActivity extends CommBaseActivity {

    private TextView tv_back, tv_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_web_view_title);
        webView = findViewById(R.id.web_view);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport lets the page's own viewport meta tag set its layout width.
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            // Links open inside this WebView rather than in another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the load was handled here, by the loadUrl call
                // above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, so moving to another page updates the title as
                // well.
                tv_title.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public static void launchWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
