/*
 * Plays a YouTube video in a WebView. The video id from the Intent is added to the embed URL, and
 * JavaScript is turned on for the player. A chrome client swaps the WebView for a full-screen
 * frame when the player asks to show a custom view, and swaps back when that view is hidden. The
 * WebView is paused and resumed along with the activity.
 */
package com.image.corp.todaysenglishforch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.utils.Constant;

public class ExplanationMovieActivity extends BaseActivity {
    protected WebView webView;
    protected FrameLayout frameLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explanation_movie);

        webView = (WebView) findViewById(R.id.wv_dummy);
        frameLayout = (FrameLayout) findViewById(R.id.fl_movie);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ExplanationMovieWebChromeClient());

        Intent intent = getIntent();
        // If the extra is absent, getStringExtra gives null, and string concatenation puts the
        // text "null" into the URL.
        String youtubeId = intent.getStringExtra(Constant.INTENT_ID_YOUTUBE_ID);
        webView.loadUrl("http://www.youtube.com/embed/" + youtubeId
                + "?feature=player_detailpage");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    /**
     * 全画面表示用のビューとWebViewの表示を切り替えます
     */
    private class ExplanationMovieWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // The frame holds the player's full-screen view while the WebView is hidden.
            webView.setVisibility(View.GONE);
            frameLayout.addView(view);
            frameLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            frameLayout.setVisibility(View.GONE);
            // Removing the old view ensures the frame holds only the view passed to the next
            // onShowCustomView.
            frameLayout.removeAllViews();
            webView.setVisibility(View.VISIBLE);

            super.onHideCustomView();
        }
    }
}
