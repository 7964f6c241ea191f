/*
 * Holds the one-day-one-word list read from the local database, filtered by evaluation and ordered
 * by day number, plus a keyword search over it. It also downloads the full list from the server
 * into that database. Filter, order, search mode and title can arrive in the starting intent
 * through setIntentParams. startQuestionActivity writes them into the question screen's intent
 * under the same keys, together with the question numbers of the shown list. isSearched decides
 * whether searchedList or dataList is handed on. The end of a download is reported through the
 * CallbackMethods given to getOneDayOneWordDataListFromServer.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.QuestionActivity;
import com.image.corp.todaysenglishforch.connection.EnglishConversationHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.OneDayOneWordDataListHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OneDayOneWordListPresenter extends BasePresenter implements EnglishConversationHttpGetAsyncTask.AsyncTaskCallback {

    /**
     * Created once in the constructor. getOneDayOneWordDataListFromServer starts this object, and
     * onPostExecute compares finished tasks with it.
     */
    protected OneDayOneWordDataListHttpGetAsyncTask httpGetAsyncTask;
    protected EnglishConversationDBSQLiteOpenHelper openHelper;
    /**
     * The value -1 means no evaluation filter.
     */
    protected int showDataListEvaluation = -1;
    protected String activityTitle = null;
    protected boolean isSearched;
    protected String searchKeyWord;

    protected boolean sortOrder; //true : desc, false : asc

    protected CallbackMethods callback;

    protected OneDayOneWordData[] dataList;
    protected OneDayOneWordData[] searchedList;

    /**
     * Starts at -1. It is only stored and returned here.
     */
    protected int optionMenuDisabledNum; //オプションメニュー表示しない項目の数

    public OneDayOneWordListPresenter(Context context){

        super(context);

        httpGetAsyncTask = new OneDayOneWordDataListHttpGetAsyncTask(context, this);
        openHelper = new EnglishConversationDBSQLiteOpenHelper(context);
        sortOrder = true;
        // The first read has no filter and uses descending order, because intent values only
        // arrive later through setIntentParams.
        dataList = getOneDayOneWordList();
        searchedList = null;
        isSearched = false;
        searchKeyWord = null;
        optionMenuDisabledNum = -1;


    }

    @Override
    public void onPreExecute(AsyncTask<String, Integer, String> asyncTask) {

        if(!isNetworkConnected()){

            asyncTask.cancel(true);
            showYesOnlyAlertDialog(context.getString(R.string.dialog_message_network_connect_error), R.string.dialog_button_close, null);
            // getOneDayOneWordDataListFromServer sets callback before starting the task, so
            // endConnect reports the end to it.
            endConnect();
        }
    }

    @Override
    public void onPostExecute(AsyncTask<String, Integer, String> asyncTask, String strJSONResult) {

        // Every other result goes to the JSON parser. A parse failure shows the same dialog, and
        // endConnect runs either way.
        if(Constant.CONNECTION_ERROR == strJSONResult && httpGetAsyncTask == asyncTask){

            showYesOnlyAlertDialog(context.getResources().getString(R.string.dialog_message_one_day_one_word_list_communication_error), R.string.dialog_button_yes, null);
            endConnect();

        }else{
            try {
                JSONArray jsonArray = new JSONArray(strJSONResult);

                // The rows are stored, but dataList is not read again until getUpdatedDataList or
                // getSortDataList is called.
                openHelper.setOneDayOneWordDatas(httpGetAsyncTask.convertJSONArray2OneDayOneData(jsonArray));

            }catch(JSONException e) {
                e.printStackTrace();
                showYesOnlyAlertDialog(context.getResources().getString(R.string.dialog_message_one_day_one_word_list_communication_error), R.string.dialog_button_yes, null);
            }
            endConnect();

        }


    }

    @Override
    public void onProgressUpdate(AsyncTask<String, Integer, String> asyncTask, int num) {

    }

    @Override
    public void onCancelled(AsyncTask<String, Integer, String> asyncTask) {
        // A cancelled download only closes the progress dialog. The callback is not told.
        hideProgressDialog();
    }

    protected OneDayOneWordData[] getOneDayOneWordList(){

        EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);

        String where = null;
        String[] whereArgs = null;
        // With -1 every row is read. With, for example, 4 the query uses evaluation=? with "4".
        // Rows are ordered by day_no, in the direction given by sortOrder.
        if(-1 != showDataListEvaluation){
            where = "evaluation=?";
            whereArgs = new String[]{""+showDataListEvaluation};
        }

        return helper.getOneDayOneWordDatas(
                where,
                whereArgs,
                null,
                null,
                (sortOrder)?"day_no desc":"day_no asc");

    }

    public void setIntentParams(Intent intent){

        if(null != intent){

            // Missing extras fall back to no filter, descending order and non-search mode.
            isSearched = intent.getBooleanExtra(Constant.INTENT_ID_SEARCH_MODE, false);
            showDataListEvaluation = intent.getIntExtra(Constant.INTENT_ID_EVALUATION, -1);
            sortOrder = intent.getBooleanExtra(Constant.INTENT_ID_SORT_ORDER, true);

            if(!isSearched){

                activityTitle = intent.getStringExtra(Constant.INTENT_ID_ACTIVITY_TITLE);

                // When a title is given, context must be an Activity for this cast to work.
                if(null != activityTitle){
                    ((Activity)context).setTitle(activityTitle);
                }

            }else{

                searchKeyWord = intent.getStringExtra(Constant.INTENT_ID_ODOW_SEARCH_KEYWORD);

                // dataList is read again with the intent's filter and order, so the search runs
                // over the list the user searched.
                dataList = getOneDayOneWordList();
                searchedList = getSearchedDataList(searchKeyWord);

            }

        }
    }

    public OneDayOneWordData[] getDataList(){

        return dataList;
    }

    public OneDayOneWordData[] getSearchedList(){

        return searchedList;
    }

    public OneDayOneWordData[] getUpdatedDataList(){
        dataList = getOneDayOneWordList();
        return dataList;
    }

    public void startQuestionActivity(int position){

        Intent i = new Intent(context, QuestionActivity.class);

        OneDayOneWordData[] datas = (isSearched)?searchedList:dataList;

        // The question numbers of the chosen list are saved as the index list before the next
        // screen starts. The position is an index into that list.
        setOneDayOneWordListDatas(datas);
        if(isSearched){
            i.putExtra(Constant.INTENT_ID_SEARCH_MODE, true);
        }else{
            i.putExtra(Constant.INTENT_ID_SEARCH_MODE, false);
        }
        i.putExtra(Constant.INTENT_ID_ODOW_SEARCH_KEYWORD, searchKeyWord);

        i.putExtra(Constant.INTENT_ID_LIST_POSITION, position);
        // Filter, order, search mode and keyword use the same keys that setIntentParams reads.
        i.putExtra(Constant.INTENT_ID_EVALUATION, showDataListEvaluation);
        i.putExtra(Constant.INTENT_ID_SORT_ORDER, sortOrder);

        if(null != activityTitle)
            i.putExtra(Constant.INTENT_ID_ACTIVITY_TITLE, activityTitle);

        context.startActivity(i);
    }

    public void getOneDayOneWordDataListFromServer(CallbackMethods _callback){

        // The dialog is closed by endConnect after a result, or by onCancelled.
        showProgressDialog();

        callback = _callback;

        httpGetAsyncTask.start();

    }

    public OneDayOneWordData[] getSortDataList(){
        // Copies the filter field back into itself and reads the list again. Search mode ends, but
        // searchedList keeps its last contents.
        showDataListEvaluation = getOneDayOneWordSortId();
        dataList = getOneDayOneWordList();
        isSearched = false;
        return dataList;
    }

    public OneDayOneWordData[] getSearchedDataList(String searchKeyWord){
        // Searches dataList as it is at this moment. It turns search mode on and remembers the
        // keyword.
        searchedList = searchedOneDayOneWordList(searchKeyWord);
        isSearched = true;
        this.searchKeyWord = searchKeyWord;
        return searchedList;
    }

    public void setIsSearched(boolean bSearched){
        isSearched = bSearched;
    }

    public boolean getIsSearched(){
        return isSearched;
    }

    public void setOneDayOneWordSortId(int nSortId){
        showDataListEvaluation = nSortId;
    }

    public int getOneDayOneWordSortId(){
        return showDataListEvaluation;
    }

    public void setOneDayOneWordSortOrder(boolean order){
        sortOrder = order;
    }

    public boolean getOneDayOneWordSortOrder(){
        return sortOrder;
    }

    public String getSearchKeyWord(){
        return searchKeyWord;
    }

    /**
     * オプションメニュー表示思案項目の番号を設定する
     * @param num
     */
    public void setOptionMenuDisabledNum(int num){
        optionMenuDisabledNum = num;
    }

    /**
     * オプションメニュー表示思案項目の番号を取得する
     * @return
     */
    public int getOptionMenuDisabledNum(){
        return optionMenuDisabledNum;
    }

    protected OneDayOneWordData[] searchedOneDayOneWordList(String searchStr){

        OneDayOneWordData[] currentList = getDataList();
        ArrayList<OneDayOneWordData> searchedList = new ArrayList<OneDayOneWordData>();
        // A row matches when its question, hint, answer or explanation contains the keyword,
        // ignoring case. The else-if chain adds each row at most once, in list order, and an empty
        // keyword matches every row.
        String conpareStr = searchStr.toLowerCase();

        for(int i=0; i<currentList.length; i++){

            if(currentList[i].getQuestionString().toLowerCase().contains(conpareStr)){
                searchedList.add(currentList[i]);
            }else if(currentList[i].getQuestionHint().toLowerCase().contains(conpareStr)){
                searchedList.add(currentList[i]);
            }else if(currentList[i].getAnswerString().toLowerCase().contains(conpareStr)){
                searchedList.add(currentList[i]);
            }else if(currentList[i].getExplanationString().toLowerCase().contains(conpareStr)){
                searchedList.add(currentList[i]);
            }

        }

        return searchedList.toArray(new OneDayOneWordData[0]);

    }

    protected void endConnect(){

        if(callback != null)
            callback.onPostExecute();

        hideProgressDialog();
    }

    protected void setOneDayOneWordListDatas(OneDayOneWordData[] datas){

        // Joins the question numbers with commas. For example, question numbers 3 and 5 give
        // "3,5", and an empty array gives an empty string.
        String strData = "";

        for(OneDayOneWordData data : datas){
            if(0 < strData.length()){
                strData += ",";
            }

            strData += data.getQuestionNo();
        }

        EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
        preference.setIndexListStr(strData);

    }

    public interface CallbackMethods{

        void onPostExecute();
    }
}
