/*
 * Summarises the one-day-one-word table for the memorisation book. Rows with a nonzero evaluation
 * are grouped by evaluation, and for evaluations 2 to 5 the row count and average response time go
 * into a four-row table. It also keeps the mean of the group averages over every returned group.
 * The constructor computes these values once, updateDataListInformations computes them again, and
 * startQuestionActivity opens the list for one evaluation when its count is above zero.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.OneDayOneWordListByEvaluationActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

public class MyMemorizationBookListPresenter extends BasePresenter {


    public static final int DATALIST_INFO_INDEX_COUNT = 0;
    public static final int DATALIST_INFO_INDEX_AVG = 1;

    // evaluation 2 from 5 count/avg
    protected int[][] dataListInformations = new int[][]{{0, 0}, {0, 0}, {0, 0}, {0, 0}};

    /**
     * Keeps its previous value when the query returns no rows, because it is only assigned inside
     * the row loop branch.
     */
    protected int allResponseTimeAverage;

    public MyMemorizationBookListPresenter(Context context){
        super(context);
        getResponseTimeAverageList();
    }

    protected void getResponseTimeAverageList(){

        // The table is cleared first, so an evaluation missing from this query reads as a count of
        // 0 and an average of 0.
        clearDataListInformations();

        EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;

        try{

            String[] columns = new String[]{
                    "evaluation",
                    "count(day_no)",
                    "avg(response_time)"
            };

            String[] whereArgs = new String[]{"0"};
            // The query groups rows by evaluation and leaves out rows whose evaluation is "0".
            cursor = db.query("oneday_oneword_tbl", columns, "evaluation!=?", whereArgs, "evaluation", null, null);


            if(cursor.moveToFirst()){

                int nEvaluation = 0;
                int nCount = 0;
                int nAvg = 0;
                int nAvgSum = 0;
                int nDataCount = 0;

                do{

                    nEvaluation = cursor.getInt(0);
                    nCount = cursor.getInt(1);
                    // The average is read as an int, so any fraction is dropped.
                    nAvg = cursor.getInt(2);

                    L.d("evaluation="+nEvaluation+
                            ", count="+nCount+
                            ", avg="+nAvg);

                    // Evaluation 1 would map to index -1, so it gets no slot and is skipped here.
                    // Its average still counts toward the overall mean below.
                    if(0 <= nEvaluation -2) {
                        dataListInformations[nEvaluation - 2][DATALIST_INFO_INDEX_COUNT] = nCount;
                        dataListInformations[nEvaluation - 2][DATALIST_INFO_INDEX_AVG] = nAvg;
                    }

                    nAvgSum += nAvg;
                    nDataCount++;

                }while(cursor.moveToNext());

                // This is a mean of group averages, not of rows. Groups 1, 2 and 3 with averages
                // 4, 6 and 9 give 19 / 3 = 6 by integer division. nDataCount is at least 1 here,
                // because moveToFirst succeeded.
                allResponseTimeAverage = nAvgSum / nDataCount;

            }

        }finally{

            if(null != cursor)
                cursor.close();

            db.close();

        }



    }

    protected void clearDataListInformations(){
        for(int i=0;i<dataListInformations.length;i++){
            dataListInformations[i][DATALIST_INFO_INDEX_COUNT] = 0;
            dataListInformations[i][DATALIST_INFO_INDEX_AVG] = 0;
        }
    }

    protected OneDayOneWordData[] getOneDayOneWordDataList(int evaluation){

        EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);

        return helper.getOneDayOneWordDatas(
                "evaluation=?",
                new String[]{""+evaluation},
                null,
                null,
                null);

    }

    public int[][] getDataListInfromations(){
       // Returns the internal array itself, so the caller sees later recalculations.
       return dataListInformations;
    }

    public int getAllResponseTimeAverage(){
        return allResponseTimeAverage;
    }

    public void updateDataListInformations(){
        getResponseTimeAverageList();
    }

    public void startQuestionActivity(int evaluation){

        // evaluation is a row index from 0 to 3. The next screen receives the real evaluation,
        // which is the index plus 2.
        if(0 < dataListInformations[evaluation][DATALIST_INFO_INDEX_COUNT]){

            Intent i = new Intent(context, OneDayOneWordListByEvaluationActivity.class);
            i.putExtra(Constant.INTENT_ID_EVALUATION, evaluation+2);
            i.putExtra(Constant.INTENT_ID_ACTIVITY_TITLE, context.getString(R.string.activity_title_my_memorization_book));
            context.startActivity(i);

        }
    }

}
