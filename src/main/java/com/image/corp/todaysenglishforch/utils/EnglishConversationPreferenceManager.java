/*
 * Every getter and setter turns a string resource into the preference key through key, then reads
 * or writes the default SharedPreferences. Writes use apply, which updates the in-memory values at
 * once and saves to disk later, so a get right after a set in this process sees the new value.
 * Each getter returns its own default when the key is missing. Those defaults can differ from the
 * values the settings screen shows before first use.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.image.corp.todaysenglishforch.R;

/**
 * Reads and writes the app's settings in the default SharedPreferences, under the
 * preference_key_* strings, which the settings screen's switches write too.
 */
public class EnglishConversationPreferenceManager {

    protected Context context;
    protected SharedPreferences preferences;

    public EnglishConversationPreferenceManager(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Resolves the key text on each call, so keys follow the string resources and match what the
     * settings screen writes.
     */
    protected String key(int resId) {
        return context.getString(resId);
    }

    /** アプリケーションの初回起動日時（未設定は -1） */
    public long getFirstStartApplicationDate() {
        // -1 means never stored, which callers can tell apart from any real millisecond time.
        return preferences.getLong(key(R.string.preference_key_first_start_application_date), -1);
    }

    public void setFirstStartApplicationDate(long date) {
        preferences.edit().putLong(key(R.string.preference_key_first_start_application_date), date).apply();
    }

    /** 復元した日数 */
    public int getRestoreDay() {
        return preferences.getInt(key(R.string.preference_key_restore_day), 0);
    }

    public void setRestoreDay(int day) {
        preferences.edit().putInt(key(R.string.preference_key_restore_day), day).apply();
    }

    /** 一覧の並び（カンマ区切りの番号） */
    public String getIndexListStr() {
        // An empty string means no order has been stored yet.
        return preferences.getString(key(R.string.preference_key_index_list), "");
    }

    public void setIndexListStr(String indexList) {
        preferences.edit().putString(key(R.string.preference_key_index_list), indexList).apply();
    }

    /** お知らせの最新日付 */
    public String getLatestInformationDate() {
        return preferences.getString(key(R.string.preference_key_latest_information_date), "");
    }

    public void setLatestInformationDate(String date) {
        preferences.edit().putString(key(R.string.preference_key_latest_information_date), date).apply();
    }

    /** コラム一覧ページの Last-Modified */
    public String getLastModifiedDateOfImranColmunListPage() {
        return preferences.getString(key(R.string.preference_key_last_modified_date_imran_column_list_page), "");
    }

    public void setLastModifiedDateOfImranColumnListPage(String date) {
        preferences.edit().putString(key(R.string.preference_key_last_modified_date_imran_column_list_page), date).apply();
    }

    /** サーバーにある１ＤＡＹ１ＷＯＲＤの数 */
    public int getListCountOfOneDayOneWordOnServer() {
        return preferences.getInt(key(R.string.preference_key_list_count_onedayoneword_on_server), 0);
    }

    public void setListCountOfOneDayOneWordOnServer(int count) {
        preferences.edit().putInt(key(R.string.preference_key_list_count_onedayoneword_on_server), count).apply();
    }

    /** オレオレフラグ（true:アプリ内の証明書で接続する） */
    public boolean getOreoreFlg() {
        return preferences.getBoolean(key(R.string.preference_key_oreore), false);
    }

    public void setOreoreFlg(boolean flg) {
        preferences.edit().putBoolean(key(R.string.preference_key_oreore), flg).apply();
    }

    /** オレオレフラグが保存されているか */
    public boolean isOreoreFlg() {
        // Tells whether the key was ever written. getOreoreFlg returns false both for stored false
        // and for a missing key.
        return preferences.contains(key(R.string.preference_key_oreore));
    }

    /** 毎日の通知 */
    public boolean getEverydayNotification() {
        // Defaults to on, so daily alarms are set until the user turns them off.
        return preferences.getBoolean(key(R.string.preference_key_everyday_notification), true);
    }

    public void setEverydayNotification(boolean flg) {
        preferences.edit().putBoolean(key(R.string.preference_key_everyday_notification), flg).apply();
    }

    /** 復習テストのお知らせ */
    public boolean getPopReviewTest() {
        // Defaults to off, unlike the daily notification.
        return preferences.getBoolean(key(R.string.preference_key_pop_test), false);
    }

    public void setPopReviewTest(boolean flg) {
        preferences.edit().putBoolean(key(R.string.preference_key_pop_test), flg).apply();
    }

    /** 復習テストの前回実施日時 */
    public long getPopReviewTestLatestDate() {
        // With nothing stored, this returns the current time, so each call can return a different
        // value until a date is saved.
        return preferences.getLong(key(R.string.preference_key_pop_test_latest_date), System.currentTimeMillis());
    }

    public void setPopReviewTestLatestDate(long date) {
        preferences.edit().putLong(key(R.string.preference_key_pop_test_latest_date), date).apply();
    }

    /** 復習テストの問題数（ラジオボタンのID） */
    public int getReviewTestQuestionNumRadioButtonId() {
        // Stores a layout resource id, not a count. Callers map the radio button id to a question
        // number.
        return preferences.getInt(key(R.string.preference_key_review_test_question_num), R.id.radio_btn_question_num1);
    }

    public void setReviewTestQuestionNumRadioButtonId(int id) {
        preferences.edit().putInt(key(R.string.preference_key_review_test_question_num), id).apply();
    }

    /** 復習テストの出題範囲（ラジオボタンのID） */
    public int getReviewTestRangeRadioButtonId() {
        return preferences.getInt(key(R.string.preference_key_review_test_range), R.id.radio_btn_evaluation_random);
    }

    public void setReviewTestRangeRadioButtonId(int id) {
        preferences.edit().putInt(key(R.string.preference_key_review_test_range), id).apply();
    }

    /** 音声を購入済みか */
    public void setBuyVoiceFlg(boolean flg) {
        preferences.edit().putBoolean(key(R.string.preference_key_buy_voice), flg).apply();
    }
}
