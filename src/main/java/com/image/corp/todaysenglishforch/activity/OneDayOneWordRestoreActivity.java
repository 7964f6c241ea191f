/*
 * Lets the user type a restore-day count, prefilled from the intent that opened the screen. The
 * two temporary setting flags are kept from that intent so they can travel back. When the decision
 * item is chosen, the typed text and both flags go to the presenter, which returns to the settings
 * screen.
 */
package com.image.corp.todaysenglishforch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.OneDayOneWordRestorePresenter;
import com.image.corp.todaysenglishforch.utils.Constant;

public class OneDayOneWordRestoreActivity extends BaseActivity {

    // 復習日数保存のpresenterです
    protected OneDayOneWordRestorePresenter presenter;

    // 復習リマインダーの復習日数入力フィールドです
    protected EditText restoreDates;

    // intentの設定値の一時保存用フラグ
    protected boolean tmpEverydayNotificationFlg;
    protected boolean tmpPopReviewTestFlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_day_one_word_restore);

        // 復習日数保存のプレゼンターを生成する
        presenter = new OneDayOneWordRestorePresenter(this);

        restoreDates = (EditText) findViewById(R.id.et_restore_dates);

        // 復習日数の設定を取得する
        Intent intent = getIntent();
        if(intent != null) {
            int day = intent.getIntExtra(Constant.INTENT_ID_RESTORE_DATES, 0);
            // The int is turned into text; without the extra the field shows "0".
            restoreDates.setText(day + "");

            // Without extras these fall back to true and false. The settings screen instead falls
            // back to its stored values.
            tmpEverydayNotificationFlg = intent.getBooleanExtra(Constant.INTENT_ID_TMP_EVERYDAY_NOTIFICATION, true);
            tmpPopReviewTestFlg = intent.getBooleanExtra(Constant.INTENT_ID_TMP_POP_REVIEW_TEST, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 決定メニュー
        addMenuItemDecision(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            case MENU_ID_DECISION:    // 決定メニュー
                // 入力した復習日数を渡して設定画面に戻る
                presenter.backPreferenceTop(restoreDates.getText().toString(), tmpEverydayNotificationFlg, tmpPopReviewTestFlg);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }
}
