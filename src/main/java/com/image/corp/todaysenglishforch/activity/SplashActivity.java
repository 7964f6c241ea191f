/*
 * Shows the splash layout for SPLASH_DISP_TIME milliseconds, then opens the top menu and finishes
 * itself. Before that, onCreate passes the notification request ID from the Intent to the
 * presenter, records the first start date and sets up the local notification. Every key press is
 * swallowed while the splash is up.
 */
package com.image.corp.todaysenglishforch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.SplashPresenter;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.L;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before the top menu opens: 3000 is three seconds.
     */
    protected static final long SPLASH_DISP_TIME = 3000;

    protected SplashPresenter presenter;
    protected Handler handler = new Handler();
    protected Context context;
    protected SharedPreferences preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        this.context = this;

        presenter = new SplashPresenter(this);

        Intent intent = getIntent();
        if (intent != null) {
            // ローカル通知のリクエストIDを取得
            int requestId = intent.getIntExtra(Constant.INTENT_ID_LOCAL_NOTIFICATION_REQUEST_ID, -1);
            presenter.setRequestId(requestId);
            L.d("request id = " + requestId);
        }
        presenter.setFirstStartApplicationDate();
        presenter.setLocalNotification();

        // Posted to this activity's Handler; onDestroy removes it, so only a splash still alive
        // after the delay opens the top menu.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.startTopMenuActivity();
                finish();
            }
        }, SPLASH_DISP_TIME);
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed early (rotated, say) opens nothing; a new one posts its own switch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key, back included, keeps the splash from being dismissed
        // before the delay ends.
        return true;
    }
}
