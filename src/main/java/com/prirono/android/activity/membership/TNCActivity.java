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
 * Shows the membership terms and conditions page in the WebView of the membership_benifit layout.
 * Started from the login screen and from the membership main screen.
 */
public class TNCActivity extends BaseActivity {

    // Page name under the information folder of the app site; the real terms page is not named
    // anywhere else in the app.
    private static final String TNC_PAGE = "tnc";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_benifit);

        WebView webView = (WebView) findViewById(R.id.benifit_webview);
        webView.setWebViewClient(new CustomWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        // Online, the page is always fetched fresh. Offline, the WebView uses its cache.
        if (isOnline)
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        else
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.loadUrl(URLManager.getInformationUrlByType(TNC_PAGE, this));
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
        return true;
    }
}
