/*
 * Presenter for the column detail screen, which pages through columns in the order of an index
 * list saved in preferences. setImranColumnDataList must run first: it parses that list, takes the
 * start position from the intent and loads that column from the database. nextPosition and
 * prevPosition save the current column's like state, move one place and load the new column, and
 * the getters read whichever column is current.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.ImranColumnData;
import com.image.corp.todaysenglishforch.utils.L;

import java.util.Calendar;
import java.util.Date;

public class ImranColumnDetailPresenter extends BasePresenter{

    protected ImranColumnData currentImranColumnData;
    protected int listPosition;
    /**
     * Volume numbers in display order; listPosition indexes into it.
     */
    protected int[] dataIndexList;

    public ImranColumnDetailPresenter(Context context) {
        super(context);
    }

    /**
     * ImranColumnDataのリストを設定します。
     */
    public void setImranColumnDataList(Intent intent){
        listPosition = intent.getIntExtra(Constant.INTENT_ID_LIST_POSITION, 0);
        /* 保存済みのインデックスリストを取得 */
        EnglishConversationPreferenceManager preferenceManager = new EnglishConversationPreferenceManager(
                context);
        // The preference holds comma-separated volume numbers, e.g. "12,11,10" becomes {12, 11,
        // 10}, and position 1 then loads volume 11; a non-numeric entry throws
        // NumberFormatException.
        String[] strIndexList = preferenceManager.getIndexListStr().split(",");
        dataIndexList = new int[strIndexList.length];
        for (int i = 0; i < strIndexList.length; i++) {
            dataIndexList[i] = Integer.parseInt(strIndexList[i]);
        }
        /* DBから一項目のデータを取得 */
        EnglishConversationDBSQLiteOpenHelper mDbHelper = new EnglishConversationDBSQLiteOpenHelper(
                context);
        // A position outside the list throws ArrayIndexOutOfBoundsException.
        currentImranColumnData = mDbHelper
                .getImranColumnDataFromVolNum(dataIndexList[listPosition]);
    }
    
    /**
     * 次のコラムを開く
     * @return true→開けた、false→開けない
     */
    public boolean nextPosition(boolean isLikeIt){
        boolean ret = false;
        /* インデックスリストの先頭のコラムでないとき */
        if (listPosition > 0) {
            updateDatabase(isLikeIt);
            listPosition--;
            /* DBから一項目のデータを取得 */
            EnglishConversationDBSQLiteOpenHelper mDbHelper = new EnglishConversationDBSQLiteOpenHelper(
                    context);
            currentImranColumnData = mDbHelper
                    .getImranColumnDataFromVolNum(dataIndexList[listPosition]);
            ret = true;
        }
        return ret;
    }
    
    /**
     * 前のコラムを開く
     * @return true→開けた、false→開けない
     */
    public boolean prevPosition(boolean isLikeIt){
        boolean ret = false;
        /* インデックスリストの末尾のコラムでないとき */
        if (dataIndexList.length - 1 > listPosition) {
            updateDatabase(isLikeIt);
            listPosition++;
            /* DBから一項目のデータを取得 */
            EnglishConversationDBSQLiteOpenHelper mDbHelper = new EnglishConversationDBSQLiteOpenHelper(
                    context);
            currentImranColumnData = mDbHelper
                    .getImranColumnDataFromVolNum(dataIndexList[listPosition]);
            ret = true;
        }
        return ret;
    }
    
    /**
     * データベースを更新します。
     */
    public void updateDatabase(boolean isLikeIt) {
        EnglishConversationDBSQLiteOpenHelper mDbHelper = new EnglishConversationDBSQLiteOpenHelper(
                context);
        SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
        try {
            // Only two states are written, liked or EVALUATION_NONE, so any other stored
            // evaluation is replaced by NONE.
            int evaluation = isLikeIt == true?Constant.EVALUATION_LIKE_IT:Constant.EVALUATION_NONE;
            /* データベース対象IDの設定 */
            String whereClauses = "volume_no=?";
            /*
             * updateを行なう。 更新したデータの件数が戻り値として戻る
             */
            ContentValues values = new ContentValues();
            values.put("evaluation", evaluation);
            // A count of 0 means no row had that volume number; the count is only logged.
            int result = mDb.update("sample_column_tbl", values, whereClauses,
                    new String[] {currentImranColumnData.getVolumeNo() + ""});
            /* 読み込んでるデータも更新 */
            currentImranColumnData.setEvaluation(evaluation);
            L.d("database update = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed on success and failure alike.
            mDb.close();
        }
    }

    public int getCurrentYear(){
        Date date = currentImranColumnData.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Fields are read in the device's default time zone.
        return calendar.get(Calendar.YEAR);
    }

    public int getCurrentMonth(){
        Date date = currentImranColumnData.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months count from 0, so adding 1 gives 1 for January through 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay(){
        Date date = currentImranColumnData.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentVolumeNo(){
        return currentImranColumnData.getVolumeNo();
    }

    public String getCurrentColumnTitle(){
        return currentImranColumnData.getColumnTitle();
    }

    public String getCurrentColumnString(){
        return currentImranColumnData.getColumnString();
    }

    public boolean isLikeIt(){
        return Constant.EVALUATION_LIKE_IT == currentImranColumnData.getEvaluation();
    }
}
