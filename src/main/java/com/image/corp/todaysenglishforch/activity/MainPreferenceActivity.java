/*
 * Hosts a settings fragment whose two switches and restore-day entry are filled from the
 * presenter, the launching intent and a preference manager. onCreate reads the daily-notification
 * and review-quiz flags from the presenter, then takes the temporary flags and day count from the
 * intent. The fragment, an inner class, shows the temporary flags and reads and writes the
 * activity's restoreDates directly. The DONE item saves restoreDates and sets completeFlg before
 * finish(). onDestroy then reads completeFlg to choose what it passes back to the presenter.
 */
package com.image.corp.todaysenglishforch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.Menu;
import android.view.MenuItem;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.preference.OneDayOneWordRestorePreference;
import com.image.corp.todaysenglishforch.presenter.MainPreferencePresenter;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.L;

// メインメニューの「設定」をタップした後のActivityクラス
public class MainPreferenceActivity extends BaseActivity {
    // preferenceを操作する変数
    protected MainPreferencePresenter presenter;

    // everyday_notification の 最新の状態（DBに保存したときに比較するフラグです）
    protected boolean everydayNotificationFlg = false;
    // 復習クイズを ON/OFF する保存フラグです
    protected boolean popReviewTestFlg;


    // 終了ボタン（DONE）で終了しているかどうかの判定をするフラグ
    protected boolean completeFlg = false;

    // intentの復習日数保存用変数
    protected int restoreDates = 0;
    // finish直後の一時保存用フラグ
    protected boolean tmpEverydayNotificationFlg;
    protected boolean tmpPopReviewTestFlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        // No saved state goes up: the fragment below can't be rebuilt from it (an inner class has
        // no empty constructor) and a fresh one is committed anyway.
        super.onCreate(null);
        // The presenter must exist before the flags are read here and before the fragment's
        // onCreate, which also uses it.
        presenter = new MainPreferencePresenter(this);

        // DBからデータを取得して、everydayNotificationFlgとpopReviewTestFlgをセットする
        everydayNotificationFlg = presenter.getEverydayNotification();
        popReviewTestFlg = presenter.getPopReviewTest();

        // 復習日数の設定を取得する
        Intent intent = getIntent();
        if(intent != null) {
            // A value of 0 means no day count was passed; the fragment then reads the count from
            // the preference manager instead.
            restoreDates = intent.getIntExtra(Constant.INTENT_ID_RESTORE_DATES, 0);
            // The defaults fall back to the values just read from the presenter, so a launch
            // without extras shows the stored state. The extras matter when this screen is
            // reopened from the restore-day screen with values carried over.
            tmpEverydayNotificationFlg = intent.getBooleanExtra(Constant.INTENT_ID_TMP_EVERYDAY_NOTIFICATION, everydayNotificationFlg);
            tmpPopReviewTestFlg = intent.getBooleanExtra(Constant.INTENT_ID_TMP_POP_REVIEW_TEST, popReviewTestFlg);
        }

