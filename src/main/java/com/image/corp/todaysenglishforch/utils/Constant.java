package com.image.corp.todaysenglishforch.utils;

import android.content.Context;

import com.image.corp.todaysenglishforch.R;

/**
 * The three ALARM_REQUEST_CODE values must stay distinct, because they are what tells the alarms
 * apart. The intent key strings must also differ from one another. EVALUATION values 1 to 5 line
 * up with slots 0 to 4 of the array from getReviewTestQuestionNums. For example,
 * EVALUATION_DIFFICULT (4) is counted in slot 3. EVALUATION_NEW (0) has no slot, because that
 * query leaves out rows with evaluation 0. QUESTION_RESPONSE_COUNTER_RESOURCE_TBL has ten entries,
 * so valid indexes are 0 to 9.
 */
public final class Constant {

    //===============================================
    // アラームの区別用固有ID（リクエストコード）
    //===============================================

    /**
     * 毎日の通知アラーム固有ID（リクエストコード）
     */
    public static final int ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION = 1;

    /**
     * 復習テスト後の通知アラーム固有ID（リクエストコード）
     */
    public static final int ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION = 2;

    /**
     * アプリ未起動ユーザー向け通知アラーム固有ID（リクエストコード）
     */
    public static final int ALARM_REQUEST_CODE_NOT_BOOT_APPLICATION = 3;


    //===============================================
    // インテント
    //===============================================

    /**
     * インテント ID 「問題の回答時間（秒）」
     */
    public static final String INTENT_ID_RESPONSE_TIME = "intent_id_response_time";

    /**
     * インテント ID 「問題の評価」
     */
    public static final String INTENT_ID_EVALUATION = "intent_id_evaluation";

    /**
     * インテント ID 「画面タイトル」
     */
    public static final String INTENT_ID_ACTIVITY_TITLE = "intent_id_activity_title";

    /**
     * インテント ID 「アラームの種類」
     */
    public static final String INTENT_ID_ALARM_REQUEST_CODE = "intent_id_alarm_request_code";

    /**
     * インテント ID 「通知ID」
     */
    public static final String INTENT_ID_LOCAL_NOTIFICATION_REQUEST_ID = "intent_id_local_notification_request_id";

    /**
     * インテント ID 「通知日時」
     */
    public static final String INTENT_ID_LOCAL_NOTIFICATION_DATE = "intent_id_local_notification_date";

    /**
     * インテント ID 「復習テストの前回実施時期」
     */
    public static final String INTENT_ID_TMP_POP_REVIEW_TEST = "intent_id_tmp_pop_review_test";

    /**
     * インテント ID 「毎日の通知」
     */
    public static final String INTENT_ID_TMP_EVERYDAY_NOTIFICATION = "intent_id_tmp_everyday_notification";

    /**
     * インテント ID 「ソート画面からの戻り値」
     */
    public static final String INTENT_ID_SORT_ORDER = "intent_id_sort_order";

    /**
     * インテント ID 「バッジカウント」
     */
    public static final String INTENT_ID_BADGE_COUNT = "intent_id_badge_count";

    /**
     * インテント ID 「全テストスコアのデータ配列を取得」
     */
    public static final String INTENT_ID_RESTORE_DATES = "intent_id_restore_dates";

    /**
     * インテント ID 「リストの位置」
     */
    public static final String INTENT_ID_LIST_POSITION = "intent_id_list_position";

    /**
     * インテント ID 「復習テスト難易度別」
     */
    public static final String INTENT_ID_REVIEW_TEST_QUESTION_NUM_RI = "intent_id_review_test_question_num_radio_index";

    /**
     * インテント ID 「復習テスト出題範囲」
     */
    public static final String INTENT_ID_REVIEW_TEST_RANGE_RI = "intent_id_review_test_range_radio_index";

    /**
     * インテント ID 「復習テスト復習テスト評価（もう一度）」
     */
    public static final String INTENT_ID_REVIEW_EVALUATION_GOT_IT_COUNT = "intent_id_review_evaluation_got_it_count";

