package com.image.corp.todaysenglishforch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.utils.L;

public class ImranColumnListWebviewActivity extends BaseActivity {
    public static final String URL_IMRAN_COLUMN_LIST_PAGE = "https://www.column-site.example/column/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imran_column_list_webview);

        WebView myWebView = (WebView) findViewById(R.id.webview);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String sUrl) {
                boolean ret;

                // httpの通信は外部アプリを起動
                if (sUrl.matches("http://.*")) {
                    L.d("http:// site!");
                    Uri uri = Uri.parse(sUrl);
                    Intent intent = new Intent (Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);

                    ret = true;
                } else {
                    L.d("ATS site!");
                    ret = false;
                }

                return ret;
            }
        });

        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        // TODO キャッシュの対応いるかもしれない
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The load starts only after the client and settings are set, so the first page and the
        // links it follows go through them.
        myWebView.loadUrl(URL_IMRAN_COLUMN_LIST_PAGE);

        // 広告の設定
        requestAdMob();

        L.d("onCreate end");
    }
}
