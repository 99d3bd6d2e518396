package com.prirono.android.activity.membership;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.CustomWebViewClient;
import com.prirono.android.util.URLManager;

import java.util.Observable;

/**
 * Shows the member benefits page in the WebView of the membership_benifit layout. Started from
 * the membership main screen.
 */
public class BenifitsActivity extends BaseActivity {

    // Page name under the information folder of the app site.
    private static final String BENIFITS_PAGE = "benifits";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_benifit);

        WebView webView = findViewById(R.id.benifit_webview);
        webView.setWebViewClient(new CustomWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        // Online, the page is always fetched fresh. Offline, the WebView uses its cache.
        if (isOnline)
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        else
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.loadUrl(URLManager.getInformationUrlByType(page(), this));
    }

    /** The page this screen shows; TNCActivity shows the terms page the same way. */
    protected String page() {
        return BENIFITS_PAGE;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