    /**
     * インテント ID 「復習テスト復習テスト評価（やや難しい）」
     */
    public static final String INTENT_ID_REVIEW_EVALUATION_NOT_QUITE_COUNT = "intent_id_review_evaluation_not_quite_count";

    /**
     * インテント ID 「復習テスト復習テスト評価（とても難しい）」
     */
    public static final String INTENT_ID_REVIEW_EVALUATION_DIFFICULIT_COUNT = "intent_id_review_evaluation_difficult_count";

    /**
     * インテント ID 「One Day One Word 画面の Box モード」
     */
    public static final String INTENT_ID_SEARCH_MODE = "intent_id_search_mode";

    /**
     * インテント ID 「One Day One Word 画面の検索キーワード」
     */
    public static final String INTENT_ID_ODOW_SEARCH_KEYWORD = "intent_id_search_keyword";

    /**
     * インテント ID 「One Day One Word 画面の選択アイテムデータ」
     */
    public static final String INTENT_ID_ODOW_DATA = "intent_id_oneday_oneword_data";

    /**
     * インテント ID 「YouTubeID」
     */
    public static final String INTENT_ID_YOUTUBE_ID = "intent_id_youtube_id";


    //===============================================
    // 状態・回答結果
    //===============================================

    /**
     * 処理の成功状態 : 「空」
     */
    public static final int EMPTY = -1;

    /** 回答結果 : 「もう一度」*/
    public static final int EVALUATION_GOT_IT = 2;

    /** 回答結果 : 「やや難しい」 */
    public static final int EVALUATION_NOT_QUITE = 3;

    /** 回答結果 : 「とても難しい」 */
    public static final int EVALUATION_DIFFICULT = 4;

    /** 回答結果 : 「分からない！」*/
    public static final int EVALUATION_LIKE_IT = 5;

    /** 回答結果 : 「新問題」*/
    public static final int EVALUATION_NEW = 0;

    /** 回答結果 : 「未回答」 */
    public static final int EVALUATION_NONE = 1;



    //===============================================
    // エラーコード
    //===============================================

    /**
     * エラー : 「接続エラー」
     */
    public static final String CONNECTION_ERROR = "connection_error";


    //===============================================
    // ListFragment AlertDialog Selecting ID
    //===============================================

    /** Option Menu : 「Search」*/
    public static final int OPTION_MENU_SEARCH = 0;

    /** Option Menu : 「Sort」*/
    public static final int OPTION_MENU_SORT = 1;



    //===============================================
    // 最大値
    //===============================================

    /** 問題の回答時間 : 最大値 */
    public static final int QUESTION_RESPONSE_TIME_MAX = 99;


    //===============================================
    // テーブル
    //===============================================

    /**
     * 問題の前回の回答時間を画像表示
     */
    public static final int[] QUESTION_RESPONSE_COUNTER_RESOURCE_TBL = {
        R.drawable.e04_15_10,
        R.drawable.e04_15_01,
        R.drawable.e04_15_02,
        R.drawable.e04_15_03,
        R.drawable.e04_15_04,
        R.drawable.e04_15_05,
        R.drawable.e04_15_06,
        R.drawable.e04_15_07,
        R.drawable.e04_15_08,
        R.drawable.e04_15_09
    };


    //===============================================
    // 判定用メソッド
    //===============================================

    /**
     * 復習テストの問題数が0でないか判別
     * @param context アプリのコンテキスト
     * @return true:問題数はすべてが0 false:いずれかの問題数に数値有り
     */
    public static boolean isReviewTestQuestionNumZero(Context context) {

        // Returns true only when every evaluation count is zero, which means no answered question
        // is available to review.
        boolean ret = false;

        // Opens and closes the database through the helper on every call, so avoid calling this in
        // a tight loop.
        EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);
        int [] questionNum = helper.getReviewTestQuestionNums();

        int sum = 0;
        // Every count is zero or more, so the sum is zero only when all of them are. For example,
        // {0,0,0,0,0} gives true and {0,2,0,0,0} gives false.
        for(int n: questionNum) {
            sum += n;
        }

        if ( sum == 0 ) {
            ret = true;
        }

        return ret;
    }
}
