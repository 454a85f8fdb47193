/*
 * Full-screen WebView that loads the URL passed in the "url" extra, once, in onCreate.
 */
package ir.telbeza.movie;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loads the page of its "url" extra (a web stream or a slider link) with JavaScript on.
 */
public class WebViewActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = findViewById(R.id.web_view);
        // Without this, scripts on the loaded page do not run; the SuppressLint above silences the
        // lint warning this call raises.
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps links and redirects inside this WebView instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