        // 新規のfragmentの場合
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MainPreferenceFragment())
                .commit();

        L.d("onCreate end");
    }

    /**
     * The presenter gets the flag read at creation, plus a second value. After DONE, that second
     * value is the flag as the presenter reports it now; otherwise it is the creation value again.
     * Example: created with true, the switch is turned off, and the user leaves without DONE, so
     * the call receives (true, true).
     */
    @Override
    public void onDestroy() {
        L.d("onDestroy start");

        // everyday_notification の 最新の状態
        boolean everydayNotificationParam = presenter.getEverydayNotification();
        // DONEボタンローカルに設定値変更フラグを渡しておく
        presenter.setEverydayNotification(everydayNotificationFlg, completeFlg?everydayNotificationParam:everydayNotificationFlg);

        // POP_REVIEW_TEST の　最新の状態
        boolean popReviewTestParam = presenter.getPopReviewTest();
        // DONEボタンローカルに設定値変更フラグを渡しておく
        presenter.setPopReviewTest(popReviewTestFlg, completeFlg?popReviewTestParam:popReviewTestFlg);

        super.onDestroy();
        L.d("onDestory end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItemComplete(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            case MENU_ID_COMPLETE:    // 完了メニュー
                // restoreDates is handed to the presenter only on DONE. completeFlg must be set
                // before finish() because onDestroy runs afterwards and reads it.
                presenter.setRestoreDates(restoreDates);
                completeFlg = true;
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * Non-static so it reads the activity's tmp flags and restoreDates directly; the activity's
     * onCreate always commits a fresh instance and never has the system rebuild it.
     */
    @SuppressLint("ValidFragment")
    public class MainPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
        // 復習日数設定Preferenceのカスタムです
        protected OneDayOneWordRestorePreference restorePreference;

        /**
         * The switches take the temporary flags rather than the stored ones, so values carried
         * through the restore-day round trip are shown. A day count above 0 from the intent wins.
         * Otherwise the count is read from the preference manager and written back to the
         * activity's restoreDates, so DONE and the restore-day click both use it.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            L.d("onCreate start");
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.fragment_main_preference);

            // 通知のフラグを設定する
            SwitchPreference everydayNotificationPreference = (SwitchPreference)findPreference(getString(R.string.preference_key_everyday_notification));
            // The change listener is registered only in onResume, so these programmatic setChecked
            // calls do not reach onSharedPreferenceChanged.
            everydayNotificationPreference.setChecked(tmpEverydayNotificationFlg);

            // 復習クイズの設定用フラグを設定する
            SwitchPreference popReviewTestPreference = (SwitchPreference)findPreference(getString(R.string.preference_key_pop_test));
            popReviewTestPreference.setChecked(tmpPopReviewTestFlg);

            // 復習日数表示込みのPreferenceを設定する
            restorePreference = (OneDayOneWordRestorePreference)findPreference(getString(R.string.preference_key_restore_day));
            restorePreference.setOnPreferenceClickListener(this);

            // intentにデータが残っている場合はそっちを優先する（Activityに復帰したときなど）
            if(restoreDates > 0) {
                restorePreference.setRestoreDay(restoreDates);
            } else {
                EnglishConversationPreferenceManager preferenceManager = new EnglishConversationPreferenceManager(context);
                restoreDates = preferenceManager.getRestoreDay();
                restorePreference.setRestoreDay(restoreDates);
            }

            L.d("onCreate end");
        }

        /**
         * Registration in onResume and removal here must stay paired, so the listener only runs
         * while the fragment is in front.
         */
        @Override
        public void onPause() {
            L.d("onPause start");
            // StringPreferenceを異動した場合など変更されたときにイベントを補足する
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
            L.d("onPause end");
        }

        @Override
        public void onResume() {
            L.d("onResume start");
            super.onResume();
            // StringPreferenceを異動した場合など変更されたときにイベントを補足する
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            L.d("onResume end");
        }

        /**
         * Only the review-quiz key is handled. When the check reports no review-quiz questions,
         * turning the switch on is undone and a dialog is shown. setChecked(false) fires this
         * callback again for the same key, but isChecked is then false, so it stops after one
         * extra pass.
         */
        @Override // このメソッドがキーのイベントの補足です。このメソッド内に全Preferenceの状態変更による処理をここに実装する
        public void onSharedPreferenceChanged(SharedPreferences sharedPreference, String key) {
            L.d("onSharedPreferenceChanged start = " + key);

            // 復習クイズのフラグ状態を視聴する
            if (getString(R.string.preference_key_pop_test).equals(key)) {
                // 復習クイズの回答データがない場合はチェックを付けさせないようにする
                if (Constant.isReviewTestQuestionNumZero(context)) {
                    SwitchPreference switchPreference = (SwitchPreference)findPreference(getString(R.string.preference_key_pop_test));
                    // 初期状態でOFFになっている場合（ユーザーが回答を押しているので）は何もしない
                    if (switchPreference.isChecked()) {
                        // 復習クイズを強制的にOFFにする
                        switchPreference.setChecked(false);

                        // アラートダイアログを表示する
                        presenter.showYesOnlyAlertDialog(context.getString(R.string.dialog_message_not_review_test), R.string.dialog_button_yes, null);
                    }
                }
            }

            L.d("onSHaredPreferenceChanged end");
        }

        /**
         * A tap on the restore-day entry opens the next screen with the current restoreDates and
         * the two flags as the presenter reports them. Every path returns false.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            boolean ret = false;

            // 復習日数設定Preferenceをタップされた場合
            if(preference == restorePreference) {
                presenter.startOneDayOneWordRestoreDescriptActivity(restoreDates, presenter.getEverydayNotification(), presenter.getPopReviewTest());
            }

            return ret;
        }
    }
}
