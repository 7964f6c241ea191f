/*
 * Stores One Day One Word questions and column entries in a local SQLite database and reads them
 * back as OneDayOneWordData and ImranColumnData objects. onCreate builds both tables from
 * column-definition arrays through createTableSQL. The set methods bulk-insert delivered items,
 * the get methods map cursor rows through the create*Data helpers, and
 * updateOneDayOneWordDatabaseTableData stores a question's response time and evaluation. Each
 * public method opens the database itself and closes it before returning, so no handle is shared
 * between calls. Constant.isReviewTestQuestionNumZero sums the per-evaluation counts from
 * getReviewTestQuestionNums.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EnglishConversationDBSQLiteOpenHelper extends SQLiteOpenHelper {

    // DB名
    public static final String DB_NAME = "english_conversation_db";

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public EnglishConversationDBSQLiteOpenHelper(Context context) {
        // The schema version is 1, and SQLiteOpenHelper runs onCreate only when the database file
        // does not exist yet, so a changed table definition reaches only fresh installs.
        super(context, DB_NAME, null, 1);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {

        try {

            // Both tables are created in one transaction. If either execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction in the finally rolls back,
            // leaving neither table.
            db.beginTransaction();

            //===============================
            // One Day One Word テーブル生成
            //===============================
            {

                // One Day One Word テーブルについて
                final String COLUMNS_ODOW_INFO_TBL[][] = {
                        { "day_no", "integer unique not null" },
                        { "question", "text not null default('')" },
                        { "question_info", "text not null" },
                        { "answer", "text not null" },
                        { "explanation", "text not null" },
                        { "pronunciation_text", "text not null" },
                        { "movie_id", "text not null" },
                        { "pronunciation_file", "text not null" },
                        { "response_time", "integer not null default(0)" },
                        { "evaluation", "integer not null default(0)" },
                };

                // This yields "create table oneday_oneword_tbl (day_no integer unique not
                // null,question text not null default(''),...)". day_no is unique, so it is the
                // key that the lookups and updates below select on.
                StringBuilder sql = createTableSQL("oneday_oneword_tbl", COLUMNS_ODOW_INFO_TBL);
                db.execSQL(sql.toString());
            }
            //===============================


            //===============================
            // コラム テーブル生成
            //===============================
            {
                // コラム テーブルについて
                final String COLUMNS_IC_INFO_TBL[][] = {
                        { "volume_no", "integer unique not null" },
                        { "column_date", "text not null" },
                        { "column_title", "text not null default('')" },
                        { "column_string", "text not null" },
                        { "evaluation", "integer not null default(0)" },
                };

                StringBuilder sql = createTableSQL("sample_column_tbl", COLUMNS_IC_INFO_TBL);
                db.execSQL(sql.toString());

            }
            //===============================

            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
	}

	/**
	 * Empty, so raising the version above 1 would run no migration and leave existing tables as
	 * they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

    /**
     * テーブル生成SQLの作成
     * @param tableName テーブル名
     * @param schema カラム名と型定義の配列
     * @return テーブル生成SQL
     */
    protected StringBuilder createTableSQL(String tableName, String schema[][]) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table " + tableName + " (");
        for (int i = 0; i < schema.length; i++) {
            // The comma goes before every entry except the first. Table "t" with schema
            // {{"a","integer"},{"b","text"}} gives "create table t (a integer,b text)", and an
            // empty schema gives "create table t ()".
            if (i > 0) {
                sql.append(",");
            }
            sql.append(schema[i][0] + " " + schema[i][1]);
        }
        sql.append(")");
        return sql;
    }

    //===============================================
    //
    // One Day One Word
    //
    //===============================================

    /**
     * カーソルからOneDayOneWordDataを生成する.
     * @param c カーソル
     * @return OneDayOneWordDataインスタンス
     */
    protected OneDayOneWordData createOneDayOneWordData(Cursor c) {
        // Columns are looked up by name, so the cursor must include all ten columns; the callers
        // query with null columns, which selects them all. The constructor's argument order
        // differs from the table's column order.
        int dayNo = c.getInt(c.getColumnIndex("day_no"));
        String question = c.getString(c.getColumnIndex("question"));
        String questionInfo = c.getString(c.getColumnIndex("question_info"));
        String answer = c.getString(c.getColumnIndex("answer"));
        String pronunciationText = c.getString(c.getColumnIndex("pronunciation_text"));
        String pronunciationFile = c.getString(c.getColumnIndex("pronunciation_file"));
        String movieId = c.getString(c.getColumnIndex("movie_id"));
        String explanation = c.getString(c.getColumnIndex("explanation"));
        int responseTime = c.getInt(c.getColumnIndex("response_time"));
        int evaluation = c.getInt(c.getColumnIndex("evaluation"));

        return new OneDayOneWordData(dayNo, question, questionInfo, answer, pronunciationText, pronunciationFile, movieId, explanation, responseTime, evaluation);
    }

    /**
     * NoからOneDayOneWordDataを取得する.
     * @param no No
     * @return OneDayOneWordDataインスタンス
     */
    public OneDayOneWordData getOneDayOneWordDataFromQNum(int no) {
        SQLiteDatabase db = getReadableDatabase();
        OneDayOneWordData data = null;
        Cursor c = null;
        try {
            // データを取得
            c = db.query("oneday_oneword_tbl", null, "day_no=?", new String[] { ""+no }, null, null, null);

            // 取得データを格納
            if(c.moveToFirst()){
                data = createOneDayOneWordData(c);
            }

        } finally {
            if(c != null){
                c.close();
            }
            if(db != null){
                // Closing the database here means every call reopens it through
                // getReadableDatabase.
                db.close();
            }
        }

        return data;
    }

    /**
     * OneDayOneWordDataを取得する.
     * @param selection WHERE句
     * @param selectionArgs WHERE句引数
     * @param groupBy GROUP BY句
     * @param having HAVING句
     * @param orderBy ORDER BY句
     * @return OneDayOneWordDataインスタンス
     */
    public OneDayOneWordData[] getOneDayOneWordDatas(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ArrayList<OneDayOneWordData> list = new ArrayList<OneDayOneWordData>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // データを取得
            c = db.query("oneday_oneword_tbl", null, selection, selectionArgs, groupBy, having, orderBy);

            // 取得データを格納
            if(c.moveToFirst()){
                do{
                    OneDayOneWordData data = createOneDayOneWordData(c);
                    list.add(data);
                }while(c.moveToNext());
            }

        } finally {
            if(c != null){
                c.close();
            }
            if(db != null){
                db.close();
            }
        }

        return list.toArray(new OneDayOneWordData[0]);
    }

    /**
     * OneDayOneWordDataをデリバリーデータから作成する。
     * @param datas 登録するデータ
     */
    public void setOneDayOneWordDatas(OneDayOneWordData[] datas) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            for (OneDayOneWordData data : datas ) {

                ContentValues values = new ContentValues();
                // Only the eight content columns are set, so new rows get response_time and
                // evaluation from their default of 0. For a duplicate day_no, insert returns -1
                // instead of throwing, and the existing row and its progress stay unchanged. No
                // transaction wraps the loop, so each row is committed on its own.
                values.put("day_no"                 , Integer.toString(data.getQuestionNo()));
                values.put("question"               , data.getQuestionString());
                values.put("question_info"          , data.getQuestionHint());
                values.put("answer"                 , data.getAnswerString());
                values.put("explanation"            , data.getExplanationString());
                values.put("pronunciation_text"     , data.getAnswerVoiceString());
                values.put("movie_id"               , data.getExplanationYouTubeID());
                values.put("pronunciation_file"     , data.getAnswerVoiceFileName());

                // データを登録
                db.insert("oneday_oneword_tbl", null, values);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * One Day One word のデータ件数を取得する.
     * @return データ件数
     */
    public long getOneDayOneWordDatasCount() {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries runs a count(*) over the whole table.
        long questionCount = DatabaseUtils.queryNumEntries(db, "oneday_oneword_tbl");

        if(db != null){
            db.close();
        }

        return questionCount;
    }

    //===============================================
    //
    // コラム
    //
    //===============================================

    /**
     * カーソルからImranColumnDataを生成する.
     * @param c カーソル
     * @return ImranColumnDataインスタンス
     * @throws ParseException 変換エラー
     */
    private ImranColumnData createImranColumnData(Cursor c) throws ParseException {
        // This is the same pattern setImranColumnDatas writes with, so stored dates parse back. A
        // value in any other format throws ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPANESE );

        int no = c.getInt(c.getColumnIndex("volume_no"));
        Date date =  sdf.parse(c.getString(c.getColumnIndex("column_date")));

        // 2014/01/01より以前はスキップする
        Date borderDate = sdf.parse("2014-01-01");
        // A result above 0 means the border date is later than the row date. "2013-12-31"
        // therefore returns null, while "2014-01-01" compares equal (0) and is kept.
        if ( borderDate.compareTo(date) > 0 ) {
            return null;
        }

        String title = c.getString(c.getColumnIndex("column_title"));
        String columnString = c.getString(c.getColumnIndex("column_string"));
        int evaluation = c.getInt(c.getColumnIndex("evaluation"));

        return new ImranColumnData(no, date, title, columnString, evaluation);
    }

    /**
     * Returns null when no row has this volume_no, when the row's date is before 2014-01-01, or
     * when its date fails to parse; a parse failure is logged.
     */
    public ImranColumnData getImranColumnDataFromVolNum(int no) {
        SQLiteDatabase db = getReadableDatabase();
        ImranColumnData data = null;
        Cursor c = null;
        try {
            // データを取得
            c = db.query("sample_column_tbl", null, "volume_no=?", new String[] { ""+no }, null, null, null);

            // 取得データを格納
            if(c.moveToFirst()){
                data = createImranColumnData(c);
            }

        } catch (ParseException e) {
            L.e(e.getMessage());

        }finally {
            if(c != null){
                c.close();
            }
            if(db != null){
                db.close();
            }
        }

        return data;
    }

    /**
     * ImranColumnDataを取得する.
     * @param selection WHERE句
     * @param selectionArgs WHERE句引数
     * @param groupBy GROUP BY句
     * @param having HAVING句
     * @param orderBy ORDER BY句
     * @return ImranColumnDataインスタンス
     */
    public ImranColumnData[] getImranColumnDatas(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ArrayList<ImranColumnData> list = new ArrayList<ImranColumnData>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // データを取得
            c = db.query("sample_column_tbl", null, selection, selectionArgs, groupBy, having, orderBy);

            // 取得データを格納
            if(c.moveToFirst()){
                do{
                    // Rows dated before 2014-01-01 come back null and are dropped. A
                    // ParseException ends the loop at that row, the catch logs it, and the rows
                    // read before it are still returned.
                    ImranColumnData data = createImranColumnData(c);
                    if ( data != null ) {
                        list.add(data);
                    }
                }while(c.moveToNext());
            }

        } catch (ParseException e) {
            L.e(e.getMessage());

        } finally {
            if(c != null){
                c.close();
            }
            if(db != null){
                db.close();
            }

        }

        return list.toArray(new ImranColumnData[0]);
    }

    /**
     * ImranColumnDataをデリバリーデータから作成する。
     * @param datas 登録するデータ
     */
    public void setImranColumnDatas(ImranColumnData[] datas) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);

            for (ImranColumnData data : datas ) {
                ContentValues values = new ContentValues();
                // evaluation is not set, so new rows take the default of 0. A duplicate volume_no
                // makes insert return -1 and keeps the existing row.
                values.put("volume_no"              , Integer.toString(data.getVolumeNo()));
                values.put("column_date"            , sdf.format(data.getDate()));
                values.put("column_title"           , data.getColumnTitle());
                values.put("column_string"          , data.getColumnString());

                db.insert("sample_column_tbl", null, values);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 最新のコラムのNoを取得する。
     * @return Noの最大値
     */
    public int getLatestImranColumnVolNo() {

        return getCommonImranColumnVolNo("max");
    }

    /**
     * 最古のコラムのNoを取得する。
     * @return Noの最小値
     */
    public int getOldImranColumnVolNo() {

        return getCommonImranColumnVolNo("min");
    }

    /**
     * コラムのNoを取得する。
     * @param methods 集計関数（max:最新 / min:最古）
     * @return No
     */
    protected int getCommonImranColumnVolNo(String methods) {

        int ret;
        SQLiteDatabase db = getReadableDatabase();

        try {
            // The aggregate name is spliced into the column expression, so "max" gives
            // max(volume_no); the two public callers pass only "max" or "min".
            String [] columns = {
                    methods + "(volume_no)",
            };

            Cursor c = db.query("sample_column_tbl", columns, null, null, null, null, null);
            // An aggregate without GROUP BY returns a single row; the else branch yields 0 if no
            // row comes back.
            if(c.moveToFirst()){
                ret = c.getInt(0);
            } else {
                ret = 0;
            }
            c.close();

        } finally {
            if (db != null) {
                db.close();
            }
        }

        return ret;
    }

    /**
     * コラムのデータ件数を取得する.
     * @return データ件数
     */
    public long getImranColumnDataCount() {
        SQLiteDatabase db = getReadableDatabase();
        long questionCount = DatabaseUtils.queryNumEntries(db, "sample_column_tbl");

        if(db != null){
            db.close();
        }

        return questionCount;
    }


    //===============================================
    //
    // 復習テスト
    //
    //===============================================

    /**
     * 復習テスト:モードごとの問題数を取得
     * @return 問題数
     */
    public int[] getReviewTestQuestionNums() {
        // Holds one counter per evaluation value 1 to 5, from Constant.EVALUATION_NONE through
        // EVALUATION_LIKE_IT. Rows with evaluation 0 (EVALUATION_NEW) are excluded by the
        // selection below.
        int[] retList = {0, 0, 0, 0, 0};
        int index = 0;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            // データを取得
            String [] columns = {
                    "evaluation",
            };
            String selection = "evaluation!=?";
            String [] selectionArgs = { "0" };

            cursor = db.query("oneday_oneword_tbl", columns, selection, selectionArgs, null, null, null);

            // 取得データを格納
            if(cursor.moveToFirst()){
                do{
                    // Value v is counted at index v - 1, so a row with evaluation 3 increments
                    // retList[2]. Stored values must lie within 1 to 5; any other nonzero value
                    // indexes outside the five-slot array and throws
                    // ArrayIndexOutOfBoundsException.
                    index = cursor.getInt(cursor.getColumnIndex("evaluation")) - 1;
                    retList[index]++;
                } while(cursor.moveToNext());
            }

        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
        }

        return retList;
    }

    /**
     * One Day One Word データの更新。
     * @param response_time 回答時間（秒）
     * @param evaluation 評価
     * @param no 更新ID
     */
    public void updateOneDayOneWordDatabaseTableData( int response_time, int evaluation, int no ) {


        // データベースを開いて、回答時間（秒）、評価を変更する。
        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put( "response_time", response_time  );
            values.put( "evaluation", evaluation  );

            // Rows are matched by the unique day_no, so result is 1 when the question exists and 0
            // when it does not. A missing row is only logged.
            int result = db.update( "oneday_oneword_tbl", values, "day_no=?", new String[] { ""+no } );

            L.d( "database update = " + result );

        } catch (Exception e) {
            // Any exception is printed and not rethrown, so callers get no signal of a failed
            // update; the finally still closes the database.
            e.printStackTrace();
        } finally{
            db.close();
        }
    }
}
