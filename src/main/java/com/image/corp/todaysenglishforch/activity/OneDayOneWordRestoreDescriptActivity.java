/*
 * Explains how 一日一言 entries are restored and leads on to the restore screen. onCreate copies three
 * values from the launching intent into fields, and a tap on the Restore button passes them on
 * unchanged under the same keys.
 */
package com.image.corp.todaysenglishforch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.utils.Constant;

/**
 * 「一日一言」の復元について説明を行うクラス。
 * 「復元」ボタンをタップしたら、復元画面に遷移する
 *
 */
public class OneDayOneWordRestoreDescriptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled from the launching intent in onCreate and forwarded as-is in
     * onClick. With no intent they keep Java defaults, so tmpEverydayNotificationFlg is then
     * false, although the extra's own default is true.
     */
    protected int restoreDay;
    protected boolean tmpEverydayNotificationFlg;
    protected boolean tmpPopReviewTestFlg;
    protected Button btnRestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // view をセット
        setContentView(R.layout.activity_one_day_one_word_restore_descript);

        Intent intent = getIntent();
        if (null != intent) {
            // インテントで起動されたらパラメータを取得
            restoreDay = intent.getIntExtra(Constant.INTENT_ID_RESTORE_DATES, 0);
            tmpEverydayNotificationFlg = intent.getBooleanExtra(Constant.INTENT_ID_TMP_EVERYDAY_NOTIFICATION, true);
            tmpPopReviewTestFlg = intent.getBooleanExtra(Constant.INTENT_ID_TMP_POP_REVIEW_TEST, false);
        }

        // ボタンを押下可能にする（この画面では復元ボタンのみ）
        btnRestore = (Button) findViewById(R.id.btn_restore);
        btnRestore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 「復元」タップ時には復元画面に遷移する
        Intent intent = new Intent(this, OneDayOneWordRestoreActivity.class);
        // The keys are the same ones read in onCreate, so the restore screen receives exactly what
        // this screen got.
        intent.putExtra(Constant.INTENT_ID_RESTORE_DATES, restoreDay);
        intent.putExtra(Constant.INTENT_ID_TMP_EVERYDAY_NOTIFICATION, tmpEverydayNotificationFlg);
        intent.putExtra(Constant.INTENT_ID_TMP_POP_REVIEW_TEST, tmpPopReviewTestFlg);
        startActivity(intent);
    }
}
